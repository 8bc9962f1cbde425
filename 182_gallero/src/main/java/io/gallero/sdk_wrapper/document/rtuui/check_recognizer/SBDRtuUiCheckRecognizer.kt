/*
 * Runs the check recognizer screen on top of SBRtuUiBase, using a configuration parsed from the
 * wrapper JSON. When the screen returns OK, the native result is fetched by id from the SDK result
 * repository and erased there. It is then converted to the wrapper result type, turned into a JSON
 * object with gson and sent to the delegate as a success on the main thread. An OK result with no
 * payload is reported as a failure, and any other result is reported as canceled.
 */
package io.gallero.sdk_wrapper.document.rtuui.check_recognizer

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.results.SBDCheckRecognizerResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiCheckRecognizer(
        wrapperConfiguration: JSONObject,
        resultDelegate: SBResultDelegate
) : SBRtuUiBase<CheckRecognizerConfiguration, CheckRecognizerActivity.Result>(
        wrapperConfiguration, resultDelegate, CheckRecognizerActivity.ResultContract(),
        SBDRtuUiRequestCodes.CHECK_RECOGNIZER, "CheckRecognizer"
) {
    /**
     * The wrapper JSON is converted back to a string because the SDK parser takes text.
     */
    override val configuration = CheckRecognizerConfiguration.fromJson(wrapperConfiguration.toString())

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Check Recognizer initialized")
        // Kotlin runs initializers in declaration order, so configuration is already set when this
        // hook runs.
        onInitialized()
    }

    override fun handleResult(activityResult: CheckRecognizerActivity.Result) {
        if (activityResult.resultOk) {
            val resultWrapper = activityResult.result
            if (resultWrapper != null) {
                // The result is erased as it is read, so each stored result can be fetched only
                // once. If nothing is found, an exception naming this screen is thrown.
                val resultCheckRecognizerResult = SBDWrapper.galleroSDK.resultRepositoryForClass<CheckRecognizerResult>(resultWrapper.clazz)
                        .getResultAndErase(resultWrapper.resultId)
                        ?: throw SBExceptions.SBRepositoryResultNotFound(screenName)
                val checkRecognizerResult = SBDCheckRecognizerResult.fromNativeCheckRecognizerResult(resultCheckRecognizerResult)
                // If either the conversion or the gson step gives null, nothing is sent and a
                // runtime exception is thrown.
                checkRecognizerResult?.let { SBWrapper.gson.toJSONObject(it) }?.let { checkRecognizerResultJson ->
                    resultDelegate.sendSuccessOnMainThread(checkRecognizerResultJson)
                } ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot parse Check Recognizer result")

            } else {
                // The screen reported OK but delivered no result reference.
                handleFailureResult()
            }
        } else {
            // Any result that is not OK is treated as a cancellation, and the raw result code is
            // passed along.
            handleCanceledResult(activityResult.resultCode)
        }
    }

    // Hook run at the end of initialization; does nothing here.
    protected fun onInitialized() {

    }
}
