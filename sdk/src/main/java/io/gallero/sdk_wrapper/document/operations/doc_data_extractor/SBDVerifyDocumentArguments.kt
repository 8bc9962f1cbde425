/*
 * Bundles a list of generic document parts with a data extractor configuration.
 */
package io.gallero.sdk_wrapper.document.operations.doc_data_extractor

import androidx.annotation.Keep
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.genericdocument.GenericDocument

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SBDVerifyDocumentArguments(
    var documentParts : List<GenericDocument>,
    var configuration : DocumentDataExtractorConfiguration
)
