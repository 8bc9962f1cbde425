package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultWithStatusOnMainThread
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyVinScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<VinScannerConfiguration, VinScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = VinScannerActivity.ResultContract(),
    resultLogId = 280411,
    logName = "VinScanner"
) {

    /**
     * The legacy fromJson parses a string, so the wrapper JSON is serialized first.
     */
    override val configuration: VinScannerConfiguration =
        VinScannerConfiguration.fromJson(wrapperConfiguration.toString())

    /**
     * Must follow configuration in the class body so onConfigured runs on a built configuration.
     */
    init {
        onConfigured()
    }

    // Runs once the configuration is built; nothing to do here.
    protected fun onConfigured() {}

    override fun handleResult(activityResult: VinScannerActivity.Result) {
        if (activityResult.resultOk) {
            // An OK status without a result still counts as a failure and goes to
            // handleFailureResult.
            activityResult.result?.let { uiResult ->
                resultDelegate().sendResultWithStatusOnMainThread(uiResult.toJson())
            } ?: handleFailureResult()
        } else {
            // Otherwise only the result code is reported.
            handleResultCode(activityResult.resultCode)
        }
    }
}
