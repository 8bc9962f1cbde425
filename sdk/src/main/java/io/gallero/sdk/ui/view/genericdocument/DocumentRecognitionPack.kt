/*
 * Groups the root types that make up one document, either a single side or a front/back pair, and
 * tests whether a document type belongs to the group.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.genericdocument.entity.RootDocumentType

internal sealed class DocumentRecognitionPack(public val allTypes: Set<RootDocumentType>) {

    public class OneSidedPack(public val frontType: RootDocumentType) :
        DocumentRecognitionPack(setOf(frontType))

    public class TwoSidedPack(public val frontType: RootDocumentType, public val backType: RootDocumentType) :
        DocumentRecognitionPack(setOf(frontType, backType))

    /**
     * True as soon as any root type's type field equals the argument.
     */
    public fun contains(type: GenericDocumentType): Boolean = allTypes.firstOrNull { it.type == type } != null
}
