/*
 * Groups root document types recognized together into a one- or two-sided pack, whose combined set
 * supports lookup by document type.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Specifies a set of [RootDocumentType] that should be recognized together.
 */
sealed class DocumentRecognitionPack(val allTypes: Set<RootDocumentType>) {
    fun contains(type: GenericDocument.Type): Boolean = allTypes.any { it.type == type }

    class OneSidedPack(val frontType: RootDocumentType) :
        DocumentRecognitionPack(setOf(frontType))

    /**
     * If front and back are equal, setOf drops the duplicate and allTypes holds one entry.
     */
    class TwoSidedPack(val frontType: RootDocumentType, val backType: RootDocumentType) :
        DocumentRecognitionPack(setOf(frontType, backType))

}
