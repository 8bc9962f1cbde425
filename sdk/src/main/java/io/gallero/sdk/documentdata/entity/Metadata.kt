/*
 * Exposes the fields of a GenericDocument of type Metadata as text properties, resolved once at
 * construction by raw name from FieldNames. Printing format is required, while country and
 * document side are nullable. Tags may repeat, so they are collected into a list.
 * NormalizedFieldNames prefixes each name with "Metadata.", for example "Metadata.Country".
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.fieldsByTypeName

class Metadata(document: GenericDocument) : GenericDocumentWrapper(document) {
    object FieldNames {
        const val COUNTRY = "Country"
        const val DOCUMENT_SIDE = "DocumentSide"
        const val PRINTING_FORMAT = "PrintingFormat"
        const val TAGS = "Tags"
    }

    object NormalizedFieldNames {
        const val COUNTRY = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COUNTRY}"
        const val DOCUMENT_SIDE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DOCUMENT_SIDE}"
        const val PRINTING_FORMAT = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PRINTING_FORMAT}"
        const val TAGS = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.TAGS}"
    }

    val country = document.fieldByTypeName(FieldNames.COUNTRY)?.let { TextFieldWrapper(it) }
    val documentSide = document.fieldByTypeName(FieldNames.DOCUMENT_SIDE)?.let { TextFieldWrapper(it) }
    val printingFormat = TextFieldWrapper(document.fieldByTypeName(FieldNames.PRINTING_FORMAT)!!)
    /**
     * Each Tags field is wrapped in the order fieldsByTypeName returns it. When no Tags fields are
     * found, the list is empty rather than null.
     */
    val tagss: List<TextFieldWrapper> = document.fieldsByTypeName(FieldNames.TAGS).map { TextFieldWrapper(it) }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "Metadata"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
