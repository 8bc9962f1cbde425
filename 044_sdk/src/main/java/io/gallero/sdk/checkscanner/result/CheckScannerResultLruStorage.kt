/*
 * Keeps check scan results in memory, keyed by string id, in an Android LruCache that drops the
 * least recently used entry once full; each method passes straight through to the cache.
 */
package io.gallero.sdk.checkscanner.result

import android.util.LruCache
import io.gallero.sdk.checkscanner.entity.CheckScannerResult
import io.gallero.sdk.ui.result.ResultStorage

class CheckScannerResultLruStorage : ResultStorage<CheckScannerResult> {

    companion object {
        /**
         * LruCache's sizeOf is not overridden, so each entry counts as 1 and this caps the count
         * at 33,554,432 entries.
         */
        const val LRU_CACHE_SIZE = 1024 * 1024 * 32
    }

    private val cache: LruCache<String, CheckScannerResult> = LruCache<String, CheckScannerResult>(LRU_CACHE_SIZE)

    override fun putResult(resultId: String, result: CheckScannerResult) {
        cache.put(resultId, result)
    }

    override fun getResult(resultId: String): CheckScannerResult? {
        return cache.get(resultId)
    }

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }

    override fun clear() {
        cache.evictAll()
    }

    fun getAcceptedType(): Class<CheckScannerResult> {
        return CheckScannerResult::class.java
    }
}
