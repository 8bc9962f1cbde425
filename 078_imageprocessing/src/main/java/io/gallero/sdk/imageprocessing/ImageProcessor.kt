package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

/**
 * Image processor API.
 */
interface ImageProcessor {

    /**
     * Crop the input image according to the quadrilateral.
     * @param image input image
     * @param quad cropping quadrilateral
     * @return [io.gallero.common.Result] with the resulting cropped image or an error if something went wrong
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef>

    /**
     * Resize the input image.
     * @param image input image
     * @param size size
     * @return [io.gallero.common.Result] with the resulting resized image or an error if something went wrong
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun resize(image: ImageRef, size: Int): Result<ImageRef>

    /**
     * Rotate the input image.
     * @param image input image
     * @param rotation rotation angle
     * @return [io.gallero.common.Result] with the resulting rotated image or an error if something went wrong
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    /**
     * Apply image filter
     * @param image input image
     * @param filter image filter to apply to the input image
     * @return [io.gallero.common.Result] with the resulting image or an error if something went wrong
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef>

}
