/*
 * Presents a GenericDocument of type Metadata as typed text fields. Each field is looked up by its
 * FieldNames type name once, while the wrapper is being built. Absent optional fields become null,
 * repeated Tags become a list, and requiredDocumentType reports DOCUMENT_TYPE to
 * GenericDocumentWrapper.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.fieldsByTypeName

class Metadata(document: GenericDocument): GenericDocumentWrapper(document) {
    public override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val country: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.COUNTRY)?.let { TextFieldWrapper(it) }

    val documentSide: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DOCUMENT_SIDE)?.let { TextFieldWrapper(it) }

    /**
     * Unlike country and documentSide, this field is mandatory: if the document has no
     * PrintingFormat field, the !! throws NullPointerException and constructing Metadata fails.
     */
    val printingFormat: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.PRINTING_FORMAT)
        .let { TextFieldWrapper(it!!) }

    /**
     * Collects every Tags field; a document with none yields an empty list, not null.
     */
    val tagss: List<TextFieldWrapper> =
        document.fieldsByTypeName(FieldNames.TAGS).map { TextFieldWrapper(it) }

    companion object {
        const val DOCUMENT_TYPE = "Metadata"
        const val DOCUMENT_NORMALIZED_TYPE = "Metadata"
    }

    object FieldNames {
        const val COUNTRY = "Country"
        const val DOCUMENT_SIDE = "DocumentSide"
        const val PRINTING_FORMAT = "PrintingFormat"
        const val TAGS = "Tags"
    }

    /**
     * The same fields prefixed with the document type, in the form Metadata.<field>.
     */
    object NormalizedFieldNames {
        const val COUNTRY = "Metadata.Country"
        const val DOCUMENT_SIDE = "Metadata.DocumentSide"
        const val PRINTING_FORMAT = "Metadata.PrintingFormat"
        const val TAGS = "Metadata.Tags"
    }

}
