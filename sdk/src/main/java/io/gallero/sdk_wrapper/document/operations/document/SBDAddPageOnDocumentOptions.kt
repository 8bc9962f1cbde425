package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.imageprocessing.ParametricFilter

/**
 * Class holding the options for adding images to a document, including an optional `index` field
 * for the position of the images in the document's page order.
 */
@Keep
data class SBDAddPageOnDocumentOptions(

    val documentDetection: Boolean = true,

    val straighteningParameters: DocumentStraighteningParameters = DocumentStraighteningParameters(),

    val filters: List<ParametricFilter>? = null,

    val index: Int? = null,
)
