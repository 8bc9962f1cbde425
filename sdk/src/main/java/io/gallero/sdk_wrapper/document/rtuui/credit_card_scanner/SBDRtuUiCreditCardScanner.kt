/*
 * Runs the credit card scanner screen from a JSON configuration and returns its result to the
 * caller as JSON. The base class gets the credit card activity's result contract and this screen's
 * request code. On success, the result is turned into JSON and closed before being sent to the
 * delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner

import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiCreditCardScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<
        CreditCardScannerScreenConfiguration,
        CreditCardScannerUiResult
        >(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = CreditCardScannerActivity.ResultContract(),
    requestCode = SBDRtuUiRequestCodes.CREDIT_CARD_SCANNER
) {

    // Built from the wrapper JSON; it must come before the init block so onConfigured sees it set.
    override val configuration: CreditCardScannerScreenConfiguration = CreditCardScannerScreenConfiguration(wrapperConfiguration)

    init {
        // Calls an overridable method during construction, so the leak warning is suppressed; the
        // override below is empty.
        @Suppress("LeakingThis") onConfigured()
    }

    override fun onConfigured() {}

    override fun handleSuccessResult(result: CreditCardScannerUiResult) {
        // use closes the result once toJson returns or throws, so it is never held open after
        // sending.
        val json = result.use {
            it.toJson()
        }
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, json)
    }
}
