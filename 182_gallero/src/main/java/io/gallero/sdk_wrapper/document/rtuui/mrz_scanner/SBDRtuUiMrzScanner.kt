package io.gallero.sdk_wrapper.document.rtuui.mrz_scanner

import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.results.SBDMrzRecognizerResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * The `SBDRtuUiMrzScanner` class implements the MRZ Data Scanner as predefined UI
 */
internal class SBDRtuUiMrzScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate) : SBRtuUiBase<MRZScannerConfiguration, MRZScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        MRZScannerActivity.ResultContract(),
        280405,
        "MrzScanner"
) {

    /**
     * Contains all the required settings for the MRZ Scanner, such as the default UI texts and colors, and business logic parameters
     */
    override val configuration: MRZScannerConfiguration =
            MRZScannerConfiguration.fromJson(wrapperConfiguration.toString())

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

    override fun handleResult(activityResult: MRZScannerActivity.Result) {
       // An OK result with a null result goes to handleFailureResult. Any non-OK result passes its
       // result code to handleCanceledResult.
       if(activityResult.resultOk) {
            //Process result
           activityResult.result?.also {
                // The activity result is converted directly here, with no repository lookup.
                val mrzResult = SBDMrzRecognizerResult.fromNativeMRZGenericDocument(it)
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate, mrzResult.toJSONObject(SBWrapper.gson))
           } ?: handleFailureResult()
       }else {
           //Should be triggered in case you cancelled the UI or an error occurred
           handleCanceledResult(activityResult.resultCode);
       }
    }

}
