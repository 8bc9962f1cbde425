/*
 * Handles the text data scanner screen, which takes TextDataScannerActivity.InputParams rather
 * than a configuration type. Only the first entry of the returned list is converted with toJson
 * and sent as success. An empty or null list sends a failure, and a screen that did not finish OK
 * is reported as canceled. A companion object holds a regex filter and its key name.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import kotlin.text.Regex

class SBNWRtuTextDataScanner : SBNWRtuWrapper<TextDataScannerActivity.InputParams, TextDataScannerActivity.Result>() {

    override val resultContract get() = TextDataScannerActivity.ResultContract()

    override val screenName: String
        get() = "TextDataScanner"

    override fun handleResult(
        resultEntity: TextDataScannerActivity.Result,
        delegate: SBNWProxyDelegate
    ) {
        if (!resultEntity.resultOk) {
            sendCanceled(delegate)
            return
        }

        // Entries after index 0 are dropped, so for a list of three results only the first reaches
        // the delegate.
        resultEntity.result?.takeIf { it.isNotEmpty() }?.let {
            sendSuccess(delegate, it[0].toJson())
        } ?: sendFailure(delegate, "Cannot parse Text Data Scanner result")
    }

    override fun forceClose(context: Context) {
        TextDataScannerActivity.forceClose(context)
    }

    companion object {
        /**
         * Because it lives in the companion, one value is shared by every instance and stays set
         * between screen launches.
         */
        var textDataValueFilter: Regex? = null

        const val textDataValueFilterKey = "textDataValueFilter"
    }
}
