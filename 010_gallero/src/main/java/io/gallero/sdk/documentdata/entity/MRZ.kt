/*
 * Presents a generic document of type "MRZ" as typed text-field properties, one for each of the 27
 * names in FieldNames. Each property is filled once during construction by looking up its field by
 * plain name. Five of them, birthDate, documentType, givenNames, nationality and surname, are
 * forced with !!, so a document missing any of those makes the constructor throw a
 * NullPointerException. The other 22 are nullable and stay null when their field is absent.
 * NormalizedFieldNames gives matching keys prefixed with the type name.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Only silences IDE warnings about members that could be private or are never used; it changes
 * nothing at runtime.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class MRZ(document: GenericDocument) : GenericDocumentWrapper(document) {
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CHECK_DIGIT_BIRTH_DATE = "CheckDigitBirthDate"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "CheckDigitDocumentNumber"
        const val CHECK_DIGIT_EXPIRY_DATE = "CheckDigitExpiryDate"
        const val CHECK_DIGIT_GENERAL = "CheckDigitGeneral"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "CheckDigitPersonalNumber"
        const val DATE_OF_ISSUANCE = "DateOfIssuance"
        const val DOCUMENT_NUMBER = "DocumentNumber"
        const val DOCUMENT_TYPE = "DocumentType"
        const val DOCUMENT_TYPE_CODE = "DocumentTypeCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LANGUAGE_CODE = "LanguageCode"
        const val NATIONALITY = "Nationality"
        const val OFFICE_OF_ISSUANCE = "OfficeOfIssuance"
        const val OPTIONAL_1 = "Optional1"
        const val OPTIONAL_2 = "Optional2"
        const val PIN_CODE = "PINCode"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val SURNAME = "Surname"
        const val TRAVEL_DOC_TYPE = "TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "TravelDocTypeVariant"
        const val UNKNOWN = "Unknown"
        const val VERSION_NUMBER = "VersionNumber"
        const val VISA_OPTIONAL = "VisaOptional"
    }

    /**
     * Every entry names MRZ.DOCUMENT_TYPE explicitly because this object declares its own
     * DOCUMENT_TYPE. An unqualified reference here would resolve to that member and make the
     * constant refer to itself, instead of to the companion's "MRZ".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.BIRTH_DATE}"
        const val CHECK_DIGIT_BIRTH_DATE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.CHECK_DIGIT_BIRTH_DATE}"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "${MRZ.DOCUMENT_TYPE}.${FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER}"
        const val CHECK_DIGIT_EXPIRY_DATE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.CHECK_DIGIT_EXPIRY_DATE}"
        const val CHECK_DIGIT_GENERAL = "${MRZ.DOCUMENT_TYPE}.${FieldNames.CHECK_DIGIT_GENERAL}"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "${MRZ.DOCUMENT_TYPE}.${FieldNames.CHECK_DIGIT_PERSONAL_NUMBER}"
        const val DATE_OF_ISSUANCE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.DATE_OF_ISSUANCE}"
        const val DOCUMENT_NUMBER = "${MRZ.DOCUMENT_TYPE}.${FieldNames.DOCUMENT_NUMBER}"
        /**
         * Worked through: "${MRZ.DOCUMENT_TYPE}" is "MRZ" and FieldNames.DOCUMENT_TYPE is
         * "DocumentType", so this constant is "MRZ.DocumentType", distinct from the companion's
         * DOCUMENT_TYPE "MRZ".
         */
        const val DOCUMENT_TYPE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.DOCUMENT_TYPE}"
        const val DOCUMENT_TYPE_CODE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.DOCUMENT_TYPE_CODE}"
        const val EXPIRY_DATE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "${MRZ.DOCUMENT_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "${MRZ.DOCUMENT_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ISSUING_AUTHORITY = "${MRZ.DOCUMENT_TYPE}.${FieldNames.ISSUING_AUTHORITY}"
        const val LANGUAGE_CODE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.LANGUAGE_CODE}"
        const val NATIONALITY = "${MRZ.DOCUMENT_TYPE}.${FieldNames.NATIONALITY}"
        const val OFFICE_OF_ISSUANCE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.OFFICE_OF_ISSUANCE}"
        const val OPTIONAL_1 = "${MRZ.DOCUMENT_TYPE}.${FieldNames.OPTIONAL_1}"
        const val OPTIONAL_2 = "${MRZ.DOCUMENT_TYPE}.${FieldNames.OPTIONAL_2}"
        const val PIN_CODE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.PIN_CODE}"
        const val PERSONAL_NUMBER = "${MRZ.DOCUMENT_TYPE}.${FieldNames.PERSONAL_NUMBER}"
        const val SURNAME = "${MRZ.DOCUMENT_TYPE}.${FieldNames.SURNAME}"
        const val TRAVEL_DOC_TYPE = "${MRZ.DOCUMENT_TYPE}.${FieldNames.TRAVEL_DOC_TYPE}"
        const val TRAVEL_DOC_TYPE_VARIANT = "${MRZ.DOCUMENT_TYPE}.${FieldNames.TRAVEL_DOC_TYPE_VARIANT}"
        const val UNKNOWN = "${MRZ.DOCUMENT_TYPE}.${FieldNames.UNKNOWN}"
        const val VERSION_NUMBER = "${MRZ.DOCUMENT_TYPE}.${FieldNames.VERSION_NUMBER}"
        const val VISA_OPTIONAL = "${MRZ.DOCUMENT_TYPE}.${FieldNames.VISA_OPTIONAL}"
    }

    companion object {
        const val DOCUMENT_TYPE = "MRZ"
        /**
         * Same value as DOCUMENT_TYPE, so the normalized and raw type names agree.
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * The unqualified DOCUMENT_TYPE here resolves to the companion's "MRZ", since
     * NormalizedFieldNames is not in scope at class level.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Required field: the !! turns a missing BirthDate into a NullPointerException. Because
     * properties initialize in declaration order, this is the first lookup that can abort
     * construction.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let { TextFieldWrapper(it) }
    /**
     * Optional field: ?.let skips the wrapper when the lookup gives null, so the property is null
     * rather than an error. The same pattern holds for every nullable property below.
     */
    val checkDigitBirthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHECK_DIGIT_BIRTH_DATE)?.let { TextFieldWrapper(it) }
    val checkDigitDocumentNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER)?.let { TextFieldWrapper(it) }
    val checkDigitExpiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHECK_DIGIT_EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    val checkDigitGeneral: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHECK_DIGIT_GENERAL)?.let { TextFieldWrapper(it) }
    val checkDigitPersonalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHECK_DIGIT_PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
    val dateOfIssuance: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DATE_OF_ISSUANCE)?.let { TextFieldWrapper(it) }
    val documentNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DOCUMENT_NUMBER)?.let { TextFieldWrapper(it) }
    /**
     * Required, like birthDate. This lookup uses the FieldNames constant "DocumentType", not the
     * document's own type "MRZ".
     */
    val documentType: TextFieldWrapper = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)!!.let { TextFieldWrapper(it) }
    val documentTypeCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE_CODE)?.let { TextFieldWrapper(it) }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
    /**
     * Required: a missing GivenNames field stops construction here.
     */
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let { TextFieldWrapper(it) }
    val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
    val languageCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.LANGUAGE_CODE)?.let { TextFieldWrapper(it) }
    /**
     * Required: a missing Nationality field stops construction here.
     */
    val nationality: TextFieldWrapper = document.fieldByTypeName(FieldNames.NATIONALITY)!!.let { TextFieldWrapper(it) }
    val officeOfIssuance: TextFieldWrapper? = document.fieldByTypeName(FieldNames.OFFICE_OF_ISSUANCE)?.let { TextFieldWrapper(it) }
    val optional1: TextFieldWrapper? = document.fieldByTypeName(FieldNames.OPTIONAL_1)?.let { TextFieldWrapper(it) }
    val optional2: TextFieldWrapper? = document.fieldByTypeName(FieldNames.OPTIONAL_2)?.let { TextFieldWrapper(it) }
    val pinCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PIN_CODE)?.let { TextFieldWrapper(it) }
    val personalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
    /**
     * Required, and the last forced lookup. All later properties use ?.let, so a missing field
     * after this point leaves null rather than throwing.
     */
    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME)!!.let { TextFieldWrapper(it) }
    val travelDocType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE)?.let { TextFieldWrapper(it) }
    val travelDocTypeVariant: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE_VARIANT)?.let { TextFieldWrapper(it) }
    /**
     * Holds the field named "Unknown" like any other optional field. It is looked up by that
     * literal name and is not filled from fields that match no other name.
     */
    val unknown: TextFieldWrapper? = document.fieldByTypeName(FieldNames.UNKNOWN)?.let { TextFieldWrapper(it) }
    val versionNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VERSION_NUMBER)?.let { TextFieldWrapper(it) }
    val visaOptional: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VISA_OPTIONAL)?.let { TextFieldWrapper(it) }
}
