package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument

/**
 * represents the detailed state of the generic document recognition
 */
data class DocumentRecognitionState(
    /**
     * Average recognition confidence
     */
    val averageConfidence: Double,

    /**
     * @see DocumentRecognitionStep
     */
    val step: DocumentRecognitionStep,

    /**
     * Current documents by type
     */
    val documents: Map<GenericDocument.Type, GenericDocument>,
)
