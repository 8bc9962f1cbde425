/*
 * Bridges the batch barcode scanner screen to a proxy delegate with the same three outcomes as the
 * other wrappers: cancel when the result is not OK, failure when an OK result carries nothing, and
 * success otherwise. On success the batch items are unwrapped into plain barcode items and
 * repackaged as a BarcodeScannerResult. Its JSON is then converted with the common toMap extension
 * before being handed to the delegate.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration


class SBNWRtuBarcodesBatchScanner : SBNWRtuWrapper<BatchBarcodeScannerConfiguration, BatchBarcodeScannerActivity.Result>() {

    override val screenName: String get() = "BatchBarcodeScanner"

    /**
     * A fresh BatchBarcodeScannerActivity.ResultContract is created on every read of this
     * property.
     */
    override val resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, BatchBarcodeScannerActivity.Result>
        get() = BatchBarcodeScannerActivity.ResultContract()

    override fun handleResult(resultEntity: BatchBarcodeScannerActivity.Result, delegate: SBNWProxyDelegate) = when {
        !resultEntity.resultOk -> sendCanceled(delegate)
        else -> {
            // Each batch entry is reduced to its barcodeItem, and the second BarcodeScannerResult
            // argument is set from whether that list is non-empty. For example, an OK result with
            // zero items yields an empty list paired with false and is still sent as a success,
            // because only a null result reaches sendFailure.
            val resultEntityJson = resultEntity.result
                ?.let { result -> result.barcodeItems.map { it.barcodeItem } }
                ?.let { barcodes -> BarcodeScannerResult(barcodes, barcodes.isNotEmpty()).toJson() }
            when (resultEntityJson) {
                null -> sendFailure(delegate, "Cannot parse Batch-Barcode Scanner result")
                else -> sendSuccess(delegate, resultEntityJson.toMap())
            }
        }
    }

    override fun forceClose(context: Context) {
        BatchBarcodeScannerActivity.forceClose(context, false)
    }
}
