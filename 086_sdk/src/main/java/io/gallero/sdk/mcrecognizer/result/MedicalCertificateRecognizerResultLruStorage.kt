/*
 * Keeps recognizer results in memory under string ids, in an LRU cache capped at 128 MiB of total
 * weight, where each entry weighs its cropped image's byte count. Storing, reading, removing and
 * clearing pass straight to the cache, so adding a large result can evict the least recently used
 * ones.
 */
package io.gallero.sdk.mcrecognizer.result

import android.util.LruCache
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

class MedicalCertificateRecognizerResultLruStorage : ResultStorage<MedicalCertificateRecognizerResult> {
    private val storage = object : LruCache<String, MedicalCertificateRecognizerResult>(LRU_CACHE_SIZE) {
        // Entries are weighed by the byte size of their cropped image, if there is one
        override fun sizeOf(key: String?, value: MedicalCertificateRecognizerResult?): Int {
            return value?.run {
                // A result without a cropped image gets LruCache's default weight of one, so it
                // barely counts toward the byte limit.
                croppedImage?.byteCount ?: super.sizeOf(key, this)
            } ?: super.sizeOf(key, value)
        }
    }

    companion object {
        const val LRU_CACHE_SIZE = 128 * 1024 * 1024
    }

    override fun putResult(resultId: String, result: MedicalCertificateRecognizerResult) {
        storage.put(resultId, result)
    }

    override fun getResult(resultId: String): MedicalCertificateRecognizerResult? = storage.get(resultId)
    override fun removeResult(resultId: String) { storage.remove(resultId) }
    override fun clear() { storage.evictAll() }
    fun getAcceptedType() = MedicalCertificateRecognizerResult::class.java
}
