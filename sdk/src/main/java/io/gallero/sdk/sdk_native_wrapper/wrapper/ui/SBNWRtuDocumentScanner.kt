/*
 * Connects the multi-page document scanner screen to a proxy delegate. When the screen reports OK,
 * its list of pages is converted page by page with the wrapper's toJson converter and sent under
 * the "pages" key. A non-OK result becomes a cancel, and a missing list becomes a failure.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

class SBNWRtuDocumentScanner : SBNWRtuWrapper<DocumentScannerConfiguration, DocumentScannerActivity.Result>() {

    /**
     * Appears as the identifier string for this screen among the wrapper overrides.
     */
    override val screenName: String get() = "DocumentScanner"

    override val resultContract: ActivityResultContract<DocumentScannerConfiguration, DocumentScannerActivity.Result>
        get() = DocumentScannerActivity.ResultContract()

    override fun handleResult(resultEntity: DocumentScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // For example, an OK result with three pages gives "pages" mapped to a three-element
            // list in the same order as the result. An empty page list gives "pages" mapped to an
            // empty list, which is still a success, since only a null list reaches sendFailure.
            val resultEntityJson = resultEntity.result
                ?.let { pages -> mapOf("pages" to pages.map { it.toJson() }) }
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Document Scanner result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        // Passes false as the second argument, as the batch barcode and finder wrappers also do.
        DocumentScannerActivity.forceClose(context, false)
    }

}
