/*
 * Builds test images by drawing ZXing-encoded barcodes in black on one white ARGB bitmap, each
 * with its top-left corner at the given point. Callers place codes so they fit and do not overlap.
 */
package io.gallero.example.barcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** Draws barcodes (ZXing's writers) on one white bitmap: each entry at its left/top corner. */
internal fun barcodeImage(width: Int, height: Int, vararg codes: Triple<BarcodeFormat, String, Pair<Int, Int>>): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    for ((format, text, at) in codes) {
        // The requested size depends on the format: square for QR, Data Matrix and Aztec, wide for
        // PDF417, and 360x120 for linear formats.
        val (w, h) = when (format) {
            BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC -> 200 to 200
            BarcodeFormat.PDF_417 -> 500 to 200
            else -> 360 to 120
        }
        val matrix = MultiFormatWriter().encode(text, format, w, h)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // Only set modules are painted. setPixel throws if a code runs past the bitmap, so
            // callers must leave room for its full size.
            if (matrix[x, y]) bitmap.setPixel(at.first + x, at.second + y, Color.BLACK)
        }
    }
    return bitmap
}
