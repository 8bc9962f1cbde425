/*
 * Wraps the batch barcode scanner in the same way as the single scanner: JSON is parsed into a
 * BatchBarcodeScannerConfiguration, an optional value filter is attached during construction, and
 * handleResult reports one success, failure or cancel to the delegate on the main thread. Success
 * flattens the batch items into a plain BarcodeScannerResult.
 */
package io.gallero.sdk_wrapper.barcode.ui

import android.annotation.SuppressLint

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.ui.SBWrapperRtuUI
import io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils

import org.json.JSONObject

class SBWrapperRtuBatchBarcodeScanner(wrapperConfiguration: JSONObject,
                                      @SuppressLint("RestrictedApi")
                                      resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>,
                                      private val resultDelegate: SBWrapperResultDelegate?)
    : SBWrapperRtuUI<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>(wrapperConfiguration, resultContract, REQUEST_CODE, "BatchBarcodeScanner") {

    companion object {
        const val REQUEST_CODE = 114367
    }

    // Configuration object that will be passed to RTU UI component
    // NOTE: It must NOT be a private val!
    override val configuration = BatchBarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Must follow the configuration property so that it is initialized when extraConfiguration
     * uses it.
     */
    init {
        extraConfiguration()
    }

    /**
     * Add any extra configuration parameters (mappings, parameters not in configuration object, etc.)
     */
    override fun extraConfiguration() {
        // Writes the same static SBWrapper field as the single scanner wrapper, replacing any
        // value that wrapper set, including with null.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER = SBWrapperCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)

        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            this.configuration.setBarcodeFilter(SBBarcodeValueFilter())
        }
    }


    /**
     * Process RTU UI result
     */
    override fun handleResult(@SuppressLint("RestrictedApi") activityResult: InternalBatchBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                // Each batch entry is unwrapped to its barcodeItem; three entries give a list of
                // three items in the same order.
                val barcodes = activityResult.result!!.barcodeItems.map { it.barcodeItem }
                // The second argument is true only for a non-empty list; an empty batch is still
                // sent as a success, with false.
                SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, BarcodeScannerResult(barcodes, barcodes.isNotEmpty()).toJson())
            } else {
                SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot parse Barcode Batch Scanner result")
            }
        } else {
            // Any non-OK outcome is reported as canceled, with the numeric result code in the
            // message.
            SBWrapperResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: " + activityResult.resultCode)
        }
    }
}
