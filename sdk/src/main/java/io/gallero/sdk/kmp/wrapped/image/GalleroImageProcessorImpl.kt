/*
 * Adapts the shared image operations to the native ImageProcessor. Each method builds a fresh
 * processor on the image's native reference and applies its operation or operations. It then wraps
 * processedImageRef in a new ImageRef. A null processed reference is raised as InvalidDataError.
 * That error, like any other thrown during conversion or processing, is returned as Result.Failure
 * rather than thrown.
 */
package io.gallero.sdk.kmp.wrapped.image

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroImageProcessor
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.DocumentCropOptimization
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.image.ImageRotation as NativeImageRotation
import io.gallero.sdk.imageprocessing.DocumentCropOptimization as NativeDocumentCropOptimization
import io.gallero.sdk.imageprocessing.ParametricFilter as NativeParametricFilter
import io.gallero.sdk.process.ImageProcessor as NativeImageProcessor

internal object GalleroImageProcessorImpl : GalleroImageProcessor {

    override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = try {
        // The rotation crosses over by its toString value, so the shared enum names must be ones
        // NativeImageRotation.fromJson accepts. An exception there also ends up as a Failure.
        NativeImageRotation.fromJson(rotation.toString())
            .let { NativeImageProcessor(image.nativeRef).rotate(it) }
            .processedImageRef()
            ?.let { Result.Success(ImageRef(it)) }
            ?: throw InvalidDataError("Failed to process image.")
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    override fun crop(
        image: ImageRef,
        polygon: List<PointF>,
        documentCropOptimization: DocumentCropOptimization
    ): Result<ImageRef> = try {
        // Points are mapped one to one with their order kept, so the polygon keeps the vertex
        // order the caller gave.
        val nativePolygon = polygon.map { android.graphics.PointF(it.x, it.y) }
        // This when is an expression, so a new value added to DocumentCropOptimization fails to
        // compile until a branch for it is added here.
        val nativeDocumentCropOptimization = when (documentCropOptimization) {
            DocumentCropOptimization.NONE -> NativeDocumentCropOptimization.NONE
            DocumentCropOptimization.OPTIMIZE_QUAD -> NativeDocumentCropOptimization.OPTIMIZE_QUAD
        }
        NativeImageProcessor(image.nativeRef).crop(nativePolygon, nativeDocumentCropOptimization)
            .processedImageRef()
            ?.let { Result.Success(ImageRef(it)) }
            ?: throw InvalidDataError("Failed to process image.")
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    override fun resize(image: ImageRef, maxSize: Int): Result<ImageRef> = try {
        // maxSize is passed through unchecked; zero or negative values are left to the native
        // resize.
        NativeImageProcessor(image.nativeRef).resize(maxSize)
            .processedImageRef()
            ?.let { Result.Success(ImageRef(it)) }
            ?: throw InvalidDataError("Failed to process image.")
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    override fun applyFilters(image: ImageRef, filters: List<ParametricFilter>): Result<ImageRef> = try {
        // Each filter is serialized to JSON and then to a map, the form the native constructor
        // takes.
        val nativeFilters = filters.map {
            NativeParametricFilter(it.toJson().toJSONObject().toMap())
        }
        // The filters are applied in list order on one processor, so each works on the output of
        // the one before. With an empty list, the result is whatever processedImageRef returns for
        // an untouched processor.
        NativeImageProcessor(image.nativeRef).apply {
            for (filter in nativeFilters) {
                applyFilter(filter)
            }
        }.processedImageRef()
            ?.let { Result.Success(ImageRef(it)) }
            ?: throw InvalidDataError("Failed to process image.")
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
