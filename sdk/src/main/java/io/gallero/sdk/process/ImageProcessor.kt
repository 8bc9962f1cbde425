package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imageprocessing.DocumentCropOptimization
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.util.ImageUtils

/**
 * Edits one image step by step: each call (rotate, crop, applyFilter, resize) turns the current
 * image into the next one through [GalleroSdkImageProcessor], and [processedImageRef] or
 * [processedBitmap] hand out the result. A step that fails leaves the image empty, so the result is
 * null (or a failure) from then on.
 */
class ImageProcessor private constructor(private var image: ImageRef?, @Suppress("UNUSED_PARAMETER") owned: Boolean) {

    /** The image processor implementations the SDK can be set up with. */
    enum class Type { BASE, ML_BASED }


    /** Loads the image file at [path]. */
    constructor(path: String) : this(ImageRef.fromPath(path, PathImageLoadOptions()), true)

    /** Works on [image]; the caller keeps its own reference. */
    constructor(image: ImageRef) : this(ImageRef(image.uniqueId, true), true)

    constructor(bitmap: Bitmap) : this(ImageRef.fromBitmap(bitmap), true)

    /** Decodes an encoded image (JPEG, PNG). */
    constructor(encoded: ByteArray) : this(ImageRef.fromEncodedBuffer(encoded), true)

    private val processor by lazy { GalleroSdkImageProcessor.create() }

    private fun step(operation: (ImageRef) -> Result<ImageRef>): ImageProcessor {
        val current = image ?: return this
        image = operation(current).getOrNull()
        current.close()
        return this
    }

    /** Rotates clockwise by [degrees], a multiple of 90. */
    fun rotate(degrees: Int): ImageProcessor {
        val rotation = ImageUtils.toImageRotation(degrees)
        return step { processor.rotate(it, rotation) }
    }

    fun rotate(rotation: ImageRotation): ImageProcessor = step { processor.rotate(it, rotation) }

    /** Crops to the quad [polygon], in coordinates relative to the image size (0..1). */
    fun crop(polygon: List<PointF>): ImageProcessor = step { processor.crop(it, polygon) }

    /** The engine's crop takes no optimization: both modes crop the quad as it is. */
    fun crop(polygon: List<PointF>, @Suppress("UNUSED_PARAMETER") optimization: DocumentCropOptimization): ImageProcessor =
        crop(polygon)

    fun applyFilter(filter: ParametricFilter): ImageProcessor = step { processor.applyFilter(it, filter) }

    /** Scales the image so that its longer side is [maxSize]. */
    fun resize(maxSize: Int): ImageProcessor = step { processor.resize(it, maxSize) }

    /** A new reference to the processed image, which the caller closes; null if a step failed. */
    fun processedImageRef(): ImageRef? = image?.let { ImageRef(it.uniqueId, true) }

    /** Writes the processed image to [path]. */
    fun saveProcessedImage(path: String, saveOptions: SaveImageOptions = SaveImageOptions()): Result<Unit> =
        image?.saveImage(path, saveOptions) ?: Result.InvalidImageRefError("The image could not be processed")

    fun processedBitmap(): Result<Bitmap> =
        image?.toBitmap() ?: Result.InvalidImageRefError("The image could not be processed")
}
