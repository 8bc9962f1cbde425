/*
 * Gives each added result a fresh random id, stores it in the supplied storage under that id and
 * returns a wrapper holding the id and result class. Lookups, erase-on-read, removal and clearing
 * all go to the same storage.
 */
package io.gallero.sdk.mcrecognizer.result

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

class MedicalCertificateRecognizerResultRepository(val storage: ResultStorage<MedicalCertificateRecognizerResult>)
    : ResultRepository<MedicalCertificateRecognizerResult> {
    override fun addResult(result: MedicalCertificateRecognizerResult): ResultWrapper<MedicalCertificateRecognizerResult> {
        // A random UUID makes a clash with an existing id practically impossible, so adding does
        // not overwrite an earlier result.
        val id = UUID.randomUUID().toString()
        storage.putResult(id, result)
        return ResultWrapper(id, MedicalCertificateRecognizerResult::class.java)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? = storage.getResult(resultId)

    /**
     * The result is read before it is removed, so the first call returns it and a second call with
     * the same id returns null.
     */
    override fun getResultAndErase(resultId: String): MedicalCertificateRecognizerResult? {
        val result = getResult(resultId)
        removeResult(resultId)
        return result
    }

    fun removeResult(resultId: String) { storage.removeResult(resultId) }

    fun clear() { storage.clear() }

    fun getAcceptedType() = MedicalCertificateRecognizerResult::class.java
}
