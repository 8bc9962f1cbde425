/*
 * Wraps a native credit-card scanner. create initializes the native side with a private copy of
 * the configuration and starts the disposal timer only if that succeeds. setConfiguration
 * re-initializes natively before storing the new copy. run and clearResult go through the
 * runDisposing helpers of SelfDisposable, and the three mutating calls are synchronized on the
 * instance.
 */
package io.gallero.sdk.creditcard

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkCreditCardScanner private constructor(
    configuration: CreditCardScannerConfiguration,
) : SelfDisposable(), CreditCardScanner {

    /**
     * The configuration is cloned both on the way in and on the way out, so changes a caller makes
     * to its own object do not reach the stored one.
     */
    private var configuration: CreditCardScannerConfiguration = configuration.clone()

    companion object {
        @JvmStatic
        fun create(
            configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration()
        ): Result<GalleroSdkCreditCardScanner> {
            val scanner = GalleroSdkCreditCardScanner(configuration)
            val result = scanner.init()
            // An init failure is returned unchanged, and no disposal timer is started.
            if (result is Result.Failure) {
                return result
            }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }

    // INTERNAL

    private external fun initNative(configuration: CreditCardScannerConfiguration): Result<Unit>
    private external fun runNative(image: ImageRef): Result<CreditCardScanningResult>
    private external fun clearResultNative()
    override external fun disposeNative()

    override fun init(): Result<Unit> = initNative(configuration)

    // API

    override fun copyCurrentConfiguration(): CreditCardScannerConfiguration = configuration.clone()

    @Synchronized
    override fun setConfiguration(configuration: CreditCardScannerConfiguration): Result<Unit> {
        // The native side is reconfigured first, so a failure returns before the stored
        // configuration is replaced.
        val result = initNative(configuration)
        if (result is Result.Failure) {
            return result
        }
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    @Synchronized
    override fun run(image: ImageRef): Result<CreditCardScanningResult> =
        runDisposing { runNative(image) }

    @Synchronized
    override fun clearResult() {
        // Uses the no-fail variant because clearResult returns no Result.
        runDisposingNoFail { clearResultNative() }
    }
}
