/*
 * Maps the license plate scanner screen's outcome onto the proxy delegate. A screen that did not
 * finish OK is reported as canceled. A present result is converted by the converters' toJson and
 * sent as success, and a missing result is sent as failure. forceClose dismisses the screen from
 * outside.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration

class SBNWRtuLicensePlateScanner :
    SBNWRtuWrapper<LicensePlateScannerConfiguration, LicensePlateScannerActivity.Result>() {
    override val resultContract get() = LicensePlateScannerActivity.ResultContract()

    override val screenName: String
        get() = "LicensePlateScanner"

    override fun handleResult(
        resultEntity: LicensePlateScannerActivity.Result,
        delegate: SBNWProxyDelegate
    ) {
        // This is checked first, so a canceled screen never reaches the success or failure
        // branches, even if a result is attached.
        if (!resultEntity.resultOk) {
            sendCanceled(delegate)
            return
        }
        // Only a null result reaches the failure branch, and toJson's output goes to sendSuccess
        // without a toMap step.
        resultEntity.result?.let { sendSuccess(delegate, it.toJson()) }
            ?: sendFailure(delegate, "Cannot parse License Plate Scanner result")
    }

    override fun forceClose(context: Context) {
        LicensePlateScannerActivity.forceClose(context)
    }
}
