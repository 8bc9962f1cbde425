/*
 * Implements the shared GalleroCreditCard API on Android. Starting and force-closing the scanner
 * screen are forwarded to CreditCardScannerModule, and force-closing needs the application held by
 * GalleroRegistryManager. scanFromImage scans an existing image synchronously, with no UI. It
 * converts the configuration to the native type, runs a freshly created scanner on the image's
 * native reference and wraps the outcome in Result.
 */
package io.gallero.sdk.kmp.wrapped.creditcard

import io.gallero.common.toMap
import io.gallero.sdk.kmp.GalleroCreditCard
import io.gallero.sdk.kmp.GalleroRegistryManager
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.kmp.creditcard.CreditCardScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject

object GalleroCreditCardImpl : GalleroCreditCard {
    override fun startScanner(
        configuration: CreditCardScannerScreenConfiguration,
        onResult: (Result<CreditCardScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) = CreditCardScannerModule.start(configuration, onResult, onCanceled)

    override fun forceCloseScanner() {
        CreditCardScannerModule.forceClose(GalleroRegistryManager.application)
    }

    override fun scanFromImage(
        image: ImageRef,
        configuration: CreditCardScannerConfiguration
    ): Result<CreditCardScanningResult> = try {
        val nativeConfig = io.gallero.sdk.creditcard.CreditCardScannerConfiguration(
            configuration.toJson().toJSONObject()
        )

        // Inside with, run resolves to the scanner's own method, which takes the image's native
        // reference.
        val scanResult = with(GalleroSDK.native.createCreditCardScanner(nativeConfig).getOrThrow()) {
            // use closes the native scan result after its JSON has been copied into the returned
            // map-based result.
            run(image.nativeRef).getOrThrow().use {
                CreditCardScanningResult(it.toJson().toMap())
            }
        }
        Result.Success(scanResult)
    } catch (error: Throwable) {
        Result.Failure(error)
    }

}
