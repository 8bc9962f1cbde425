/*
 * Exposes crop, rotate, flip and resize on ImageRef values by forwarding each call to a private
 * native function and returning its Result unchanged. Instances come only from create, which runs
 * native initialisation first and starts the inherited disposing timer only after that succeeds.
 * Every public operation is synchronized on the instance and runs inside the inherited
 * runDisposing wrapper, so calls on one manipulator never overlap. disposeNative overrides a
 * SelfDisposable member and is implemented natively.
 */
package io.gallero.sdk.imagemanipulation

import android.graphics.RectF

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

class GalleroSdkImageManipulator private constructor() : ImageManipulator, SelfDisposable() {

    companion object {
        @JvmStatic
        fun create(): GalleroSdkImageManipulator =
            GalleroSdkImageManipulator().also { scanner ->
                scanner.initNative().getOrThrow()
                scanner.startDisposingTimer()
            }
    }

    /**
     * Unlike create, this returns the native initialisation Result to the caller instead of
     * throwing on failure.
     */
    override fun init(): Result<Unit> = initNative()

    /**
     * All four operations lock the same instance monitor, so only one native call runs at a time
     * on a given manipulator.
     */
    @Synchronized
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef> =
        runDisposing { cropRectNative(image, rect) }

    @Synchronized
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> =
        runDisposing { rotateNative(image, rotation) }

    @Synchronized
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef> =
        runDisposing { flipNative(image, origin) }

    @Synchronized
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun resize(image: ImageRef, size: Int): Result<ImageRef> =
        runDisposing { resizeNative(image, size) }

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(): Result<Unit>

    override external fun disposeNative()

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun cropRectNative(image: ImageRef, rect: RectF): Result<ImageRef>

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun flipNative(image: ImageRef, origin: ImageOrigin): Result<ImageRef>

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>
}
