/*
 * Wraps a native document-straightening engine in a class that can only be obtained through
 * create(). create builds the instance and runs init, which calls initNative; if that fails, the
 * Failure is returned and the instance is dropped. Only after success does it call
 * startDisposingTimer and wrap the instance in Success. straighten passes the image, parameters
 * and prior normalized corners to straightenNative inside runDisposing. A static native check
 * reports whether a straightening mode is available without creating an instance.
 */
package io.gallero.sdk.documentscanner

import android.graphics.PointF
import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkDocumentEnhancer private constructor() : SelfDisposable(), DocumentEnhancer {

    companion object {
        /**
         * Creates and initializes the _document enhancer_.
         */
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        @JvmStatic
        fun create(): Result<GalleroSdkDocumentEnhancer> {
            val enhancer = GalleroSdkDocumentEnhancer()
            val result = enhancer.init()
            if (result is Result.Failure) {
                return result
            }
            // Reached only after a successful init, so a failed instance never starts the timer.
            enhancer.startDisposingTimer()
            return Result.Success(enhancer)
        }

        /** Checks whether the given [DocumentStraighteningMode] is available. */
        @JvmStatic
        fun isStraighteningModeAvailable(mode: DocumentStraighteningMode): Boolean =
            isStraighteningModeAvailableNative(mode)

        @JvmStatic
        private external fun isStraighteningModeAvailableNative(mode: DocumentStraighteningMode): Boolean
    }

    override external fun disposeNative()

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(): Result<Unit>

    override fun init(): Result<Unit> = initNative()

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun straightenNative(
        image: ImageRef,
        parameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>,
    ): Result<DocumentStraighteningResult>

    /**
     * The lock is the enhancer instance, so concurrent straighten calls on one enhancer run one at
     * a time.
     */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun straighten(
        image: ImageRef,
        parameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>
    ): Result<DocumentStraighteningResult> =
        runDisposing {
            straightenNative(image, parameters, priorCornersNormalized)
        }
}
