/*
 * Runs the legacy batch barcode scanner screen through SBRtuUiBase. Its configuration is parsed
 * from the wrapper JSON, and the optional value filter is installed during construction. The batch
 * activity's result is converted with the same SBLegacyBarcodeScannerResult mapping as the single
 * scanner and then sent to the delegate as success, failure or cancellation.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils as SBCommonUtils
import org.json.JSONObject

class SBRtuUiLegacyBatchBarcodeScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate,
        @SuppressLint("RestrictedApi")
        resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>
) : SBRtuUiBase<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>(
        wrapperConfiguration, resultDelegate, SBRtuUiBase.classicContract(resultContract), 280301,
        "BatchBarcodeScanner") {

    /**
     * Declared before the init block, so the parsed configuration exists when
     * configureBarcodeFilter runs.
     */
    override val configuration = BatchBarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        configureBarcodeFilter()
    }

    /**
     * resultOk with a non-null result is the only path to success. OK without a payload goes to
     * handleFailureResult, and anything else goes to handleCanceledResult with the activity's
     * code.
     */
    override fun handleSuccessResult(activityResult: InternalBatchBarcodeScannerActivity.InternalResult) {
        if (activityResult.resultOk) {
            if (activityResult.result != null) {
                val sbLegacyBarcodeScannerResult = SBLegacyBarcodeScannerResult.fromNativeBarcodeResult(activityResult.result!!)
                val result = SBWrapper.gson.toJSONObject(sbLegacyBarcodeScannerResult)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, result)
            } else {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }


    protected fun configureBarcodeFilter() {
        // This overwrites the same global SBWrapper filter field that the single scanner sets, so
        // constructing either scanner replaces the other's filter. A null extraction clears the
        // field and leaves the batch configuration without a filter.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER = SBCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER?.let {
            configuration.setBarcodeFilter(SBBarcodeValueFilter())
        }
    }

}
