package io.gallero.sdk.ocr.pdf

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Each method returns the binarized output as a new image inside Result, not by changing the
 * input.
 */
interface BitmapBinarizer {

    /**
     * Binarizes a given [Bitmap].
     *
     * Returns a new binarized [Bitmap]
     */
    fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Result<Bitmap>

    /**
     * Binarizes a given [ImageRef].
     *
     * Returns a new binarized [ImageRef]
     */
    fun binarizeImageRef(image: ImageRef): Result<ImageRef>
}
