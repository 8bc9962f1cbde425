/*
 * Wraps the native ImageProcessor so the multiplatform image API can rotate, crop, resize and
 * filter images. Each operation builds a fresh ImageProcessor over the input's native reference,
 * converts the wrapped arguments to native types, reads processedImageRef and wraps that reference
 * in a new ImageRef. No state is kept between calls, and nothing is thrown to the caller: any
 * Throwable, including a null processed reference, comes back as Result.Failure.
 */
package io.gallero.sdk.kmp.wrapped.image

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroImageProcessor
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.image.ImageRotation as NativeImageRotation
import io.gallero.sdk.imageprocessing.ParametricFilter as NativeParametricFilter

object GalleroImageProcessorImpl : GalleroImageProcessor {

    @Suppress("TooGenericExceptionCaught")
    override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> =
        try {
            // The wrapped rotation reaches the native enum through its string form, so its
            // toString output must be a value that NativeImageRotation.fromJson accepts; anything
            // else throws and ends up as a Failure.
            val nativeRotation = NativeImageRotation.fromJson(rotation.toString())
            // A null processed reference is turned into InvalidDataError so the caller gets a
            // Failure instead of an ImageRef around null.
            val processedImage = ImageProcessor(image.nativeRef)
                .rotate(nativeRotation)
                .processedImageRef()
                ?: throw InvalidDataError("Failed to process image.")
            Result.Success(ImageRef(processedImage))
        } catch (error: Throwable) {
            Result.Failure(error)
        }

    @Suppress("TooGenericExceptionCaught")
    override fun crop(image: ImageRef, polygon: List<PointF>): Result<ImageRef> =
        try {
            val processedImage = ImageProcessor(image.nativeRef)
                .crop(polygon.map { android.graphics.PointF(it.x, it.y) })
                .processedImageRef()
                ?: throw InvalidDataError("Failed to process image.")
            Result.Success(ImageRef(processedImage))
        } catch (error: Throwable) {
            Result.Failure(error)
        }

    @Suppress("TooGenericExceptionCaught")
    override fun resize(image: ImageRef, maxSize: Int): Result<ImageRef> =
        try {
            val processedImage = ImageProcessor(image.nativeRef)
                .resize(maxSize)
                .processedImageRef()
                ?: throw InvalidDataError("Failed to process image.")
            Result.Success(ImageRef(processedImage))
        } catch (error: Throwable) {
            Result.Failure(error)
        }

    @Suppress("TooGenericExceptionCaught")
    override fun applyFilters(
        image: ImageRef,
        filters: List<ParametricFilter>
    ): Result<ImageRef> = try {
        // Each filter makes a round trip through JSON: it is serialised, parsed into a JSONObject,
        // turned into a map, and the native filter is built from that map.
        val nativeFilters =
            filters.map { filter -> NativeParametricFilter(filter.toJson().toJSONObject().toMap()) }
        val imageProcessor = ImageProcessor(image.nativeRef)
        // Filters are applied in list order on one processor, so each one works on the output of
        // the one before it. With an empty list no filter is applied before the result is read.
        nativeFilters.forEach { filter -> imageProcessor.applyFilter(filter) }
        val processedImage = imageProcessor.processedImageRef()
            ?: throw InvalidDataError("Failed to process image.")
        Result.Success(ImageRef(processedImage))
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
