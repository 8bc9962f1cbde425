/*
 * Bridges the barcode scanner screen to a proxy delegate by turning the screen's outcome into one
 * of three delegate calls. The class supplies a screen name, a result contract typed to the
 * screen's configuration and result, and a force-close hook as overrides of the generic wrapper
 * base. A result not marked OK becomes a cancel. An OK result with a payload is re-parsed into a
 * JSONObject and sent as a map, while an OK result without a payload becomes a failure.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration

import org.json.JSONObject

class SBNWRtuBarcodeScanner : SBNWRtuWrapper<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>() {

    override val screenName: String get() = "BarcodeScanner"

    /**
     * The getter builds a new ResultContract on each read rather than holding one instance.
     */
    override val resultContract: ActivityResultContract<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>
        get() = BarcodeScannerActivity.ResultContract()

    override fun handleResult(resultEntity: BarcodeScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // The payload's toJson() output is turned into text and parsed back into an org.json
            // JSONObject so the common toMap extension can be applied. The org.json constructor
            // throws JSONException when the text is not a JSON object, and nothing here catches
            // it, so sendFailure is reached only when the result itself is null.
            val resultEntityJson = resultEntity.result
                ?.let { JSONObject(it.toJson().toString()) }
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Barcode Scanner result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        BarcodeScannerActivity.forceClose(context)
    }

}
