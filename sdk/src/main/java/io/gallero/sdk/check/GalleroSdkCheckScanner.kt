/*
 * Wraps a native check scanner whose state is set by initNative and used by runNative and
 * clearResultNative. Instances come from create, which runs initNative on the given configuration
 * and starts the disposing timer only when that call succeeds. setConfiguration follows the same
 * init-then-timer order and keeps a private clone of the configuration. run and clearResult go
 * through the SelfDisposable helpers, and the mutating members are @Synchronized, so calls on one
 * instance do not overlap.
 */
package io.gallero.sdk.check

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkCheckScanner private constructor(configuration: CheckScannerConfiguration) : SelfDisposable(), CheckScanner {

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: CheckScannerConfiguration): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(image: ImageRef): Result<CheckScanningResult>

    private external fun clearResultNative()

    /**
     * A clone, so that later changes to the caller's configuration object do not reach the stored
     * copy, and copyCurrentConfiguration hands out only clones.
     */
    private var configuration = configuration.clone()

    /**
     * Returns a copy of the current configuration.
     */
    override fun copyCurrentConfiguration(): CheckScannerConfiguration = configuration.clone()

    /**
     * Re-sets the configuration parameters and triggers their validation
     * for checks recognition in the input images.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun setConfiguration(configuration: CheckScannerConfiguration): Result<Unit> {
        // Validation happens in the native init first. On failure the stored configuration stays
        // the previous one and the timer is not restarted.
        val result = initNative(configuration)
        if (result is Result.Failure) return result
        this.configuration = configuration.clone()
        // Started only after a successful init, in the same order as create.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /**
     * Initializes the native check scanner with the current configuration.
     */
    override fun init(): Result<Unit> = initNative(configuration)

    /**
     * Perform check scanning on the specified [ImageRef] instance.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun run(image: ImageRef): Result<CheckScanningResult> =
        runDisposing { runNative(image) }

    /**
     * Clear results from previous [run] step.
     */
    @Synchronized
    override fun clearResult() = runDisposingNoFail { clearResultNative() }

    override external fun disposeNative()

    companion object {

        /**
         * Named constructor. Takes check scanner configuration,
         * validates it and if successful returns the check scanner instance.
         *
         * @param [configuration] The initial check scanner configuration.
         *   See [CheckScannerConfiguration] for details.
         * @return [Result.Success] containing instance of the check scanner
         *   or [Result.Failure] containing an error.
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: CheckScannerConfiguration = CheckScannerConfiguration()): Result<GalleroSdkCheckScanner> {
            // The instance exists before validation. If initNative fails, only the failure is
            // returned and the scanner object is dropped without its timer being started.
            val scanner = GalleroSdkCheckScanner(configuration)
            val result = scanner.initNative(configuration)
            if (result is Result.Failure) return result
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }
}
