/*
 * Keeps barcode scanner results in memory under string ids and evicts the least recently used ones
 * once their estimated total size passes the cache limit. Sizes come from the weigher below, which
 * estimates from barcode text rather than measuring real memory use.
 */
package io.gallero.sdk.barcode.ui.result

import android.util.LruCache

import io.gallero.sdk.barcode.entity.textWithExtension
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultStorage

class BarcodeScannerUiResultInternalLruStorage : ResultStorage<BarcodeScannerUiResultInternal> {
    companion object {
        /**
         * Capacity is in the same units sizeOf returns: 128 * 1024 * 1024 = 134,217,728.
         */
        const val LRU_CACHE_SIZE = 128 * 1024 * 1024
        const val BARCODE_DATA_MULTIPLIER = 4
    }

    /**
     * Specifies how resultSize should be measured
     */
    private val storage = object : LruCache<String, BarcodeScannerUiResultInternal>(LRU_CACHE_SIZE) {
        override fun sizeOf(key: String?, value: BarcodeScannerUiResultInternal): Int {
            return getResultSize(value)
        }

        /**
         * Estimates the size of a result from the texts of its barcodes.
         */
        private fun getResultSize(data: BarcodeScannerUiResultInternal): Int {
            var resultSize = 0
            data.items.forEach {
                // Each item adds count × text length × 4. For example, an item seen 3 times whose
                // text with extension is "12345 67" (8 characters) adds 3 × 8 × 4 = 96.
                resultSize += it.count * it.barcode.textWithExtension.length * BARCODE_DATA_MULTIPLIER
            }
            return resultSize
        }
    }

    override fun putResult(resultId: String, result: BarcodeScannerUiResultInternal) {
        // Putting an existing id replaces its entry, and LruCache then trims least recently used
        // entries while the total exceeds the capacity.
        storage.put(resultId, result)
    }

    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? {
        // A hit also marks the entry as most recently used; an evicted or unknown id gives null.
        return storage.get(resultId)
    }

    override fun removeResult(resultId: String) {
        storage.remove(resultId)
    }

    override fun clear() {
        storage.evictAll()
    }

    fun getAcceptedType(): Class<BarcodeScannerUiResultInternal> {
        return BarcodeScannerUiResultInternal::class.java
    }
}
