/*
 * Pairs one image with the document data extractor settings applied to it.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor

import androidx.annotation.Keep

import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDDocDataExtractorRecognizeOnImageArgs(
        val image: SBImageInput = SBImageInput(),
        val configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()
)
