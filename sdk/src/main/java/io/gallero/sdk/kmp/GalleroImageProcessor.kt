/*
 * Declares image operations that each take an ImageRef and return a new one wrapped in Result, so
 * outputs can feed the next operation.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.DocumentCropOptimization
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.Result

interface GalleroImageProcessor {
    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    /**
     * The polygon is a list of PointF; documentCropOptimization defaults to OPTIMIZE_QUAD when
     * omitted.
     */
    fun crop(
        image: ImageRef, polygon: List<PointF>,
        documentCropOptimization: DocumentCropOptimization = DocumentCropOptimization.OPTIMIZE_QUAD
    ): Result<ImageRef>

    /**
     * maxSize is a single Int bound, so one value serves for both dimensions.
     */
    fun resize(image: ImageRef, maxSize: Int): Result<ImageRef>

    /**
     * Filters are given as a list and applied to one image in one call.
     */
    fun applyFilters(
        image: ImageRef, filters: List<ParametricFilter>
    ): Result<ImageRef>
}
