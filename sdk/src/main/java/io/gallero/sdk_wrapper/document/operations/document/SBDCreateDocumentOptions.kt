/*
 * Groups settings for building a document: an image size limit taken from the library default,
 * optional filters, detection on by default, and default straightening parameters.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.imageprocessing.ParametricFilter

@Keep
data class SBDCreateDocumentOptions(
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    val filters: List<ParametricFilter>? = null,
    val documentDetection: Boolean = true, // default is true
    val straighteningParameters: DocumentStraighteningParameters = DocumentStraighteningParameters()
)
