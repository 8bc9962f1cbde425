package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import androidx.annotation.Keep
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

/**
 * @property image The input image on which to perform the analysis
 * @property configuration Configuration for the document quality analysis.
 */
@Keep
class SBDDocumentQualityAnalyzeOnImage(
    val image: SBImageInput = SBImageInput(),
    val configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration(),
)
