package io.gallero.sdk_wrapper.document.rtuui.document_cleanup

import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.DocumentCleanupActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupUiResult
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * This is a wrapper class that used for document cleanup screen from rtu ui module.
 * The base implementation is all handled in [SBRtuUiBase]. Please check the module for further details
 */
internal class SBDRtuUiDocumentCleanupScreen(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
) : SBRtuUiBase<DocumentCleanupStandaloneConfiguration, DocumentCleanupUiResult>(
    wrapperConfiguration,
    resultDelegate,
    DocumentCleanupActivity.ResultContract(),
    280415
) {
    override val configuration: DocumentCleanupStandaloneConfiguration =
        DocumentCleanupStandaloneConfiguration(wrapperConfiguration)

    /**
     * Runs after configuration is assigned, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        @Suppress("LeakingThis") onConfigured()
    }

    override fun onConfigured() {
    }

    override fun handleSuccessResult(result: DocumentCleanupUiResult) {
        // An error message in the result wins: no document is loaded and no success result is
        // sent.
        result.errorMessage?.let {
            sendError(SBWrapperError.ResultError(it))
            return
        }

        // A failed load is thrown from here rather than passed to sendError.
        val cleanedDocument: Document = SBDWrapper.documentApi.loadDocument(result.documentUuid).getOrThrow()
        SBResultDelegate.sendResultWithStatusOnMainThread(
            resultDelegate,
            result = cleanedDocument.toJson()
        )
    }
}
