/*
 * Relays the VIN scanner screen's outcome to the proxy delegate in the same order as the other
 * screen wrappers. A screen that did not finish OK is reported as canceled. A present result is
 * converted with the converters' toJson and sent as success, and a null result is sent as failure.
 * forceClose closes the activity from outside.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration

class SBNWRtuVinScanner : SBNWRtuWrapper<VinScannerConfiguration, VinScannerActivity.Result>() {
    /**
     * The getter creates a new contract object on each read of this property.
     */
    override val resultContract get() = VinScannerActivity.ResultContract()

    override fun handleResult(resultEntity: VinScannerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            sendCanceled(delegate)
            return
        }

        resultEntity.result?.let { sendSuccess(delegate, it.toJson()) }
            ?: sendFailure(delegate, "Cannot parse VIN Scanner result")
    }

    override fun forceClose(context: Context) {
        VinScannerActivity.forceClose(context)
    }

    override val screenName: String
        get() = "VinScanner"
}
