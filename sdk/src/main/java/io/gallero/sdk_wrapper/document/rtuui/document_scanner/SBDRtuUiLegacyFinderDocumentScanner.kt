/*
 * Runs the classic finder document scanner, whose result is a single page, and reports it to the
 * delegate in the same result type the full scanner uses. The configuration is built from the JSON
 * string through FinderDocumentScannerConfiguration.fromJson, and classicContract adapts the
 * activity contract for the base class. handleSuccessResult follows the same branches as the
 * legacy document scanner: OK with a page, OK without one, and not OK.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyFinderDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<FinderDocumentScannerConfiguration, FinderDocumentScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = SBRtuUiBase.classicContract(FinderDocumentScannerActivity.ResultContract()),
    requestCode = 280402,
    screenName = "FinderDocumentScanner"
) {
    override val configuration: FinderDocumentScannerConfiguration =
        FinderDocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Legacy Finder Document Scanner initialized")
        onInitialized()
    }

    protected fun onInitialized() {}

    override fun handleSuccessResult(activityResult: FinderDocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                // The single page goes into a one-item list, so the delegate receives the same
                // SBDRtuUiLegacyDocumentScannerResult shape as from the multi-page scanner.
                val legacyScreenResult =
                    SBDRtuUiLegacyDocumentScannerResult(
                        listOf(result)
                    )
                SBResultDelegate.sendSuccessOnMainThread(
                    resultDelegate = resultDelegate,
                    result = SBWrapper.gson.toJSONObject(legacyScreenResult)
                )
            } else {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
