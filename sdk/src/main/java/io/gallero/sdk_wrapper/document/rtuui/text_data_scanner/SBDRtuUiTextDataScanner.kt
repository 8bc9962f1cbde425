package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * The `SBDRtuUiTextDataScanner` class implements the text data scanner as predefined UI
 */
internal class SBDRtuUiTextDataScanner(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate
) : SBRtuUiBase<TextDataScannerActivity.InputParams, TextDataScannerActivity.Result>(
        wrapperConfiguration,
        resultDelegate,
        SBRtuUiBase.classicContract(TextDataScannerActivity.ResultContract()),
        280407,
"TextDataScanner"
) {
    /**
     * Shared across instances so the cleaner callback can read it, since that callback is
     * registered by class and holds no scanner reference. Each new scanner overwrites it.
     */
    companion object {
        /**
         * The Regex filter how clean the recognized text
         */
        var textDataValueFilter: Regex? = null
    }

    // The screen takes its step beside the configuration: the JSON's step, else a step with no texts.
    override var configuration: TextDataScannerActivity.InputParams = TextDataScannerActivity.InputParams(
            TextDataScannerConfiguration.fromJson(wrapperConfiguration.toString()),
            wrapperConfiguration.optJSONObject("textDataScannerStep")?.let { TextDataScannerStep.fromJson(it.toString()) }
                    ?: TextDataScannerStep(stepTag = "", title = "", guidanceText = ""))

    init {
        LoggerProvider.getLogger()
                .i(SBWrapper.loggerTag, "Text Data Scanner initialized")
        // Must run after configuration is parsed, because it replaces the configuration's step.
        configureValueFilter()
    }

    protected fun configureValueFilter() {
        // Configure text filter based on the wrapperConfiguration dictionary.
        wrapperConfiguration.getStringOrDefault("textDataValueFilter", null)?.also {
            // A missing or empty pattern clears any filter left by an earlier scanner and leaves
            // the native callbacks unchanged.
            if(it.isNotEmpty()) {
                // An invalid pattern makes Regex throw here, during construction.
                textDataValueFilter = Regex(it)
                //Configure TextDataScannerStep properties
                configuration = configuration.copy(step = configuration.step.copy(
                        cleanRecognitionResultCallback = SBDCleanRecognitionWithRegex(),
                        validationCallback = SBDGenericTextNotEmptyValidation()))
            } else {
                textDataValueFilter = null
            }
        } ?: run {
            textDataValueFilter = null
        }
    }

    override fun handleSuccessResult(activityResult: TextDataScannerActivity.Result) {
       if(activityResult.resultOk) {
            // Process result
           activityResult.result?.also {
               // Only the first step result is reported. Its text and confidence are wrapped under
               // a result field.
               val stepResult = it.first()
               val wrapperResult = SBDRtuUiTextDataScannerResult(SBDTextDataScannerStepResult(stepResult.text, stepResult.confidence))
               val json = wrapperResult.toJSONObject(SBWrapper.gson)
               SBResultDelegate.sendSuccessOnMainThread(resultDelegate, json)
           } ?: handleFailureResult()
       }else {
           //Should be triggered in case you cancelled the UI or an error occurred
           handleCanceledResult(activityResult.resultCode);
       }
    }

}
