package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument

/**
 * Holds at most one recognized document per type, since documents are keyed by type.
 */
data class DocumentRecognitionState(
    val averageConfidence: Double,
    val step: DocumentRecognitionStep,
    val documents: Map<GenericDocument.Type, GenericDocument>
)
