/*
 * Adds image-editing calls on ImageRef that go through the SDK-wide image processor held by
 * GalleroSDK. That processor must be reachable before any of them is called. Failures come back
 * inside the Result and are not thrown here.
 */
package io.gallero.sdk.kmp.utils.extensions

import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.Result

/**
 * Each extension here passes the receiver to the shared GalleroSDK.imageProcessor and returns its
 * Result unchanged.
 */
fun ImageRef.rotate(rotation: ImageRotation): Result<ImageRef> =
    GalleroSDK.imageProcessor.rotate(this, rotation)

fun ImageRef.crop(polygon: List<PointF>): Result<ImageRef> =
    GalleroSDK.imageProcessor.crop(this, polygon)

/**
 * maxSize is passed through as given, with no range check here.
 */
fun ImageRef.resize(maxSize: Int): Result<ImageRef> =
    GalleroSDK.imageProcessor.resize(this, maxSize)

fun ImageRef.applyFilters(filters: List<ParametricFilter>): Result<ImageRef> =
    GalleroSDK.imageProcessor.applyFilters(this, filters)
