/*
 * Declares image operations that each take an ImageRef and return a new ImageRef wrapped in
 * Result. The output of one call can be passed as the input of the next to chain operations.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.Result

public interface GalleroImageProcessor {
    public fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
    /**
     * The crop area is given as a list of PointF polygon vertices, not as a rectangle.
     */
    public fun crop(image: ImageRef, polygon: List<PointF>): Result<ImageRef>
    public fun resize(image: ImageRef, maxSize: Int): Result<ImageRef>
    public fun applyFilters(
        image: ImageRef,
        filters: List<ParametricFilter>
    ): Result<ImageRef>
}
