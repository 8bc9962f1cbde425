/*
 * Gives typed access to a generic document of type "IDCardPDF417", looking up seven fields by
 * plain type name when the wrapper is built and wrapping each in a TextFieldWrapper. Every field
 * is unwrapped with !!, so construction throws NullPointerException unless the document has all
 * seven.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class IDCardPDF417(document: GenericDocument) : GenericDocumentWrapper(document) {
    object FieldNames {

        const val BIRTH_DATE = "BirthDate"

        const val DATE_EXPIRED = "DateExpired"

        const val DATE_ISSUED = "DateIssued"

        const val DOCUMENT_CODE = "DocumentCode"

        const val FIRST_NAME = "FirstName"

        const val LAST_NAME = "LastName"

        const val OPTIONAL = "Optional"

    }

    /**
     * Each value is "IDCardPDF417." followed by the matching FieldNames entry; the property
     * lookups use FieldNames only.
     */
    object NormalizedFieldNames {

        const val BIRTH_DATE = "IDCardPDF417.BirthDate"

        const val DATE_EXPIRED = "IDCardPDF417.DateExpired"

        const val DATE_ISSUED = "IDCardPDF417.DateIssued"

        const val DOCUMENT_CODE = "IDCardPDF417.DocumentCode"

        const val FIRST_NAME = "IDCardPDF417.FirstName"

        const val LAST_NAME = "IDCardPDF417.LastName"

        const val OPTIONAL = "IDCardPDF417.Optional"

    }

    /**
     * Returns DOCUMENT_NORMALIZED_TYPE through a getter on each access.
     */
    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    val birthDate = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.BIRTH_DATE)!!
    )

    val dateExpired = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.DATE_EXPIRED)!!
    )

    val dateIssued = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.DATE_ISSUED)!!
    )

    val documentCode = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.DOCUMENT_CODE)!!
    )

    val firstName = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.FIRST_NAME)!!
    )

    val lastName = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.LAST_NAME)!!
    )

    /**
     * Despite its name this field is required: a document without an Optional field fails
     * construction like the others.
     */
    val optional = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.OPTIONAL)!!
    )

    /**
     * Both constants hold "IDCardPDF417".
     */
    companion object {
        const val DOCUMENT_TYPE = "IDCardPDF417"
        const val DOCUMENT_NORMALIZED_TYPE = "IDCardPDF417"
    }
}
