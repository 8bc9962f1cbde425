/*
 * Adapts ImageProcessor to the BitmapBinarizer contract of OcrPdfRenderer by running one BINARIZED
 * filter over the given bitmap and returning the processed result.
 */
package io.gallero.sdk.binarize

import android.graphics.Bitmap
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import javax.inject.Inject

class OcrPdfBitmapBinarizer @Inject constructor(
    private val imageProcessor: ImageProcessor
) : OcrPdfRenderer.BitmapBinarizer {

    override fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Bitmap {
        val filterBinarized = FilterOperation(ImageFilterType.BINARIZED)
        return imageProcessor.processBitmap(bitmap, listOf(filterBinarized)).also {
            // The input is recycled only after processing returns, so filtering still reads it;
            // callers passing true must not use the input afterwards.
            if(recycle) bitmap.recycle()
        }!!
    }
}
