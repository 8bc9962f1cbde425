/*
 * Wraps a native text pattern scanner and keeps a private clone of its configuration. The create
 * function builds an instance, runs native init and starts the disposing timer only if init
 * succeeds. setConfiguration also runs native init first and replaces the stored copy only on
 * success. run and cleanRecognitionQueue go through the SelfDisposable running helpers. The
 * @Synchronized methods serialize configuration changes, scans and queue cleaning on the instance.
 */
package io.gallero.sdk.textpattern

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkTextPatternScanner private constructor(
    configuration: TextPatternScannerConfiguration
) : SelfDisposable(), TextPatternScanner {

    private var configuration: TextPatternScannerConfiguration = configuration.clone()

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
       // The caller gets a clone, so edits to it take effect only through setConfiguration.
       return configuration.clone()
    }

    @Synchronized
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun setConfiguration(configuration: TextPatternScannerConfiguration): Result<Unit> {
        val initResult = initNative(configuration)
        // A failed init returns early and leaves the stored configuration and timer untouched.
        if (initResult is Result.Failure) return initResult
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: TextPatternScannerConfiguration): Result<Unit>

    /**
     * Re-initializes the native side with the stored configuration, but unlike create and
     * setConfiguration it does not start the disposing timer.
     */
    override fun init(): Result<Unit> = initNative(configuration)

    @Synchronized
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun run(image: ImageRef): Result<TextPatternScannerResult> {
        return runDisposing { runNative(image) }
    }

    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(image: ImageRef): Result<TextPatternScannerResult>

    @Synchronized
    override fun cleanRecognitionQueue() =
        runDisposingNoFail { cleanRecognitionQueueNative() }

    private external fun cleanRecognitionQueueNative()

    companion object {

        /**
         * Creates an instance of the Text Pattern Scanner and initializes it with the given configuration.
         */
        @JvmStatic
        @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(
            configuration: TextPatternScannerConfiguration = TextPatternScannerConfiguration()
        ): Result<GalleroSdkTextPatternScanner> {
            val self = GalleroSdkTextPatternScanner(configuration)
            val initResult = self.initNative(configuration)
            // On failure the new instance is dropped before its timer is ever started.
            if (initResult is Result.Failure) return initResult
            self.startDisposingTimer()
            return Result.Success(self)
        }
    }

    override external fun disposeNative()
}
