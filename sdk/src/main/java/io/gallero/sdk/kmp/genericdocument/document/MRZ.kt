/*
 * Wraps a GenericDocument of the MRZ type and exposes each named text field as a TextFieldWrapper
 * property. FieldNames holds the bare type names passed to fieldByTypeName. NormalizedFieldNames
 * holds the same names prefixed with the normalized type and a dot. Every property is looked up
 * once, while the object is being built. The five required ones (birthDate, documentType,
 * givenNames, nationality, surname) are force-unwrapped, so a document missing any of them makes
 * construction throw. All other properties are nullable.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * document is a plain constructor parameter, not a stored property, yet the property initializers
 * below can still read it. It is also handed to GenericDocumentWrapper, which holds it.
 */
class MRZ(
    document: GenericDocument
): GenericDocumentWrapper(document) {
    /**
     * Returns the normalized type rather than DOCUMENT_TYPE. Both constants hold the same string,
     * so switching between them changes nothing here.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    companion object {
        /**
         * The same text as DOCUMENT_NORMALIZED_TYPE. The two are kept as separate constants so
         * callers can name the one they mean.
         */
        const val DOCUMENT_TYPE = "MRZ"
        const val DOCUMENT_NORMALIZED_TYPE = "MRZ"
    }

    /**
     * These short names are what fieldByTypeName receives below. FieldNames.DOCUMENT_TYPE is
     * "DocumentType", unlike the companion's DOCUMENT_TYPE "MRZ", so references to it must stay
     * qualified.
     */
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
     * Each entry joins the companion's DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames
     * entry, so BIRTH_DATE becomes "MRZ.BirthDate". Because every part is a const, the templates
     * are compile-time constants and const val is allowed.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CHECK_DIGIT_BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_BIRTH_DATE}"
        const val CHECK_DIGIT_DOCUMENT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER}"
        const val CHECK_DIGIT_EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_EXPIRY_DATE}"
        const val CHECK_DIGIT_GENERAL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_GENERAL}"
        const val CHECK_DIGIT_PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CHECK_DIGIT_PERSONAL_NUMBER}"
        const val DATE_OF_ISSUANCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATE_OF_ISSUANCE}"
        const val DOCUMENT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_NUMBER}"
        const val DOCUMENT_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_TYPE}"
        const val DOCUMENT_TYPE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_TYPE_CODE}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val LANGUAGE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LANGUAGE_CODE}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val OFFICE_OF_ISSUANCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.OFFICE_OF_ISSUANCE}"
        const val OPTIONAL_1 = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.OPTIONAL_1}"
        const val OPTIONAL_2 = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.OPTIONAL_2}"
        const val PIN_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PIN_CODE}"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
        const val TRAVEL_DOC_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRAVEL_DOC_TYPE}"
        const val TRAVEL_DOC_TYPE_VARIANT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRAVEL_DOC_TYPE_VARIANT}"
        const val UNKNOWN = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.UNKNOWN}"
        const val VERSION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VERSION_NUMBER}"
        const val VISA_OPTIONAL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VISA_OPTIONAL}"
    }

    /**
     * Required field: the !! throws NullPointerException when fieldByTypeName finds no BirthDate
     * field, and the MRZ instance is never created.
     */
    val birthDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)

    /**
     * Optional pattern used by most properties: ?.let builds a wrapper only when the field exists,
     * otherwise the property is null.
     */
    val checkDigitBirthDate =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_BIRTH_DATE)?.let {
            TextFieldWrapper(it)
        }

    val checkDigitDocumentNumber =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_DOCUMENT_NUMBER)?.let {
            TextFieldWrapper(it)
        }

    val checkDigitExpiryDate =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_EXPIRY_DATE)?.let {
            TextFieldWrapper(it)
        }

    val checkDigitGeneral =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_GENERAL)?.let {
            TextFieldWrapper(it)
        }

    val checkDigitPersonalNumber =
        document.fieldByTypeName(FieldNames.CHECK_DIGIT_PERSONAL_NUMBER)?.let {
            TextFieldWrapper(it)
        }

    /**
     * Optional, so callers must null-check it before reading the issuance date.
     */
    val dateOfIssuance = document.fieldByTypeName(FieldNames.DATE_OF_ISSUANCE)?.let {
        TextFieldWrapper(it)
    }

    val documentNumber = document.fieldByTypeName(FieldNames.DOCUMENT_NUMBER)?.let {
        TextFieldWrapper(it)
    }

    /**
     * Required. This uses FieldNames.DOCUMENT_TYPE ("DocumentType"), not the companion constant,
     * so it finds the field inside the document rather than the document's own type.
     */
    val documentType = TextFieldWrapper(document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)!!)

    val documentTypeCode = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE_CODE)?.let {
        TextFieldWrapper(it)
    }

    val expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let {
        TextFieldWrapper(it)
    }

    val gender = document.fieldByTypeName(FieldNames.GENDER)?.let {
        TextFieldWrapper(it)
    }

    /**
     * Required like birthDate. A document without GivenNames fails construction instead of
     * yielding a null property.
     */
    val givenNames = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)

    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let {
        TextFieldWrapper(it)
    }

    val languageCode = document.fieldByTypeName(FieldNames.LANGUAGE_CODE)?.let {
        TextFieldWrapper(it)
    }

    /**
     * Required. A missing Nationality field throws during construction.
     */
    val nationality = TextFieldWrapper(document.fieldByTypeName(FieldNames.NATIONALITY)!!)

    val officeOfIssuance = document.fieldByTypeName(FieldNames.OFFICE_OF_ISSUANCE)?.let {
        TextFieldWrapper(it)
    }

    /**
     * optional1 and optional2 map to the distinct type names "Optional1" and "Optional2". Each
     * resolves independently and may be null.
     */
    val optional1 = document.fieldByTypeName(FieldNames.OPTIONAL_1)?.let {
        TextFieldWrapper(it)
    }

    val optional2 = document.fieldByTypeName(FieldNames.OPTIONAL_2)?.let {
        TextFieldWrapper(it)
    }

    val pinCode = document.fieldByTypeName(FieldNames.PIN_CODE)?.let {
        TextFieldWrapper(it)
    }

    val personalNumber = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let {
        TextFieldWrapper(it)
    }

    /**
     * Required, and the last of the five force-unwrapped lookups. Adding another required field
     * means another !! that can fail construction.
     */
    val surname = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)

    val travelDocType = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE)?.let {
        TextFieldWrapper(it)
    }

    val travelDocTypeVariant = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE_VARIANT)?.let {
        TextFieldWrapper(it)
    }

    /**
     * "Unknown" is looked up like any other type name. The property holds a wrapper only if the
     * document has a field of exactly that type.
     */
    val unknown = document.fieldByTypeName(FieldNames.UNKNOWN)?.let {
        TextFieldWrapper(it)
    }

    val versionNumber = document.fieldByTypeName(FieldNames.VERSION_NUMBER)?.let {
        TextFieldWrapper(it)
    }

    /**
     * The last optional lookup. Each new entry needs a FieldNames constant, a NormalizedFieldNames
     * constant and a property like this one to stay aligned.
     */
    val visaOptional = document.fieldByTypeName(FieldNames.VISA_OPTIONAL)?.let {
        TextFieldWrapper(it)
    }
}
