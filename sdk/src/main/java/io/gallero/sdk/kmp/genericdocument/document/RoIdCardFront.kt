/*
 * Wraps a generic document as a typed front-side record, turning each named field into a typed
 * property. The constructor looks up every field by its plain type name and fails if any is
 * absent. Photo and signature come back as generic fields; all other fields are text fields. A
 * nested child document supplies the metadata. Constant tables keep the plain field names used for
 * lookup, and matching names prefixed with the document type.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class RoIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Reports the type name this wrapper expects, taken from the companion constant, so the base
     * wrapper can read it.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Each property is resolved once, in declaration order, while the object is built. The
     * non-null assertion means a document missing this field throws NullPointerException, so no
     * partial wrapper is ever returned.
     */
    val birthDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let(::TextFieldWrapper)
    val cardAccessNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)!!.let(::TextFieldWrapper)
    val expiryDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!.let(::TextFieldWrapper)
    val gender: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GENDER)!!.let(::TextFieldWrapper)
    val givenNames: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let(::TextFieldWrapper)
    val id: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ID)!!.let(::TextFieldWrapper)
    val nationality: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.NATIONALITY)!!.let(::TextFieldWrapper)
    val personalNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!.let(::TextFieldWrapper)
    /**
     * Photo and signature use the plain FieldWrapper rather than TextFieldWrapper, so callers get
     * no text accessors for them.
     */
    val photo: FieldWrapper =
        document.fieldByTypeName(FieldNames.PHOTO)!!.let(::FieldWrapper)
    val signature: FieldWrapper =
        document.fieldByTypeName(FieldNames.SIGNATURE)!!.let(::FieldWrapper)
    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME)!!.let(::TextFieldWrapper)
    /**
     * Metadata is a child document found by its type name rather than a field, and it must also be
     * present or construction throws.
     */
    val metadata: Metadata =
        document.childByDocumentType("Metadata")!!.let(::Metadata)

    companion object {
        // Both type constants hold the same string for this card.
        const val DOCUMENT_TYPE: String = "RoIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "RoIdCardFront"
    }

    /**
     * Keys passed to fieldByTypeName above; renaming one changes which field the matching property
     * reads.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val CARD_ACCESS_NUMBER: String = "CardAccessNumber"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val NATIONALITY: String = "Nationality"
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        const val PHOTO: String = "Photo"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * Each normalized name is the document type, a dot, then the plain field name, e.g.
     * "RoIdCardFront" and "BirthDate" give "RoIdCardFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = "RoIdCardFront.BirthDate"
        const val CARD_ACCESS_NUMBER: String = "RoIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE: String = "RoIdCardFront.ExpiryDate"
        const val GENDER: String = "RoIdCardFront.Gender"
        const val GIVEN_NAMES: String = "RoIdCardFront.GivenNames"
        const val ID: String = "RoIdCardFront.ID"
        const val NATIONALITY: String = "RoIdCardFront.Nationality"
        const val PERSONAL_NUMBER: String = "RoIdCardFront.PersonalNumber"
        const val PHOTO: String = "RoIdCardFront.Photo"
        const val SIGNATURE: String = "RoIdCardFront.Signature"
        const val SURNAME: String = "RoIdCardFront.Surname"
    }
}
