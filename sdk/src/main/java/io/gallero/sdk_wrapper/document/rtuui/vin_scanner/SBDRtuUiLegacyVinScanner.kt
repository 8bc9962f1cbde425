/*
 * Opens the VIN scanner screen from a JSON wrapper configuration and reports its outcome through a
 * result delegate. The configuration is parsed from the JSON text, and the activity contract is
 * wrapped by classicContract. handleSuccessResult passes an OK result's JSON to
 * sendResultWithStatusOnMainThread and hands any other result code to handleResultCode.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyVinScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<VinScannerConfiguration, VinScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = SBRtuUiBase.classicContract(VinScannerActivity.ResultContract()),
    requestCode = 280411,
    screenName = "VinScanner"
) {

    override val configuration: VinScannerConfiguration =
        VinScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        onConfigured()
    }

    // Runs once the configuration is built; nothing to do here.
    override fun onConfigured() {}

    override fun handleSuccessResult(activityResult: VinScannerActivity.Result) {
        if (activityResult.resultOk) {
            // The converter's toJson output is wrapped in a JSONObject before sending; a null
            // result goes to handleFailureResult.
            activityResult.result?.let { uiResult ->
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, JSONObject(uiResult.toJson()))
            } ?: handleFailureResult()
        } else {
            handleResultCode(activityResult.resultCode)
        }
    }
}
