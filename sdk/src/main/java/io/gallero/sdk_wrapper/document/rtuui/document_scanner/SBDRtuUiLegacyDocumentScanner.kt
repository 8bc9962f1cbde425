/*
 * Runs the classic document scanner from a JSON configuration and reports the captured pages to
 * the delegate. DocumentScannerConfiguration.fromJson parses the configuration string, and
 * classicContract adapts the activity contract for the base class. handleSuccessResult checks the
 * OK flag first, then whether pages came back. Pages are wrapped in
 * SBDRtuUiLegacyDocumentScannerResult and serialized with the shared Gson. A missing result is a
 * failure, and a non-OK result is a cancel carrying its result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<DocumentScannerConfiguration, DocumentScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = SBRtuUiBase.classicContract(DocumentScannerActivity.ResultContract()),
    requestCode = 280401,
    screenName = "DocumentScanner"
) {
    override val configuration: DocumentScannerConfiguration =
        DocumentScannerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Legacy Document Scanner initialized")
        onInitialized()
    }

    protected fun onInitialized() {}

    override fun handleSuccessResult(activityResult: DocumentScannerActivity.Result) {
        // Unlike the newer cropping screen, a non-OK result here never becomes a failure; it
        // always goes to handleCanceledResult.
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                val legacyScreenResult =
                    SBDRtuUiLegacyDocumentScannerResult(
                        result
                    )
                // The classic screen's result holds no settings, so no metadata goes beside the pages.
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
