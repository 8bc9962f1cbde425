/*
 * Stores each check result under a fresh random UUID and returns a ResultWrapper holding that id
 * and the result class, while all reads, removals and clearing go to the injected ResultStorage.
 */
package io.gallero.sdk.check.result

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

internal class CheckRecognizerResultRepository(val storage: ResultStorage<CheckRecognizerResult>) : ResultRepository<CheckRecognizerResult> {
	override fun addResult(result: CheckRecognizerResult): ResultWrapper<CheckRecognizerResult> {
		val resultId = UUID.randomUUID().toString()
		storage.putResult(resultId, result)
		return ResultWrapper(resultId, acceptedType)
	}

	override fun getResult(resultId: String) = storage.getResult(resultId)

	/**
	 * Reads before removing, so the caller still gets the result even though its entry is dropped
	 * from storage.
	 */
	override fun getResultAndErase(resultId: String) = getResult(resultId).also {
		removeResult(resultId)
	}

	override fun removeResult(resultId: String) = storage.removeResult(resultId)

	override fun clear() = storage.clear()

	override val acceptedType: Class<CheckRecognizerResult>
		get() = CheckRecognizerResult::class.java
}
