/*
 * Wraps a native image processor behind IImageProcessor. Instances come only from
 * createImageProcessor, which runs the native init, throws if it fails, and only then starts the
 * disposal timer inherited from SelfDisposable. Each operation hands its arguments unchanged to a
 * matching native method inside runDisposing and returns that method's Result.
 */
package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.common.getOrThrow
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import kotlin.Unit
import kotlin.jvm.JvmStatic

class ImageProcessor private constructor(): SelfDisposable(), IImageProcessor {

    companion object {
        /**
         * Creates and initializes the ImageProcessor instance.
         */
        @JvmStatic
        fun createImageProcessor(): ImageProcessor {
            val imageProcessor = ImageProcessor()
            // getOrThrow turns a failed native init into an exception, so the timer is never
            // started for an instance that did not initialise.
            imageProcessor.init().getOrThrow()
            imageProcessor.startDisposingTimer()
            return imageProcessor
        }
    }

    fun init(): Result<Unit> = initNative()

    private external fun initNative(): Result<Unit>

    override external fun disposeNative()

    @Synchronized
    override fun crop(
        image: ImageRef,
        quad: List<PointF>
    ): Result<ImageRef> = runDisposing {
        cropNative(image, quad)
    }
    private external fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef>

    @Synchronized
    override fun resize(image: ImageRef, size: Int): Result<ImageRef> = runDisposing {
        resizeNative(image, size)
    }

    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>

    @Synchronized
    override fun rotate(
        image: ImageRef,
        rotation: ImageRotation
    ): Result<ImageRef> = runDisposing {
        rotateNative(image, rotation)
    }

    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    @Synchronized
    override fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef> = runDisposing {
        applyFilterNative(image, filter)
    }

    private external fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
}
