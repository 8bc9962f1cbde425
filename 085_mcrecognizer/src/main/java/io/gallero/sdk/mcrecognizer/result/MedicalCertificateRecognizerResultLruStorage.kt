/*
 * Keeps medical certificate recognizer results in memory under string ids in one LruCache. Once
 * the summed sizes of their cropped images exceed the cache limit, the least recently used entries
 * are evicted. Put, get, remove and clear all go straight to that cache.
 */
package io.gallero.sdk.mcrecognizer.result

import android.util.LruCache
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

class MedicalCertificateRecognizerResultLruStorage : ResultStorage<MedicalCertificateRecognizerResult> {

    companion object {
        const val LRU_CACHE_SIZE = 1024 * 1024 * 128 // 128 MiB LRU cache
    }

    private val cache = object : LruCache<String, MedicalCertificateRecognizerResult>(LRU_CACHE_SIZE) {
        override fun sizeOf(key: String?, value: MedicalCertificateRecognizerResult?): Int {
            // Weighs an entry by its cropped image's byte count, so 32 images of 4 MiB fill the
            // 134,217,728-byte budget and a 33rd evicts the oldest. An entry without an image
            // falls back to LruCache's default weight of 1.
            return value?.croppedImage?.byteCount ?: super.sizeOf(key, value)
        }
    }

    override val acceptedType: Class<MedicalCertificateRecognizerResult>
        get() = MedicalCertificateRecognizerResult::class.java

    override fun putResult(resultId: String, result: MedicalCertificateRecognizerResult) {
        cache.put(resultId, result)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? = cache.get(resultId)

    override fun removeResult(resultId: String) {
        cache.remove(resultId)
    }

    override fun clear() {
        cache.evictAll()
    }


}
