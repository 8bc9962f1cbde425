/*
 * Test helpers for the older recognizers: a class that renders text lines to an NV21 byte array
 * with its size, and a function that builds the BlobManager those recognizers take, over the test
 * application's assets and shared preferences.
 */
package io.gallero.example.documentdata

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import org.robolectric.RuntimeEnvironment

/** A camera frame as the older recognizers take it: NV21 of black text lines on white. */
class Nv21Frame(lines: List<String>, val width: Int = 1200, textSize: Float = 64f) {
    /**
     * 80 pixels plus 100 per line, the same step as the text baselines, so one line gives 180.
     */
    val height = 80 + 100 * lines.size
    val nv21: ByteArray

    init {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; this.textSize = textSize; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 40f, 100f + 100 * i, paint) }
        // NV21 is a full luma plane followed by interleaved chroma at a quarter of the pixels per
        // channel, so it holds width*height*3/2 bytes, 324000 for 1200 by 180; filling with 128
        // leaves the chroma neutral, so the image is pure greyscale.
        nv21 = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            val p = bitmap.getPixel(x, y)
            // Luma uses 299, 587 and 114 per thousand, giving 255 for white and 0 for black;
            // toByte stores values above 127 as negative bytes with the same bit pattern.
            nv21[y * width + x] = ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000).toByte()
        }
    }
}

/** The BlobManager the older recognizers are built with, over the app's storage. */
fun blobManager(): BlobManager {
    val app = RuntimeEnvironment.getApplication() as Application
    // One preferences file backs both the store strategy and the blobs storage.
    val preferences = app.getSharedPreferences("gallero", Context.MODE_PRIVATE)
    val store = BlobStoreStrategy(app, preferences)
    return BlobManager(store, app.assets, BlobFactory(store, BlobsStorage(preferences), app.assets))
}
