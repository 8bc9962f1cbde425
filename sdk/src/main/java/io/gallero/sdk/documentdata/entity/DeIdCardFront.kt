/*
 * Wraps a generic document of type "DeIdCardFront" and exposes its fields as typed, read-only
 * properties. Every property is filled once, in declaration order, while the object is
 * constructed: the field is looked up in the wrapped document by its raw type name, and the result
 * is handed to a wrapper factory. Text fields go through TextFieldWrapperFactory, photo and
 * signature go through FieldWrapperFactory, and metadata comes from a child document rather than
 * from a field.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DeIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * These raw type names are passed to fieldByTypeName, so each string must match the document's
     * field type name exactly.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val SERIES = "Series"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each raw name is prefixed with the document type and a dot, e.g. BIRTH_DATE becomes
     * "DeIdCardFront.BirthDate"; no lookup in this class uses them.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "DeIdCardFront.BirthDate"
        const val BIRTHPLACE = "DeIdCardFront.Birthplace"
        const val CARD_ACCESS_NUMBER = "DeIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE = "DeIdCardFront.ExpiryDate"
        const val GIVEN_NAMES = "DeIdCardFront.GivenNames"
        const val ID = "DeIdCardFront.ID"
        const val MAIDEN_NAME = "DeIdCardFront.MaidenName"
        const val NATIONALITY = "DeIdCardFront.Nationality"
        const val PHOTO = "DeIdCardFront.Photo"
        const val SERIES = "DeIdCardFront.Series"
        const val SIGNATURE = "DeIdCardFront.Signature"
        const val SURNAME = "DeIdCardFront.Surname"
    }

    companion object {
        const val DOCUMENT_TYPE = "DeIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeIdCardFront"
    }

    /**
     * This is a getter over a constant, not a stored field, so it already returns the right value
     * if the base constructor reads it before this class's properties are initialized.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE
    /**
     * The lookup result is passed unchanged as both arguments of create, so create alone decides
     * what this property holds when the field is absent.
     */
    val birthDate = fieldByTypeName(document, FieldNames.BIRTH_DATE).let { TextFieldWrapperFactory.create(it, it) }
    val birthplace = fieldByTypeName(document, FieldNames.BIRTHPLACE).let { TextFieldWrapperFactory.create(it, it) }
    val cardAccessNumber = fieldByTypeName(document, FieldNames.CARD_ACCESS_NUMBER).let { TextFieldWrapperFactory.create(it, it) }
    val expiryDate = fieldByTypeName(document, FieldNames.EXPIRY_DATE).let { TextFieldWrapperFactory.create(it, it) }
    val givenNames = fieldByTypeName(document, FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.create(it, it) }
    val id = fieldByTypeName(document, FieldNames.ID).let { TextFieldWrapperFactory.create(it, it) }
    /**
     * Unlike the other fields, maidenName skips the factory: it is null when the lookup yields
     * null, and otherwise it wraps the field directly.
     */
    val maidenName = fieldByTypeName(document, FieldNames.MAIDEN_NAME)?.let { TextFieldWrapper(it) }
    val nationality = fieldByTypeName(document, FieldNames.NATIONALITY).let { TextFieldWrapperFactory.create(it, it) }
    /**
     * Photo and signature use the general FieldWrapperFactory instead of the text one.
     */
    val photo = fieldByTypeName(document, FieldNames.PHOTO).let { FieldWrapperFactory.create(it, it) }
    val series = fieldByTypeName(document, FieldNames.SERIES).let { TextFieldWrapperFactory.create(it, it) }
    val signature = fieldByTypeName(document, FieldNames.SIGNATURE).let { FieldWrapperFactory.create(it, it) }
    val surname = fieldByTypeName(document, FieldNames.SURNAME).let { TextFieldWrapperFactory.create(it, it) }
    /**
     * Metadata is read from the child document of type "Metadata" rather than from a field, using
     * the same two-argument create.
     */
    val metadata = childByDocumentType(document, "Metadata").let { MetadataFactory.create(it, it) }
}
