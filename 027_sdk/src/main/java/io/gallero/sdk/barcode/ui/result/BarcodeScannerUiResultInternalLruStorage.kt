/*
 * Keeps scanner UI results in memory, keyed by result id, in an Android LruCache. Its budget
 * counts the units returned by sizeOf, not the number of entries. When the summed size passes the
 * budget, the least recently used results are evicted. Reading a result also marks it as recently
 * used.
 */
package io.gallero.sdk.barcode.ui.result

import android.util.LruCache

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultStorage

internal class BarcodeScannerUiResultInternalLruStorage : ResultStorage<BarcodeScannerUiResultInternal> {
    companion object {
        /**
         * 128 * 1024 * 1024 = 134,217,728 size units.
         */
        const val LRU_CACHE_SIZE = 128 * 1024 * 1024
        const val BARCODE_DATA_MULTIPLIER = 4
    }

    private val storage = object : LruCache<String, BarcodeScannerUiResultInternal>(LRU_CACHE_SIZE) {
        // Each item weighs its raw barcode bytes times 4; for example, barcodes of 10 and 25 bytes
        // give 140. An empty item list weighs 0.
        override fun sizeOf(key: String, value: BarcodeScannerUiResultInternal?): Int =
            value?.items?.sumOf {
                it.barcode.rawBytes.size * BARCODE_DATA_MULTIPLIER
            } ?: super.sizeOf(key, value)
    }

    override fun putResult(resultId: String, result: BarcodeScannerUiResultInternal) {
        storage.put(resultId, result)
    }

    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? {
        return storage[resultId]
    }

    override fun removeResult(resultId: String) {
        storage.remove(resultId)
    }

    override fun clear() {
        storage.evictAll()
    }

    override fun getAcceptedType(): Class<BarcodeScannerUiResultInternal> =
        BarcodeScannerUiResultInternal::class.java
}
