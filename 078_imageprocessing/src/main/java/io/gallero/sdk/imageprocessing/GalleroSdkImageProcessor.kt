/*
 * Runs crop, resize, rotate and filter operations on ImageRef values by handing each one to a
 * matching native function that returns a Result. Instances can only be obtained through create,
 * which runs native initialization before starting the disposing timer inherited from
 * SelfDisposable. Every public operation is synchronized on the instance and wrapped in
 * runDisposing.
 */
package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

class GalleroSdkImageProcessor private constructor() : SelfDisposable(), ImageProcessor {

    companion object {
        @JvmStatic
        fun create(): GalleroSdkImageProcessor {
            val result = GalleroSdkImageProcessor()
            // getOrThrow is applied to the initialization Result before startDisposingTimer is
            // called, so the timer only starts once initialization has returned through it.
            result.init().getOrThrow()
            result.startDisposingTimer()
            return result
        }
    }

    /**
     * Returns initNative's Result without checking it; create already calls this once on every
     * instance it builds.
     */
    fun init() = initNative()

    /**
     * Synchronized on the instance, like crop, resize, rotate and applyFilter all are, so
     * concurrent calls on one processor run one at a time.
     */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef> = runDisposing {
        cropNative(image, quad)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun resize(image: ImageRef, size: Int): Result<ImageRef> = runDisposing {
        resizeNative(image, size)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = runDisposing {
        rotateNative(image, rotation)
    }

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef> = runDisposing {
        applyFilterNative(image, filter)
    }

    // region Internal native interface
    external override fun disposeNative()

    /**
     * Reports failure as a Result instead of throwing, and create unwraps it.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
    // endregion
}
