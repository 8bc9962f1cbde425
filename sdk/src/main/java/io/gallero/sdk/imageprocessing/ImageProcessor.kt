package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

/**
 * Every operation returns its image wrapped in Result, so callers unpack it before passing the
 * image to the next step.
 */
interface ImageProcessor {
    /**
     * Returns the cropped image.
     * @param image image to be cropped.
     * @param quad cropping area. Four corner points should be provided.
     * @return cropped image instance.
     */
    fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef>

    /**
     * Resizes the image.
     * @param image The image to be resized.
     * @param size the max size of the resulting image in pixels.
     * @return resized image instance.
     */
    fun resize(image: ImageRef, size: Int): Result<ImageRef>

    /**
     * Rotates the image.
     * @param image image to be rotated.
     * @param rotation Rotate the image 0/90/180/270 degrees clockwise.
     */

    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    /**
     * applies a filter on the image.
     * @param image image to be used for the filtering process.
     * @param filter filter instance.
     */
    fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
}
