/*
 * Wraps a GenericDocument of type "TrIdCardFront" and exposes its nine fields and its Metadata
 * child as typed properties. All of them are read once, while the object is being constructed.
 * Unlike the back side, it has no MRZ child. FieldNames supplies the lookup keys, and
 * NormalizedFieldNames holds the same keys prefixed with the document type.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class TrIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Returns the DOCUMENT_TYPE constant, so this wrapper's required type is "TrIdCardFront".
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Every property calls fieldByTypeName and applies `!!`, so one missing field makes
     * construction throw NullPointerException. The fields are resolved top to bottom, and the
     * first missing one is where it fails.
     */
    val birthDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
    val expiryDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
    val gender = TextFieldWrapper(document.fieldByTypeName(FieldNames.GENDER)!!)
    val givenNames = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
    val id = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID)!!)
    val nationality = TextFieldWrapper(document.fieldByTypeName(FieldNames.NATIONALITY)!!)
    val personalNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!)
    /**
     * Signature is the only field here wrapped as a plain FieldWrapper. Every other field uses
     * TextFieldWrapper.
     */
    val signature = FieldWrapper(document.fieldByTypeName(FieldNames.SIGNATURE)!!)
    val surname = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)

    /**
     * The Metadata child is looked up by the literal "Metadata" and throws through `!!` if absent.
     */
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    companion object {
        const val DOCUMENT_TYPE = "TrIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "TrIdCardFront"
    }

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        /**
         * The raw key is "ID", in upper case, and the ID entry in NormalizedFieldNames keeps that
         * same casing.
         */
        const val ID = "ID"
        const val NATIONALITY = "Nationality"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each value is "TrIdCardFront", a dot and the FieldNames entry. For example, PERSONAL_NUMBER
     * becomes "TrIdCardFront" + "." + "PersonalNumber" = "TrIdCardFront.PersonalNumber".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "TrIdCardFront.BirthDate"
        const val EXPIRY_DATE = "TrIdCardFront.ExpiryDate"
        const val GENDER = "TrIdCardFront.Gender"
        const val GIVEN_NAMES = "TrIdCardFront.GivenNames"
        const val ID = "TrIdCardFront.ID"
        const val NATIONALITY = "TrIdCardFront.Nationality"
        const val PERSONAL_NUMBER = "TrIdCardFront.PersonalNumber"
        const val SIGNATURE = "TrIdCardFront.Signature"
        const val SURNAME = "TrIdCardFront.Surname"
    }
}
