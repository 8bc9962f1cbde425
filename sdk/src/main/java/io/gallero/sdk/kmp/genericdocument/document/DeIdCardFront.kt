/*
 * Builds a typed view of a DeIdCardFront document by resolving twelve fields and one Metadata
 * child from the wrapped GenericDocument at construction. Ten fields become TextFieldWrapper,
 * while Photo and Signature become plain FieldWrapper. Every field except MaidenName is required,
 * so a document that lacks any of them cannot be wrapped. FieldNames and NormalizedFieldNames
 * expose the same keys as constants, one pair per field.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

public class DeIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    public companion object {
        public const val DOCUMENT_TYPE: String = "DeIdCardFront"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "DeIdCardFront"
    }

    public val birthDate: TextFieldWrapper

    public val birthplace: TextFieldWrapper

    public val cardAccessNumber: TextFieldWrapper

    public val expiryDate: TextFieldWrapper

    public val givenNames: TextFieldWrapper

    public val id: TextFieldWrapper

    public val maidenName: TextFieldWrapper?

    public val nationality: TextFieldWrapper

    /**
     * Typed as FieldWrapper rather than TextFieldWrapper, as signature is too.
     */
    public val photo: FieldWrapper

    public val series: TextFieldWrapper

    public val signature: FieldWrapper

    public val surname: TextFieldWrapper

    public val metadata: Metadata

    init {
        // Lookups run in declaration order, and each !! throws NullPointerException on a missing
        // field. The first absent required field therefore ends construction, and the fields after
        // it are not looked up.
        birthDate = TextFieldWrapper(document.fieldByTypeName("BirthDate")!!)
        birthplace = TextFieldWrapper(document.fieldByTypeName("Birthplace")!!)
        cardAccessNumber = TextFieldWrapper(document.fieldByTypeName("CardAccessNumber")!!)
        expiryDate = TextFieldWrapper(document.fieldByTypeName("ExpiryDate")!!)
        givenNames = TextFieldWrapper(document.fieldByTypeName("GivenNames")!!)
        // The lookup key is "ID", which matches FieldNames.ID; it differs from the property name
        // only in case.
        id = TextFieldWrapper(document.fieldByTypeName("ID")!!)
        // The only optional property: it is null when no "MaidenName" field exists.
        maidenName = document.fieldByTypeName("MaidenName")?.let { TextFieldWrapper(it) }
        nationality = TextFieldWrapper(document.fieldByTypeName("Nationality")!!)
        photo = FieldWrapper(document.fieldByTypeName("Photo")!!)
        series = TextFieldWrapper(document.fieldByTypeName("Series")!!)
        signature = FieldWrapper(document.fieldByTypeName("Signature")!!)
        surname = TextFieldWrapper(document.fieldByTypeName("Surname")!!)
        // Metadata comes from a child document, not from a field, and is required like the text
        // fields.
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * These constants equal the literals used in init but are not referenced there, so renaming a
     * key means changing both places.
     */
    public object FieldNames {
        public const val BIRTH_DATE: String = "BirthDate"

        public const val BIRTHPLACE: String = "Birthplace"

        public const val CARD_ACCESS_NUMBER: String = "CardAccessNumber"

        public const val EXPIRY_DATE: String = "ExpiryDate"

        public const val GIVEN_NAMES: String = "GivenNames"

        public const val ID: String = "ID"

        public const val MAIDEN_NAME: String = "MaidenName"

        public const val NATIONALITY: String = "Nationality"

        public const val PHOTO: String = "Photo"

        public const val SERIES: String = "Series"

        public const val SIGNATURE: String = "Signature"

        public const val SURNAME: String = "Surname"

    }

    public object NormalizedFieldNames {
        /**
         * Each value is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames value, e.g.
         * "DeIdCardFront.BirthDate".
         */
        public const val BIRTH_DATE: String = "DeIdCardFront.BirthDate"

        public const val BIRTHPLACE: String = "DeIdCardFront.Birthplace"

        public const val CARD_ACCESS_NUMBER: String = "DeIdCardFront.CardAccessNumber"

        public const val EXPIRY_DATE: String = "DeIdCardFront.ExpiryDate"

        public const val GIVEN_NAMES: String = "DeIdCardFront.GivenNames"

        public const val ID: String = "DeIdCardFront.ID"

        public const val MAIDEN_NAME: String = "DeIdCardFront.MaidenName"

        public const val NATIONALITY: String = "DeIdCardFront.Nationality"

        public const val PHOTO: String = "DeIdCardFront.Photo"

        public const val SERIES: String = "DeIdCardFront.Series"

        public const val SIGNATURE: String = "DeIdCardFront.Signature"

        public const val SURNAME: String = "DeIdCardFront.Surname"

    }
}
