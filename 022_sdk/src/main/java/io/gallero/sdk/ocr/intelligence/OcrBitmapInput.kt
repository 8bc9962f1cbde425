/*
 * Wraps a single Bitmap as an OcrInput whose size is always one.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap

data class OcrBitmapInput(
    val bitmap: Bitmap,
) : OcrInput() {

    override val size: Int get() = 1
}
