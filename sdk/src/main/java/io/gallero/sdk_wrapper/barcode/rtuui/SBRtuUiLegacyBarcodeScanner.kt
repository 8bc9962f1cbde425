/*
 * Runs the legacy single barcode scanner screen through SBRtuUiBase. The scanner configuration is
 * parsed from the wrapper JSON, and an optional barcode value filter is installed while the object
 * is constructed. The activity's internal result is then mapped to a JSON success, a failure or a
 * cancellation on the result delegate.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.helpers.SBBarcodeValueFilter
import io.gallero.sdk_wrapper.barcode.results.SBLegacyBarcodeScannerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils as SBCommonUtils
import org.json.JSONObject

class SBRtuUiLegacyBarcodeScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate,
        @SuppressLint("RestrictedApi")
        resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>
) : SBRtuUiBase<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>(
        wrapperConfiguration, resultDelegate, SBRtuUiBase.classicContract(resultContract), 280300,
        "BarcodeScanner") {

    /**
     * Property initializers and init blocks run in declaration order, so configuration is already
     * parsed when the init block below calls configureBarcodeFilter.
     */
    override val configuration = BarcodeScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        configureBarcodeFilter()
    }

    /**
     * A result that is OK but carries no payload is reported as a failure rather than a success. A
     * result that is not OK is reported as cancelled with the activity's result code.
     */
    override fun handleSuccessResult(activityResult: InternalBarcodeScannerActivity.InternalResult) {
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
        // The extracted filter is stored in a shared SBWrapper field that the batch scanner also
        // writes, so the most recently constructed scanner decides its value. When extraction
        // gives null, the field is cleared and no filter is set on the configuration.
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER = SBCommonUtils.extractBarcodeValueFilter(wrapperConfiguration)
        SBWrapper.RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER?.let {
            configuration.setBarcodeFilter(SBBarcodeValueFilter())
        }
    }

}
