package io.gallero.sdk.barcode.ui.result

import android.util.LruCache

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultStorage

/**
 * Default implementation of {@link ResultStorage} for {@link BarcodeScannerUiResultInternal}.
 * Uses {@link android.util.LruCache} for storing results.
 */
class BarcodeScannerUiResultInternalLruStorage : ResultStorage<BarcodeScannerUiResultInternal> {

    companion object {

        /**
         * Budget in sizeOf units; the least recently used results are evicted once the total
         * exceeds it.
         */
        const val LRU_CACHE_SIZE = 128 * 1024 * 1024 // 128 MB

        const val BARCODE_DATA_MULTIPLIER = 4
    }

    /**
     * sizeOf sets the unit of the cache limit: each result counts as the sum of its barcodes' raw
     * byte counts times BARCODE_DATA_MULTIPLIER. Two items of 100 raw bytes count as 800. A result
     * with no items counts as 0 toward the limit.
     */
    private val storage = object : LruCache<String, BarcodeScannerUiResultInternal>(LRU_CACHE_SIZE) {
        override fun sizeOf(key: String?, value: BarcodeScannerUiResultInternal?): Int {
            return value?.items?.fold(0) { acc, item ->
                acc + item.barcode.rawBytes.size * BARCODE_DATA_MULTIPLIER
            } ?: super.sizeOf(key, value)
        }
    }

    /**
     * @param resultId - unique identifier of the object.
     * @param result - object.
     */
    override fun putResult(resultId: String, result: BarcodeScannerUiResultInternal) {
        storage.put(resultId, result)
    }

    /**
     * @param resultId - unique identifier of the object.
     * @return result - object.
     */
    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? {
        // Returns null if the id was never stored or was evicted; a hit marks the entry as
        // recently used.
        return storage[resultId]
    }

    /**
     * @param resultId - unique identifier of the object.
     */
    override fun removeResult(resultId: String) {
        storage.remove(resultId)
    }

    /** Clears storage. */
    override fun clear() {
        storage.evictAll()
    }

    /**
     * @return type of the object class, which should be stored by the particular ResultStorage instance.
     */
    override val acceptedType: Class<BarcodeScannerUiResultInternal>
        get() = BarcodeScannerUiResultInternal::class.java

}
