package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

/**
 * Each operation returns its output ImageRef wrapped in a Result, so callers must inspect the
 * Result for failure.
 */
interface IImageProcessor {
    /**
     * Crops the image and applies perspective transform using the provided quad coordinates.
     * @param image The input image.
     * @param quad The four corners of the quadrilateral to crop to.
     */
    fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef>

    /**
     * Resizes the image to the provided size.
     * @param image The input image
     * @param size The target size
     */
    fun resize(image: ImageRef, size: Int) : Result<ImageRef>

    /**
     * Rotates the image.
     * @param image The input image
     * @param rotation The rotation of the image
     */
    fun rotate(image: ImageRef, rotation: ImageRotation) : Result<ImageRef>

    /**
     * Applies filter to an image and returns the result.
     * @param image The input image
     * @param filter the filter to apply to the image.
     */
    fun applyFilter(image: ImageRef, filter: ParametricFilter) : Result<ImageRef>
}
