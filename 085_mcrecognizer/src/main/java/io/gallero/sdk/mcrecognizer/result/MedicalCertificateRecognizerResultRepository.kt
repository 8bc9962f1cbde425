/*
 * Stores each recognizer result in the injected ResultStorage under a new random UUID string.
 * Callers get back a ResultWrapper that holds that id and the result class, and later fetch the
 * result by id. Reads, removals and clear are forwarded to the storage unchanged.
 */
package io.gallero.sdk.mcrecognizer.result

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class MedicalCertificateRecognizerResultRepository(
        val storage: ResultStorage<MedicalCertificateRecognizerResult>
) : ResultRepository<MedicalCertificateRecognizerResult> {

    override val acceptedType: Class<MedicalCertificateRecognizerResult>
        get() = MedicalCertificateRecognizerResult::class.java

    override fun addResult(result: MedicalCertificateRecognizerResult): ResultWrapper<MedicalCertificateRecognizerResult> {
        // A new id on every call, so adding the same result twice stores it under two ids instead
        // of overwriting one.
        val resultId = UUID.randomUUID().toString()
        storage.putResult(resultId, result)
        return ResultWrapper(resultId, MedicalCertificateRecognizerResult::class.java)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): MedicalCertificateRecognizerResult? {
        // Reads before removing so the result can still be returned after the storage drops it. An
        // id the storage lacks yields null, and the removal is still issued.
        val result = getResult(resultId)
        removeResult(resultId)
        return result
    }

    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }

    override fun clear() {
        storage.clear()
    }


}
