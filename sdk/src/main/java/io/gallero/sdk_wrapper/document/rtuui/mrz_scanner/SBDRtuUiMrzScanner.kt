package io.gallero.sdk_wrapper.document.rtuui.mrz_scanner

import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * The `SBDRtuUiMrzScanner` class implements the MRZ Data Scanner as predefined UI
 */
internal class SBDRtuUiMrzScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate) : SBRtuUiBase<MrzScannerScreenConfiguration, MrzScannerUiResult>(
        wrapperConfiguration,
        resultDelegate,
        MrzScannerActivity.ResultContract(),
        SBDRtuUiRequestCodes.MRZ_SCANNER
) {

    /**
     * Contains all the required settings for the MRZ Scanner, such as the default UI texts and colors, and business logic parameters
     */
    override val configuration: MrzScannerScreenConfiguration =
            MrzScannerScreenConfiguration(wrapperConfiguration)

    /**
     * Placed after the configuration property, so it is already parsed when this block runs.
     */
    init {
        LoggerProvider.getLogger()
                .i(SBWrapper.loggerTag, "MRZ Scanner initialized")
        onInitialized()
    }

    /**
     * Empty hook, called as the last step of init.
     */
    protected open fun onInitialized() {

    }

    override fun handleSuccessResult(result: MrzScannerUiResult) {
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.toJson())
    }

}
