package io.gallero.sdk.imagemanipulation

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

/**
 * Each operation wraps its output image in a Result, so callers must check that Result before
 * using the image.
 */
interface IImageManipulator {
    fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef>
    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
    fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef>

    /**
     * Resizes the image to the given size
     * @param image - an instance of the [ImageRef] to be processed
     * @param size - the new image size
     */
    fun resize(image: ImageRef, size: Int): Result<ImageRef>
}
