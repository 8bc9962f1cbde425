/*
 * Runs the document data extractor screen (ui_v2) from a JSON configuration and returns the
 * extracted document as JSON: the entry SBDRtuUi starts for startDocumentDataExtractor, in the
 * form of the check and credit card entries beside it.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_data_extractor

import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

internal class SBDRtuUiDDE(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<DocumentDataExtractorScreenConfiguration, DocumentDataExtractorUiResult>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = DocumentDataExtractorActivity.ResultContract(),
    requestCode = SBDRtuUiRequestCodes.DOCUMENT_DATA_EXTRACTOR
) {

    override val configuration: DocumentDataExtractorScreenConfiguration = DocumentDataExtractorScreenConfiguration(wrapperConfiguration)

    override fun handleSuccessResult(result: DocumentDataExtractorUiResult) {
        // The result is closed once serialized.
        val json = result.use { it.toJson() }
        SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, json)
    }
}
