/*
 * Keeps bitmaps by string key in an LRU cache whose byte budget is a quarter of the app's memory
 * class.
 */
package io.gallero.sdk.util.bitmap

import android.app.ActivityManager
import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache constructor(activityManager: ActivityManager) : LruCache<String, Bitmap>(activityManager.memoryClass * 1024 * 1024 / memoryFraction) {
    private companion object {
        private const val memoryFraction = 4
    }

    override fun sizeOf(key: String?, bitmap: Bitmap): Int {
        // Sizes entries in bytes so they match the byte budget given to the constructor.
        return bitmap.rowBytes * bitmap.height
    }
}
