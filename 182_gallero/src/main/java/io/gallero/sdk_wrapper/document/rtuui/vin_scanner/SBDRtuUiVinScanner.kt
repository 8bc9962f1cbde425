package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiVinScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<VinScannerConfiguration, VinScannerActivity.Result>(
    wrapperConfiguration, resultDelegate, VinScannerActivity.ResultContract(), 280412, "VinScanner"
) {
    /**
     * Parsed from the whole wrapper JSON, so its keys must match the VinScannerConfiguration
     * schema.
     */
    override val configuration = VinScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "VIN Scanner initialized")
        // Called after configuration is assigned, because property initializers and init blocks
        // run in declaration order.
        onConfigured()
    }

    // Hook run once the configuration has been parsed; nothing to adjust for the VIN scanner.
    protected fun onConfigured() {

    }

    override fun handleResult(activityResult: VinScannerActivity.Result) {
        if (activityResult.resultOk) {
            // An OK result without a payload is reported as a failure, not as a cancel.
            activityResult.result?.let {
                val sdkResult = SBDRtuUiVinScannerResult(
                    rawText = it.rawText,
                    confidenceValue = it.confidenceValue,
                    validationSuccessful = it.validationSuccessful
                )
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(sdkResult))
            } ?: handleFailureResult()
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
