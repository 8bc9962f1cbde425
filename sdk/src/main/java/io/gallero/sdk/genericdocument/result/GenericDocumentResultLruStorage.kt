package io.gallero.sdk.genericdocument.result

import android.util.LruCache
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.result.ResultStorage

/**
 * ResultStorage implementation which keeps data in memory and uses [LruCache] internal
 */
internal class GenericDocumentResultLruStorage : ResultStorage<GenericDocument> {
    override fun putResult(resultId: String, result: GenericDocument) {
        // An existing id is replaced; past the entry limit the least recently used document is
        // evicted.
        cache.put(resultId, result)
    }

    override fun getResult(resultId: String): GenericDocument? {
        // Null when the id was never stored, was removed or was evicted; a hit marks the entry
        // most recently used.
        return cache.get(resultId)
    }

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }

    override fun clear() {
        cache.evictAll()
    }

    override val acceptedType: Class<GenericDocument>
        get() = GenericDocument::class.java

    // performance cache
    private val cache: LruCache<String, GenericDocument> = LruCache(LRU_CACHE_SIZE)

    companion object {
        // LruCache max size; without a sizeOf override this counts entries
        const val LRU_CACHE_SIZE = 32 * 1024 * 1024
    }
}
