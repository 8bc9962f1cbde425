// Stand-in for the native half of io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
// (README, "Stand-ins"): crop to a rectangle, rotate, flip and resize in plain Kotlin.
package io.gallero.stubs

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.stubs.ShadowGalleroSdkImageProcessor.Companion.transform
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GalleroSdkImageManipulator::class)
class ShadowGalleroSdkImageManipulator {
    @Implementation
    protected fun initNative(): Result<Unit> = Result.Success.UNIT

    @Implementation
    protected fun disposeNative() = Unit

    @Implementation
    protected fun cropRectNative(image: ImageRef, rect: RectF): Result<ImageRef> = transform(image) { Pixels.cropRect(it, rect) }

    @Implementation
    protected fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = transform(image) { Pixels.rotate(it, rotation) }

    @Implementation
    protected fun flipNative(image: ImageRef, origin: ImageOrigin): Result<ImageRef> = transform(image) { Pixels.flip(it, origin) }

    @Implementation
    protected fun resizeNative(image: ImageRef, size: Int): Result<ImageRef> =
        if (size <= 0) Result.InvalidArgumentError("The size must be positive") else transform(image) { Pixels.resize(it, size) }
}
