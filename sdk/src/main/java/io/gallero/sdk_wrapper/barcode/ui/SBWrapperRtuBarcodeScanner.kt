/*
 * Wraps the classic ready-to-use barcode scanner: the wrapper JSON is parsed into a
 * BarcodeScannerConfiguration, an optional value filter is attached at construction, and
 * handleResult turns the activity's InternalResult into exactly one success, failure or cancel
 * call, each posted to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.barcode.ui

import android.annotation.SuppressLint

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.ui.SBWrapperRtuUI
import io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils

import org.json.JSONObject

class SBWrapperRtuBarcodeScanner(
    wrapperConfiguration: JSONObject,
    @SuppressLint("RestrictedApi")
    resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>,
    private val resultDelegate: SBWrapperResultDelegate?)
    : SBWrapperRtuUI<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>(wrapperConfiguration, resultContract, REQUEST_CODE, "BarcodeScanner") {

    companion object {
        const val REQUEST_CODE = 113754
    }

    // Configuration object that will be passed to RTU UI component
    // NOTE: It must NOT be a private val!
    override val configuration = BarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Must come after the configuration property, because Kotlin runs initializers and init blocks
     * in declaration order and extraConfiguration writes to configuration.
     */
    init {
        extraConfiguration()
    }

    /**
     * Add any extra configuration parameters (mappings, parameters not in configuration object, etc.)
     */
    override fun extraConfiguration() {
        // Overwrites a static SBWrapper field on every construction, with null when the JSON holds
        // no filter, so the scanner wrapper built last decides its value.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER = SBWrapperCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)

        if (SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER != null) {
            // A filter object is attached only when a filter was extracted; otherwise
            // configuration keeps whatever fromJson produced.
            this.configuration.setBarcodeFilter(SBBarcodeValueFilter())
        }
    }


    /**
     * Process RTU UI result
     */
    override fun handleResult(@SuppressLint("RestrictedApi") activityResult: InternalBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, activityResult.result!!.toJson())
            } else {
                SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot parse Barcode Scanner result")
            }
        } else {
            // Any non-OK outcome is reported as canceled; a result code of 0 gives the message
            // "Result code: 0".
            SBWrapperResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: " + activityResult.resultCode)
        }
    }
}
