/*
 * Opens the check scanner screen from a JSON wrapper configuration and reports its outcome through
 * a result delegate. The base class launches the contract that classicContract wraps.
 * handleSuccessResult passes an OK result's JSON to sendResultWithStatusOnMainThread and hands any
 * other code to handleResultCode.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.ui.view.check.CheckScannerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyCheckRecognizer(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<CheckScannerConfiguration, CheckScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = SBRtuUiBase.classicContract(CheckScannerActivity.ResultContract()),
    requestCode = 280410,
    screenName = "CheckRecognizer"
) {

    override val configuration: CheckScannerConfiguration =
        CheckScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * This block sits after the configuration property, so configuration is already assigned when
     * onConfigured runs.
     */
    init {
        onConfigured()
    }

    // Runs once the configuration is built; nothing to do here.
    override fun onConfigured() {}

    override fun handleSuccessResult(activityResult: CheckScannerActivity.Result) {
        if (activityResult.resultOk) {
            // use closes the scanning result once its JSON is passed on, even if that call throws;
            // a null result goes to handleFailureResult.
            activityResult.result?.use { scanningResult ->
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, scanningResult.toJson())
            } ?: handleFailureResult()
        } else {
            handleResultCode(activityResult.resultCode)
        }
    }
}
