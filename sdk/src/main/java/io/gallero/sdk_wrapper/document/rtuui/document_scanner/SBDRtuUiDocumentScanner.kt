/*
 * Starts the newer document scanning flow from JSON and hands the scanned Document back to the
 * delegate. The flow is built once into scanningFlow and exposed through the configuration getter.
 * The request code comes from SBDRtuUiRequestCodes. Only the success path is overridden here, and
 * it sends the document's JSON through sendResultWithStatusOnMainThread.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: DocumentScannerActivity.ResultContract = DocumentScannerActivity.ResultContract()
) : SBRtuUiBase<DocumentScanningFlow, Document>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    SBDRtuUiRequestCodes.DOCUMENT_SCANNER,
    screenName = "DocumentScanner"
) {
    private val scanningFlow = DocumentScanningFlow(wrapperConfiguration)

    /**
     * A getter over the stored field, so every read returns the same flow object built at
     * construction.
     */
    override val configuration: DocumentScanningFlow
        get() {
            return scanningFlow
        }

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Document Scanner initialized")
        @Suppress("LeakingThis") onConfigured()
    }

    override fun handleSuccessResult(result: Document) {
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, result.toJson())
    }
}
