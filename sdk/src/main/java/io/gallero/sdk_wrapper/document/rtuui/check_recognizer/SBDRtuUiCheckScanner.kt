/*
 * Runs the check scanner screen from a JSON configuration and returns its result as JSON. The base
 * class gets the activity's result contract and this screen's request code. On success, the result
 * is serialized, closed and sent to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.ui_v2.check.CheckScannerActivity
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiCheckScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<
    CheckScannerScreenConfiguration,
    CheckScannerUiResult
    >(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = CheckScannerActivity.ResultContract(),
    requestCode = SBDRtuUiRequestCodes.CHECK_SCANNER
) {

    // Declared above the init block, so it is already built when onConfigured runs during
    // construction.
    override val configuration: CheckScannerScreenConfiguration = CheckScannerScreenConfiguration(wrapperConfiguration)

    init {
        // Calls an overridable method from the constructor, which is why the leak warning is
        // suppressed; the override here does nothing.
        @Suppress("LeakingThis") onConfigured()
    }

    override fun onConfigured() {}

    override fun handleSuccessResult(result: CheckScannerUiResult) {
        // use closes the scanner result after serialization, even if toJson throws.
        val json = result.use {
            it.toJson()
        }
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, json)
    }
}
