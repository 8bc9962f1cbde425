/*
 * Opens the newer cropping screen from a JSON configuration and turns its activity result into a
 * call on the delegate. handleResult sorts each result into one of three outcomes. A success
 * reloads the cropped document by its UUID and sends it as JSON on the main thread. A failure
 * carries the screen's error message. A cancel passes on the result code.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiCroppingScreen(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = CroppingActivity.ResultContract(),
    280403,
    configurationClassName = "CroppingConfiguration"
) {

    /**
     * Built from the same JSON handed to the base. It is declared above the init block, so
     * Kotlin's top-to-bottom initialization makes it ready before the log line and hook run.
     */
    override val configuration: CroppingConfiguration =
        CroppingConfiguration(
            wrapperConfiguration
        )

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cropping Screen initialized")
        onInitialized()
    }

    protected fun onInitialized() {}

    override fun handleResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            val expectResult = activityResult.result
            if (expectResult != null) {
                val errorMessage = expectResult.errorMessage
                // An OK result can still carry an error message from the screen, and that message
                // becomes the failure's exception instead of a success.
                if (errorMessage != null) {
                    handleFailureResult(Exception(errorMessage))
                } else {
                    // A UUID that does not load throws SBDocumentNotFound out of handleResult
                    // rather than reporting through the delegate.
                    val document =
                        SBDWrapper.documentApi.loadDocument(expectResult.documentUuid)
                            ?: throw SBExceptions.SBDocumentNotFound(expectResult.documentUuid)

                    SBResultDelegate.sendSuccessOnMainThread(
                        resultDelegate,
                        JSONObject(document.toJson())
                    )
                }
            } else {
                handleFailureResult()
            }
        } else {
            val result = activityResult.result
            val errorMessage = result?.errorMessage
            // A non-OK result that has an error message is treated as a failure. With no result or
            // no message it counts as a cancel, and the raw result code is passed on.
            if (result != null && errorMessage != null) {
                handleFailureResult(Exception(errorMessage))
            } else {
                handleCanceledResult(activityResult.resultCode)
            }
        }
    }
}
