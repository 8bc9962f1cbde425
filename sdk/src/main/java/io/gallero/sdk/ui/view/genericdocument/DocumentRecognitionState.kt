/*
 * Recognition snapshot with average confidence, current step, and documents keyed by type, so at
 * most one per type.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType

data class DocumentRecognitionState(
    val averageConfidence: Double,
    val step: DocumentRecognitionStep,
    val documents: Map<GenericDocumentType, GenericDocument>
)
