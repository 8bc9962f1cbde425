/*
 * Wraps a native straightening engine behind the DocumentStraightener interface. The factory
 * builds an instance and performs native setup, and only then starts the disposing timer inherited
 * from SelfDisposable; if setup fails, that failure is returned and the timer is never started.
 * Each run call is synchronized on the instance and passes its arguments unchanged to the native
 * pass inside runDisposing.
 */
package io.gallero.sdk.documentscanner

import android.graphics.PointF

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

import kotlin.jvm.JvmStatic

/**
 * [DocumentStraightener] implementation backed by the native Gallero SDK.
 *
 * Create an instance with [GalleroSdkDocumentStraightener.create], then call [run].
 * The disposing timer is started when the instance is created.
 */
class GalleroSdkDocumentStraightener private constructor() :
    SelfDisposable(),
    DocumentStraightener {

    companion object {
        /**
         * Creates a new [GalleroSdkDocumentStraightener].
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(): Result<GalleroSdkDocumentStraightener> {
            val warper = GalleroSdkDocumentStraightener()
            val result = warper.initNative()
            // The setup failure becomes the factory's result, so the caller never receives the
            // half-built instance.
            if (result is Result.Failure) {
                return result
            }
            // Started only after native setup has succeeded.
            warper.startDisposingTimer()
            return Result.Success(warper)
        }

        /**
         * Static check, answered natively without creating an instance.
         */
        @JvmStatic
        fun isStraighteningModeAvailable(mode: DocumentStraighteningMode): Boolean =
            isStraighteningModeAvailableNative(mode)

        @JvmStatic
        private external fun isStraighteningModeAvailableNative(mode: DocumentStraighteningMode): Boolean
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(
        image: ImageRef,
        parameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>,
    ): Result<DocumentStraighteningResult>

    /**
     * Delegates to the same native setup that create calls.
     */
    override fun init(): Result<Unit> = initNative()

    /**
     * Synchronized so that concurrent calls on one instance run the native pass one at a time.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun run(
        image: ImageRef,
        parameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>,
    ): Result<DocumentStraighteningResult> = runDisposing {
        runNative(image, parameters, priorCornersNormalized)
    }

    /**
     * Disposes the native resources held by this wrapper.
     * @suppress
     */
    override external fun disposeNative()
}
