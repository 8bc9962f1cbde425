/*
 * Runs the standalone cropping screen and returns the edited document as JSON. The base class gets
 * the cropping activity's contract and this screen's request code. A success result either carries
 * an error message, which is sent as a ResultError, or a document UUID. The document is then
 * reloaded through the shared document API and its JSON is sent on the main thread.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiCroppingScreen(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<
    CroppingStandaloneConfiguration,
    CroppingResult
    >(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = CroppingActivity.ResultContract(),
    requestCode = SBDRtuUiRequestCodes.CROPPING_SCREEN
) {

    // Must be set before the init block, which calls onConfigured during construction.
    override val configuration: CroppingStandaloneConfiguration = CroppingStandaloneConfiguration(wrapperConfiguration)

    init {
        @Suppress("LeakingThis") onConfigured()
    }

    override fun onConfigured() {}

    override fun handleSuccessResult(result: CroppingResult) {
        // A non-null error message ends handling here, so no document is loaded for that result.
        result.errorMessage?.let {
            sendError(SBWrapperError.ResultError(it))
            return
        }

        // Reloads the cropped document by its UUID; getOrThrow throws on a failed load instead of
        // sending an error.
        val document = SBDWrapper.documentApi.loadDocument(result.documentUuid).getOrThrow()
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, document.toJson())
    }
}
