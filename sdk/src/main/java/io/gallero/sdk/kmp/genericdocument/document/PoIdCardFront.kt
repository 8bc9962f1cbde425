/*
 * Wraps the front side of a card held in a GenericDocument, resolving each property once at
 * construction by looking up fields by plain type name and wrapping them as text or generic
 * fields. Unlike the back side, it reads no MRZ child, and Metadata is its only child document.
 * Required lookups use !!, so the constructor fails with NullPointerException on the first missing
 * one, and optional ones stay null.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class PoIdCardFront constructor(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Unqualified type names used for lookup; NormalizedFieldNames holds the same set prefixed
     * with "PoIdCardFront.".
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val FAMILY_NAME = "FamilyName"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val NATIONALITY = "Nationality"
        const val PARENTS_GIVEN_NAMES = "ParentsGivenNames"
        const val PHOTO = "Photo"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    object NormalizedFieldNames {
        const val BIRTH_DATE = "PoIdCardFront.BirthDate"
        const val CARD_ACCESS_NUMBER = "PoIdCardFront.CardAccessNumber"
        const val EXPIRY_DATE = "PoIdCardFront.ExpiryDate"
        const val FAMILY_NAME = "PoIdCardFront.FamilyName"
        const val GENDER = "PoIdCardFront.Gender"
        const val GIVEN_NAMES = "PoIdCardFront.GivenNames"
        const val ID = "PoIdCardFront.ID"
        const val NATIONALITY = "PoIdCardFront.Nationality"
        const val PARENTS_GIVEN_NAMES = "PoIdCardFront.ParentsGivenNames"
        const val PHOTO = "PoIdCardFront.Photo"
        const val SIGNATURE = "PoIdCardFront.Signature"
        const val SURNAME = "PoIdCardFront.Surname"
    }

    companion object {
        const val DOCUMENT_TYPE = "PoIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "PoIdCardFront"
    }

    /**
     * Evaluated in declaration order: of the twelve fields, birthDate, gender, givenNames, photo
     * and surname must be present, and the other seven may be null.
     */
    val birthDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
    val cardAccessNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)?.let { TextFieldWrapper(it) }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    val familyName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.FAMILY_NAME)?.let { TextFieldWrapper(it) }
    val gender: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GENDER)!!)
    val givenNames: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
    /**
     * Here ID is optional, whereas the back-side class treats the same type name as required.
     */
    val id: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
    val parentsGivenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PARENTS_GIVEN_NAMES)?.let { TextFieldWrapper(it) }
    /**
     * Photo and signature are wrapped as FieldWrapper rather than TextFieldWrapper.
     */
    val photo: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)
    val signature: FieldWrapper? = document.fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }
    val surname: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)

    /**
     * Throws if the document has no child of type "Metadata".
     */
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    /**
     * Supplies this type's DOCUMENT_TYPE constant to the base wrapper.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

}
