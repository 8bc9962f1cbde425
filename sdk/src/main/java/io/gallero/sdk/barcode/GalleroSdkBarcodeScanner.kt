package io.gallero.sdk.barcode

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/**
 * Barcode scanner.
 *
 *
 * Set the scanner configuration before usage.
 *
 * @see BarcodeScannerConfiguration
 *
 */
class GalleroSdkBarcodeScanner private constructor(configuration: BarcodeScannerConfiguration) : SelfDisposable(), BarcodeScanner {

    private var configuration: BarcodeScannerConfiguration
    init {
        // Keeps a clone, so changes the caller makes to its configuration object afterwards do not
        // reach the scanner.
        this.configuration = configuration.clone()
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: BarcodeScannerConfiguration): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(image: ImageRef): Result<BarcodeScannerResult>

    private external fun clearFrameAccumulationCacheNative()

    /**
     * Returns the currently used BarcodeScannerConfiguration
     *
     * @return the current BarcodeScannerConfiguration
     */
    override fun copyCurrentConfiguration(): BarcodeScannerConfiguration  = this.configuration.clone()

    /**
     * Set the configuration for the BarcodeScanner.
     *
     * If the configuration has errors the method will return an error with
     * the issue and the current configuration will stay unchanged.
     *
     * @param configuration barcode configuration object
     * @return returns Result.Success.UNIT in success case Result.Failure if an error occurred
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun setConfiguration(configuration: BarcodeScannerConfiguration): Result<Unit> {
        // Native init validates and applies the new configuration first; on failure the stored
        // configuration is left untouched.
        val initResult = initNative(configuration)
        if (initResult is Result.Failure) {
            return initResult
        }
        // Stored as a clone only after init succeeded, so copyCurrentConfiguration reflects what
        // the native side accepted.
        this.configuration = configuration.clone()

        // Reached only after a successful init, the same order used in create.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /**
     * Initializes the scanner using the current configuration.
     *
     * @return a [Result] indicating success or failure.
     */

    @Synchronized
    public override fun init(): Result<Unit> {
        // Reapplies the stored configuration; the Result is returned unchecked.
        return initNative(configuration)
    }

    /**
     * Scans the given image for barcodes.
     *
     * @param image image to be analyzed.
     * @return the scanner result
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun run(image: ImageRef): Result<BarcodeScannerResult> {
        // Synchronized with setConfiguration and clearFrameAccumulationCache, so a run never
        // overlaps a reconfiguration on this instance.
        return runDisposing { runNative(image) }
    }

    /**
     * Clears the frame accumulation cache of the barcode scanner.
     */
    @Synchronized
    override fun clearFrameAccumulationCache() {
        // Uses the no-fail variant because the native clear returns no Result.
        runDisposingNoFail {
            clearFrameAccumulationCacheNative()
        }
    }

    companion object {
        /**
         * Create the object of the GalleroSdkBarcodeScanner with the current configuration.
         *
         * @param  configuration Current barcode configuration
         * @return the object
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration())
        :Result<GalleroSdkBarcodeScanner> {
            val barcodeScanner = GalleroSdkBarcodeScanner(configuration)
            // The constructor only clones the configuration; if native init fails, the Failure is
            // returned and the scanner is not handed out.
            val initResult = barcodeScanner.initNative(configuration)
            if (initResult is Result.Failure) {
                return initResult
            }

            // Started only after init has succeeded.
            barcodeScanner.startDisposingTimer()
            return Result.Success(barcodeScanner)
        }
    }

    public override external fun disposeNative()
}
