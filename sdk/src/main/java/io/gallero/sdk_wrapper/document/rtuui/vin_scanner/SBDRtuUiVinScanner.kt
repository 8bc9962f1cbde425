package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiVinScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<VinScannerScreenConfiguration, VinScannerUiResult>(
    wrapperConfiguration, resultDelegate, VinScannerActivity.ResultContract(), SBDRtuUiRequestCodes.VIN_SCANNER
) {
    /**
     * Read from the whole wrapper JSON, so its keys must match the VinScannerScreenConfiguration
     * schema.
     */
    override val configuration = VinScannerScreenConfiguration(wrapperConfiguration)

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "VIN Scanner initialized")
        // Called after configuration is assigned, because property initializers and init blocks
        // run in declaration order.
        onConfigured()
    }

    // Hook run once the configuration has been parsed; nothing to adjust for the VIN scanner.
    override fun onConfigured() {

    }

    override fun handleSuccessResult(result: VinScannerUiResult) {
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.toJson())
    }
}
