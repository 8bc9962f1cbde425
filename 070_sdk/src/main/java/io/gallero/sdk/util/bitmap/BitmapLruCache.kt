/*
 * Caches bitmaps by string key in an LruCache capped at a quarter of the app's memory class in
 * bytes, sizing each entry as rowBytes times height.
 */
package io.gallero.sdk.util.bitmap

import android.app.ActivityManager
import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(activityManager: ActivityManager)
    : LruCache<String, Bitmap>((activityManager.memoryClass * 1024 * 1024) / memoryFraction) {

    companion object {
        private const val memoryFraction = 4
    }

    public override fun sizeOf(key: String?, bitmap: Bitmap): Int {
        return bitmap.rowBytes * bitmap.height
    }
}
