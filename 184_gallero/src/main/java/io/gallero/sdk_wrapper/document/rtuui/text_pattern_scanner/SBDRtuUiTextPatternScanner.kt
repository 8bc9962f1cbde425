package io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner

import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultWithStatusOnMainThread
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiTextPatternScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<TextPatternScannerScreenConfiguration, TextPatternScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = TextPatternScannerActivity.ResultContract(),
    resultLogId = 280409
) {
    override val configuration: TextPatternScannerScreenConfiguration =
        TextPatternScannerScreenConfiguration(wrapperConfiguration)

    /**
     * Runs after configuration is built from the wrapper JSON, since Kotlin initializes members in
     * declaration order; keep this block below it.
     */
    init {
        onConfigured()
    }

    // Runs once the configuration is built; nothing to do here.
    protected fun onConfigured() {}

    override fun handleResult(activityResult: TextPatternScannerActivity.Result) {
        if (activityResult.resultOk) {
            // An OK status with a null result is still treated as a failure and goes to
            // handleFailureResult instead of the delegate.
            activityResult.result?.let { uiResult ->
                resultDelegate().sendResultWithStatusOnMainThread(uiResult.toJson())
            } ?: handleFailureResult()
        } else {
            // Otherwise only the result code is reported.
            handleResultCode(activityResult.resultCode)
        }
    }
}
