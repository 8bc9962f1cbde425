/*
 * Forwards the MRZ scanner screen's outcome to the proxy delegate. The result is serialized with
 * the shared gson instance on SBWrapper and reparsed as a JSONObject, and toMap turns that into
 * the success payload. A screen that did not finish OK is reported as canceled, and a null result
 * as a failure. forceClose delegates to the activity's static close.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

class SBNWRtuMrzScanner : SBNWRtuWrapper<MRZScannerConfiguration, MRZScannerActivity.Result>() {
    override val resultContract get() = MRZScannerActivity.ResultContract()

    override val screenName: String
        get() = "MrzScanner"

    override fun handleResult(resultEntity: MRZScannerActivity.Result, delegate: SBNWProxyDelegate) {
        // Returning early keeps the gson round trip from running for canceled screens.
        if (!resultEntity.resultOk) {
            sendCanceled(delegate)
            return
        }

        // The screen's result is serialized with gson and parsed back into a JSONObject so toMap
        // can build the payload. A null result yields no JSON.
        val jsonResult = resultEntity.result?.let { JSONObject(SBWrapper.gson.toJson(it)) }

        // A JSONException thrown while parsing above would leave handleResult instead of reaching
        // sendFailure, because the elvis only covers a null result.
        jsonResult?.let { sendSuccess(delegate, it.toMap()) }
            ?: sendFailure(delegate, "Cannot parse MRZ Scanner result")
    }

    override fun forceClose(context: Context) {
        MRZScannerActivity.forceClose(context)
    }
}
