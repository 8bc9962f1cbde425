package io.gallero.sdk.ocr.pdf

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.GalleroBinarizationFilter
import io.gallero.sdk.imageprocessing.ImageProcessor
import io.gallero.sdk.imageprocessing.OutputMode

/**
 * Binarizes page images with the SDK's image processor and its binarization filter (the current
 * form of the older `ImageProcessorBitmapBinarizer`).
 */
internal class DefaultBitmapBinarizer(
    private val imageProcessor: ImageProcessor
) : BitmapBinarizer {

    /**
     * The input bitmap is recycled only after filtering finishes.
     */
    override fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Result<Bitmap> {
        val image = ImageRef.fromBitmap(bitmap)
        val result = try {
            when (val binarized = binarizeImageRef(image)) {
                is Result.Success -> binarized.data.use { it.toBitmap() }
                is Result.Failure -> binarized
            }
        } finally {
            image.close()
        }
        if (recycle) bitmap.recycle()
        return result
    }

    override fun binarizeImageRef(image: ImageRef): Result<ImageRef> =
        imageProcessor.applyFilter(image, GalleroBinarizationFilter(OutputMode.BINARY))
}
