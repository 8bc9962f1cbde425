/*
 * Groups the root types whose sides must all be extracted for one physical document, either one
 * side or a front and a back.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.genericdocument.GenericDocumentType

internal sealed class DocumentDataExtractionPack(val allTypes: Set<RootDocumentType>) {

    class OneSidedPack(val frontType: RootDocumentType) : DocumentDataExtractionPack(setOf(frontType))

    class TwoSidedPack(val frontType: RootDocumentType, val backType: RootDocumentType) : DocumentDataExtractionPack(setOf(frontType, backType))

    /**
     * Compares the wrapped type of each root type, so the result of any side makes the whole pack
     * match.
     */
    operator fun contains(type: GenericDocumentType): Boolean = allTypes.any { it.type == type }
}
