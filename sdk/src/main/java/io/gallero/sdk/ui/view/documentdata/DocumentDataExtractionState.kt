/*
 * Immutable snapshot that the session emits: the weighted confidence, the derived step, and a copy
 * of the results keyed by type.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.genericdocument.GenericDocumentType

data class DocumentDataExtractionState(
    val averageConfidence: Double,
    val step: DocumentDataExtractionStep,
    val documents: Map<GenericDocumentType, DocumentDataExtractionResult>
)
