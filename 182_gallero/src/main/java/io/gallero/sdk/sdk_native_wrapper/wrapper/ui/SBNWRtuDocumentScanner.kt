/*
 * Turns the document scanner activity's result into a reply on the proxy delegate. A run that did
 * not end OK is reported as cancelled, and a missing page list is reported as a failure. Otherwise
 * the pages are sent as JSON, with the screen settings attached as metadata.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.common.toMap
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

class SBNWRtuDocumentScanner : SBNWRtuWrapper<
        DocumentScannerConfiguration,
        DocumentScannerActivity.Result
        >() {

    override val screenName = "DocumentScanner"

    override val resultContract: ActivityResultContract<DocumentScannerConfiguration, DocumentScannerActivity.Result>
        get() = DocumentScannerActivity.ResultContract()

    override fun handleResult(
        resultEntity: DocumentScannerActivity.Result,
        delegate: SBNWProxyDelegate,
    ) {
        // Cancellation is tested first, so a run that did not finish OK is reported as cancelled
        // even when it has no result.
        if (!resultEntity.resultOk) {
            SBNWProxyDelegate.sendCanceled(delegate)
            return
        }
        val result = resultEntity.result
        if (result == null) {
            SBNWProxyDelegate.sendFailure(delegate, "Cannot parse Document Scanner result")
            return
        }

        // Each page becomes one JSON entry under the pages key, in the scanner's order; an empty
        // list still counts as success.
        val jsonResult = mapOf(
            "pages" to result.map(Page::toJson)
        )

        // Settings go through Gson to JSON text and back into a JSONObject so they can be sent as
        // a metadata map.
        val screenSettings = JSONObject(SBWrapper.gson.toJson(resultEntity.settings)).toMap()

        SBNWProxyDelegate.sendSuccessWithMetadata(delegate, jsonResult.toMap(), screenSettings)
    }

    override fun forceClose(context: Context) {
        DocumentScannerActivity.forceClose(context, false)
    }
}
