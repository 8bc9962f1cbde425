/*
 * Declares credit card scanning either through a screen that answers via callbacks, or by scanning
 * a single image and returning the outcome directly.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.kmp.creditcard.CreditCardScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.kmp.utils.Result

interface GalleroCreditCard {
    /**
     * Any result, including a failure, goes to onResult wrapped in Result; passing no onCanceled
     * leaves it null.
     */
    fun startScanner(
        configuration: CreditCardScannerScreenConfiguration,
        onResult: (Result<CreditCardScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )
    fun forceCloseScanner()
    /**
     * Unlike startScanner, this takes a plain scanner configuration rather than a screen
     * configuration.
     */
    fun scanFromImage(
        image: ImageRef, configuration: CreditCardScannerConfiguration
    ): Result<CreditCardScanningResult>
}
