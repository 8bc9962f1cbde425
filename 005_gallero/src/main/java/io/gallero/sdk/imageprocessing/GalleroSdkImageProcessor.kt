/*
 * Wraps native image operations (crop to a point list, resize, rotate and parametric filtering)
 * behind IImageProcessor, each returning a Result holding an ImageRef. Instances come from
 * create(), which runs native initialization and only then starts the disposing timer inherited
 * from SelfDisposable.
 */
package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.common.getOrThrow
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

class GalleroSdkImageProcessor : SelfDisposable(), IImageProcessor {

    private external fun initNative(): Result<Unit>
    private external fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef>
    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>
    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
    private external fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
    override external fun disposeNative()

    fun init(): Result<Unit> {
        return initNative()
    }

    /**
     * Each operation is synchronized on the instance, so only one native call of these four runs
     * at a time per processor.
     */
    @Synchronized
    override fun crop(image: ImageRef, quad: List<PointF>) = runDisposing {
        cropNative(image, quad)
    }

    @Synchronized
    override fun resize(image: ImageRef, size: Int) = runDisposing {
        resizeNative(image, size)
    }

    @Synchronized
    override fun rotate(image: ImageRef, rotation: ImageRotation) = runDisposing {
        rotateNative(image, rotation)
    }

    @Synchronized
    override fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef> = runDisposing {
        applyFilterNative(image, filter)
    }

    companion object {

        @JvmStatic
        fun create(): GalleroSdkImageProcessor {
            // Initialization is done before the timer starts.
            return GalleroSdkImageProcessor().apply {
                init().getOrThrow()
                startDisposingTimer()
            }
        }

    }

}
