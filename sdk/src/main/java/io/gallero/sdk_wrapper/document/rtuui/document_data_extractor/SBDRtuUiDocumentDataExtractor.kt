/*
 * Runs the SDK's document data extractor screen for the wrapper: the configuration is parsed from
 * the wrapper JSON, and the activity contract, request code and screen name go to the base class.
 * On an OK result, each extraction result becomes JSON in an array sent through the result
 * delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_data_extractor

import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONArray
import org.json.JSONObject

/**
 * "Document Data Extractor" UI Component.
 */
class SBDRtuUiDocumentDataExtractor(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
) : SBRtuUiBase<DocumentDataExtractorConfiguration, DocumentDataExtractorActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    SBRtuUiBase.classicContract(DocumentDataExtractorActivity.ResultContract()),
    SBDRtuUiRequestCodes.DOCUMENT_DATA_EXTRACTOR,
    "DocumentDataExtractorScreen"
) {

    /**
     * Built by passing the JSONObject's string form to fromJson; being declared above init, it is
     * assigned before onSetup runs.
     */
    override val configuration: DocumentDataExtractorConfiguration =
        DocumentDataExtractorConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, screenName + " initialized")
        onSetup()
    }

    /**
     * Empty hook, called once from init.
     */
    protected fun onSetup() {}

    /**
     * Handles the activity result: sends the extracted documents on success, otherwise reports the result code.
     */
    override fun handleSuccessResult(activityResult: DocumentDataExtractorActivity.Result) {
        // Handle success result
        if (activityResult.resultOk) {
            val results = activityResult.result
            // A null result list goes to handleFailureResult, and nothing is sent.
            results?.let {
                val resultDataList = JSONArray()
                it.forEach { documentDataExtractionResult ->
                    val resultJson = documentDataExtractionResult.use { result -> result.toJson() }
                    // Array order follows the result list; an empty list sends an empty array.
                    resultDataList.put(resultJson)
                }
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, resultDataList)
            } ?: handleFailureResult()
        } else {
            // Any result that is not OK is passed on by its result code alone.
            handleResultCode(activityResult.resultCode)
        }
    }
}
