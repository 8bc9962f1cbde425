/*
 * Wraps a native document detection and scanning engine whose configuration is held natively and
 * also as a Kotlin field. create builds the scanner and runs init, which passes the stored
 * configuration to initNative. It returns any Failure and calls startDisposingTimer only on
 * success. setConfiguration reconfigures the native side first and updates the field only if that
 * succeeds, so copyCurrentConfiguration returns the last accepted configuration. run, scan and
 * clearResult are synchronized on the instance and reach their native counterparts through
 * runDisposing or runDisposingNoFail.
 */
package io.gallero.sdk.documentscanner

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkDocumentScanner private constructor(
    configuration: DocumentScannerConfiguration
) : SelfDisposable(), DocumentScanner {
    companion object {
        /**
         * Creates and initializes the document scanner.
         *
         * @param configuration Initial configuration of the scanner.
         * @see DocumentScannerConfiguration
         */
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        @JvmStatic
        fun create(
            configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()
        ): Result<GalleroSdkDocumentScanner> {
            val scanner = GalleroSdkDocumentScanner(configuration)
            val result = scanner.init()
            if (result is Result.Failure) {
                return result
            }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }

    override external fun disposeNative()

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(configuration: DocumentScannerConfiguration): Result<Unit>

    /**
     * Set during construction from a clone() of the argument, before create calls init, which
     * reads this field.
     */
    private var configuration: DocumentScannerConfiguration = configuration.clone()

    override fun copyCurrentConfiguration(): DocumentScannerConfiguration = configuration.clone()

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun setConfiguration(configuration: DocumentScannerConfiguration): Result<Unit> {
        // Unlike run and scan, this calls initNative directly rather than through runDisposing. On
        // Failure the early return leaves the stored configuration at its previous value.
        val result = initNative(configuration)
        if (result is Result.Failure) {
            return result
        }
        this.configuration = configuration.clone()
        // Each successful reconfiguration calls startDisposingTimer again, as create does after
        // the first init.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    override fun init(): Result<Unit> = initNative(configuration)

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(image: ImageRef): Result<DocumentDetectionResult>

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun run(image: ImageRef): Result<DocumentDetectionResult> =
        runDisposing { runNative(image) }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun scanNative(image: ImageRef): Result<DocumentScanningResult>

    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun scan(image: ImageRef): Result<DocumentScanningResult> =
        runDisposing { scanNative(image) }

    private external fun clearResultNative()

    @Synchronized
    override fun clearResult() {
        // clearResult returns nothing, so it uses runDisposingNoFail, while run and scan use
        // runDisposing and return the native Result.
        runDisposingNoFail { clearResultNative() }
    }

}
