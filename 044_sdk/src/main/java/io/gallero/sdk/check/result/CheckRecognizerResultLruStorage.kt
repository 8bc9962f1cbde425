/*
 * Keeps check results in memory by id in an LruCache whose budget is counted in cropped-bitmap
 * bytes, evicting the least recently used results once LRU_CACHE_SIZE is exceeded.
 */
package io.gallero.sdk.check.result

import android.util.LruCache
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultStorage

internal class CheckRecognizerResultLruStorage : ResultStorage<CheckRecognizerResult> {
	companion object {
		const val LRU_CACHE_SIZE = 128 * 1024 * 1024 // 128 MB
	}

	private val storage = object : LruCache<String, CheckRecognizerResult>(LRU_CACHE_SIZE) {
		// A result with no cropped image falls back to LruCache's default size of 1, so it barely
		// counts against the byte budget.
		override fun sizeOf(key: String?, value: CheckRecognizerResult?): Int =
			value?.croppedImage?.byteCount ?: super.sizeOf(key, value)
	}

	override fun putResult(resultId: String, result: CheckRecognizerResult) {
		storage.put(resultId, result)
	}

	override fun getResult(resultId: String) = storage[resultId]

	override fun removeResult(resultId: String) {
		storage.remove(resultId)
	}

	override fun clear() = storage.evictAll()

	override val acceptedType: Class<CheckRecognizerResult>
		get() = CheckRecognizerResult::class.java
}
