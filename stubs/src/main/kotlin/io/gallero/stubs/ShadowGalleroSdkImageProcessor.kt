// Stand-in for the native half of io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor (README,
// "Stand-ins"): crop to a quad, resize, rotate and filters in plain Kotlin (image/Pixels.kt).
package io.gallero.stubs

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor")
class ShadowGalleroSdkImageProcessor {
    @Implementation
    protected fun initNative(): Result<Unit> = Result.Success.UNIT

    @Implementation
    protected fun disposeNative() = Unit

    @Implementation
    protected fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef> =
        transform(image) { Pixels.cropQuad(it, quad) }

    @Implementation
    protected fun resizeNative(image: ImageRef, size: Int): Result<ImageRef> =
        if (size <= 0) Result.InvalidArgumentError("The size must be positive") else transform(image) { Pixels.resize(it, size) }

    @Implementation
    protected fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef> =
        transform(image) { Pixels.rotate(it, rotation) }

    @Implementation
    protected fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef> =
        transform(image) { Pixels.applyFilter(it, filter) }

    companion object {
        /** Runs [operation] on the image's pixels and puts its result in the pool as a new image. */
        fun transform(image: ImageRef, operation: (Bitmap) -> Bitmap?): Result<ImageRef> {
            val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
            val result = operation(bitmap) ?: return Result.InvalidArgumentError("The operation can't be applied to this image")
            return Result.Success(ShadowImageRef.refOf(result))
        }
    }
}
