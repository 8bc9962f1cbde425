/*
 * Stores each check scan result in the given ResultStorage under a fresh random UUID string and
 * returns a ResultWrapper carrying that id and the result class. Callers look the result up by id
 * later, either leaving it stored or reading and removing it in one call.
 */
package io.gallero.sdk.checkscanner.result

import io.gallero.sdk.checkscanner.entity.CheckScannerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class CheckScannerResultRepository(val storage: ResultStorage<CheckScannerResult>) :  ResultRepository<CheckScannerResult> {

    override fun addResult(result: CheckScannerResult): ResultWrapper<CheckScannerResult> {
        val id = UUID.randomUUID().toString()
        storage.putResult(id, result)
        return ResultWrapper(id, CheckScannerResult::class.java)
    }

    override fun getResult(resultId: String): CheckScannerResult? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): CheckScannerResult? {
        // Reads before removing, so the value is still returned even though the storage no longer
        // holds it; an unknown id gives null.
        return getResult(resultId).also { removeResult(resultId) }
    }

    fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }

    fun clear() {
        storage.clear()
    }

    fun getAcceptedType(): Class<CheckScannerResult> {
        return CheckScannerResult::class.java
    }
}
