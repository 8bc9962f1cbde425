package io.gallero.sdk.intelligence

import android.graphics.Bitmap
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import javax.inject.Inject

/**
 * Binarizes the page images that the OCR renderer lays under the text, with the SDK's image
 * processor (the older start's `binarize.OcrPdfBitmapBinarizer` under this name).
 */
class ImageProcessorBitmapBinarizer @Inject constructor(
    private val imageProcessor: ImageProcessor
) : OcrPdfRenderer.BitmapBinarizer {

    /**
     * The input bitmap is recycled only after filtering finishes.
     */
    override fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Bitmap {
        val filterBinarized = FilterOperation(ImageFilterType.BINARIZED)
        return imageProcessor.processBitmap(bitmap, listOf(filterBinarized)).also {
            if (recycle) bitmap.recycle()
        }!!
    }
}
