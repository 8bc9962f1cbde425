/*
 * Connects the finder document scanner screen to a proxy delegate, where the screen returns a
 * single page rather than a list. An OK page is converted by the wrapper's toJson converter and
 * placed in a one-element array under "pages", the same key the multi-page document wrapper uses.
 * A non-OK result becomes a cancel, and a missing page becomes a failure.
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
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration

class SBNWRtuFinderDocumentScanner : SBNWRtuWrapper<FinderDocumentScannerConfiguration, FinderDocumentScannerActivity.Result>() {

    override val screenName: String get() = "FinderDocumentScanner"

    override val resultContract: ActivityResultContract<FinderDocumentScannerConfiguration, FinderDocumentScannerActivity.Result>
        get() = FinderDocumentScannerActivity.ResultContract()

    /**
     * Passes false as the second argument, as the document scanner wrapper does.
     */
    override fun forceClose(context: Context) {
        FinderDocumentScannerActivity.forceClose(context, false)
    }

    override fun handleResult(resultEntity: FinderDocumentScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // The map is handed to sendSuccess exactly as built, with no toMap call. Its "pages"
            // value is a Kotlin Array rather than a List. One page p always gives "pages" mapped
            // to an array of size 1 holding p's JSON.
            val resultEntityJson = resultEntity.result
                ?.let { page -> mapOf("pages" to arrayOf(page.toJson())) }
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Finder Document Scanner result")
                else -> sendSuccess(delegate, resultEntityJson)
            }
        }
    }
}
