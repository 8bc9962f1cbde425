package io.gallero.sdk.kmp.utils.extensions

import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.Result

/**
 * Rotates the image by the specified angle.
 *
 * @param rotation rotation
 * @return result
 */
public fun ImageRef.rotate(rotation: ImageRotation): Result<ImageRef> =
    GalleroSDK.imageProcessor.rotate(this, rotation)

/**
 * Crops the image to the specified polygon.
 *
 * @param polygon polygon
 * @return result
 */
public fun ImageRef.crop(polygon: List<PointF>): Result<ImageRef> =
    GalleroSDK.imageProcessor.crop(this, polygon)

/**
 * Resizes the image to the specified size.
 *
 * @param maxSize maximum size
 * @return result
 */
public fun ImageRef.resize(maxSize: Int): Result<ImageRef> =
    GalleroSDK.imageProcessor.resize(this, maxSize)

/**
 * Applies the specified filters to the image.
 *
 * @param filters filters
 * @return result
 */
public fun ImageRef.applyFilters(filters: List<ParametricFilter>): Result<ImageRef> =
    GalleroSDK.imageProcessor.applyFilters(this, filters)
