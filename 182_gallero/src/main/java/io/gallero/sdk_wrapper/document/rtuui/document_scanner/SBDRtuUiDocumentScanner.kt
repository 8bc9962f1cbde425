package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

/**
 * Unlike the other screens, this one takes its result contract from the caller.
 */
class SBDRtuUiDocumentScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: DocumentScannerActivity.ResultContract
) : SBRtuUiBase<DocumentScanningFlow, DocumentScannerActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    280400,
    configurationClassName = "DocumentScanner"
) {
    /**
     * Built once from the wrapper JSON.
     */
    private val scanningFlow = DocumentScanningFlow(wrapperConfiguration)

    /**
     * Every read returns the same flow instance, so changes made through this property persist.
     */
    override val configuration: DocumentScanningFlow
        get() {
            return scanningFlow
        }

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Document Scanner initialized")
        onInitialized()
    }

    protected fun onInitialized() {}

    override fun handleResult(activityResult: DocumentScannerActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                SBResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    JSONObject(result.toJson())
                )
            } else {
                // An OK result without a payload is reported as a failure.
                handleFailureResult()
            }
        } else {
            // Non-OK results are reported as a cancellation with the raw result code.
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
