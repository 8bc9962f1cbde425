/*
 * Connects the native credit card scanner activity to the generic BaseScannerModule flow. Shared
 * code hands in a cross-platform screen configuration, which mapConfiguration serializes to JSON
 * and rebuilds as the native configuration before launch. The activity's result contract returns a
 * native result, and parseNativeResult copies it into the cross-platform result type.
 */
package io.gallero.sdk.kmp.wrapped.creditcard

import android.app.Application
import io.gallero.common.Result
import io.gallero.common.toMap
import io.gallero.sdk.kmp.utils.Result as CommonResult
import io.gallero.sdk.kmp.utils.extensions.toCommonResult
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.wrapped.common.BaseScannerModule
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration as KMPCreditCardScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerUiResult as KMPCreditCardScannerUiResult

internal object CreditCardScannerModule :
    BaseScannerModule<KMPCreditCardScannerScreenConfiguration, CreditCardScannerScreenConfiguration, Result<CreditCardScannerUiResult>, KMPCreditCardScannerUiResult>(
        resultContract = CreditCardScannerActivity.ResultContract()
    ) {

    override fun parseNativeResult(nativeResult: Result<CreditCardScannerUiResult>):
            CommonResult<KMPCreditCardScannerUiResult> {
        return nativeResult.toCommonResult().mapCatching {
            // The native result is closed by use after toJson has produced its data, so only the
            // copied map escapes this lambda.
            it.use {
                KMPCreditCardScannerUiResult(it.toJson().toMap())
            }
        }
    }

    override fun mapConfiguration(config: KMPCreditCardScannerScreenConfiguration): CreditCardScannerScreenConfiguration {
        // The configuration is rebuilt from JSON, so any field without a JSON counterpart is not
        // carried across.
        return CreditCardScannerScreenConfiguration(
            config.toJson().toJSONObject()
        )
    }

    override fun forceClose(application: Application) {
        // Closing goes through the activity's static entry point using the application.
        CreditCardScannerActivity.forceClose(application)
    }


}
