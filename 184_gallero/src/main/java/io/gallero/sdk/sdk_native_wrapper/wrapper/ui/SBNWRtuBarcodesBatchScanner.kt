package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.common.toMap
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.results.SBWrapperBarcodeScannerResult

import org.json.JSONObject

/**
 * Bridges the batch barcode screen to the proxy delegate. It uses the same
 * SBWrapperBarcodeScannerResult conversion as the single barcode scanner, so both report the same
 * shape.
 */
internal class SBNWRtuBarcodesBatchScanner : SBNWRtuWrapper<BatchBarcodeScannerConfiguration, BatchBarcodeScannerActivity.Result>() {

    override val screenName: String get() = "BatchBarcodeScanner"

    override val resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, BatchBarcodeScannerActivity.Result>
        get() = BatchBarcodeScannerActivity.ResultContract()

    override fun handleResult(resultEntity: BatchBarcodeScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        // A result that is not OK counts as a cancel, whatever payload it carries.
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            val resultEntityJson = resultEntity.result
                ?.let {
                    val wrapperResults = SBWrapperBarcodeScannerResult.fromNativeBarcodeResult(it)
                    // Gson output is parsed back into a JSONObject so toMap can hand the delegate
                    // a plain map.
                    JSONObject(SBWrapper.gson.toJson(wrapperResults))
                }
            when (resultEntityJson) {
                // This is reached only for an OK result with no payload, so it is kept apart from
                // a user cancel.
                null -> sendFailure(delegate, "Cannot parse Batch-Barcode Scanner result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        // The false flag is passed as it stands; the single barcode scanner's forceClose takes no
        // flag.
        BatchBarcodeScannerActivity.forceClose(context, false)
    }
}
