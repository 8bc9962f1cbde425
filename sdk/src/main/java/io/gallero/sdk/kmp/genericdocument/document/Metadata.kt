/*
 * Wraps a Metadata GenericDocument, looking up each field once at construction by its FieldNames
 * type name and wrapping each hit in a TextFieldWrapper. Only PrintingFormat is forced with !!, so
 * of the four fields its absence alone makes the constructor throw.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName
import io.gallero.sdk.kmp.genericdocument.fieldsByTypeName

/**
 * Wrapper class for Metadata.
 *
 *
 * GDR_DOCUMENT_TYPE=Metadata
 * GDR_DOCUMENT_NORMALIZED_TYPE=Metadata
 */
class Metadata(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Null when the document has no Country field; documentSide below follows the same rule.
     */
    val country: TextFieldWrapper? = fieldByTypeName(document, FieldNames.COUNTRY)?.let { TextFieldWrapper(it) }
    val documentSide: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DOCUMENT_SIDE)?.let { TextFieldWrapper(it) }
    /**
     * The !! throws NullPointerException during construction when no PrintingFormat field is
     * found.
     */
    val printingFormat: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.PRINTING_FORMAT)!!)
    /**
     * Wraps every field returned for Tags; when there are none the result is an empty list, not
     * null.
     */
    val tagss: List<TextFieldWrapper> = fieldsByTypeName(document, FieldNames.TAGS).map { TextFieldWrapper(it) }

    override val requiredDocumentType: String get() = "Metadata"

    object FieldNames {
        const val COUNTRY = "Country"
        const val DOCUMENT_SIDE = "DocumentSide"
        const val PRINTING_FORMAT = "PrintingFormat"
        const val TAGS = "Tags"
    }

    object NormalizedFieldNames {
        const val COUNTRY = "Metadata.Country"
        const val DOCUMENT_SIDE = "Metadata.DocumentSide"
        const val PRINTING_FORMAT = "Metadata.PrintingFormat"
        const val TAGS = "Metadata.Tags"
    }

    companion object {
        const val DOCUMENT_TYPE = "Metadata"
        const val DOCUMENT_NORMALIZED_TYPE = "Metadata"
    }
}
