/*
 * Opens the text pattern scanner screen from a JSON wrapper configuration and forwards its result
 * to a result delegate. The activity contract is passed unwrapped and the configuration is built
 * straight from the JSONObject. handleSuccessResult therefore receives the UI result itself and
 * passes its JSON on without any result-code check.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner

import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiTextPatternScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<TextPatternScannerScreenConfiguration, TextPatternScannerUiResult>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = TextPatternScannerActivity.ResultContract(),
    requestCode = SBDRtuUiRequestCodes.TEXT_PATTERN_SCANNER
) {
    override val configuration: TextPatternScannerScreenConfiguration =
        TextPatternScannerScreenConfiguration(wrapperConfiguration)

    /**
     * This block follows the configuration property, so onConfigured sees configuration already
     * assigned.
     */
    init {
        onConfigured()
    }

    // Runs once the configuration is built; nothing to do here.
    override fun onConfigured() {}

    override fun handleSuccessResult(result: TextPatternScannerUiResult) {
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.toJson())
    }
}
