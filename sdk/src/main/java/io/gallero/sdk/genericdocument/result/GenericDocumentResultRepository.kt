/*
 * Keeps generic documents in the injected ResultStorage under freshly generated random UUID keys.
 * addResult hands back a ResultWrapper holding that key and the document class, so a caller can
 * fetch the document later. Reads, removals and clearing go straight to the storage.
 */
package io.gallero.sdk.genericdocument.result

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.UUID

/**
 * Repository implementation which keeps results in the given [ResultStorage] under random UUID keys
 */
internal class GenericDocumentResultRepository(val storage: ResultStorage<GenericDocument>) : ResultRepository<GenericDocument> {
    override fun addResult(result: GenericDocument): ResultWrapper<GenericDocument> {
        // A fresh random key per call keeps separate results from overwriting each other in
        // storage.
        val resultKey = UUID.randomUUID().toString()
        storage.putResult(resultKey, result)
        return ResultWrapper(resultKey, GenericDocument::class.java)
    }

    override fun getResult(resultId: String): GenericDocument? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): GenericDocument? {
        // The read must come before removeResult, or the caller would always get null.
        val result: GenericDocument? = getResult(resultId)
        removeResult(resultId)
        return result
    }

    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }

    override val acceptedType: Class<GenericDocument>
        get() = GenericDocument::class.java

    override fun clear() {
        storage.clear()
    }
}
