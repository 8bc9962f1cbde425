/*
 * Holds the outcome of one MRZ recognition as a parcelable value: the recognized fields,
 * check-digit totals, a success flag, the document type, the raw text lines and the individual
 * check digits. A secondary constructor accepts the document type as an integer code and converts
 * it through the companion helper. The named accessors all go through fieldByName, so a field that
 * was not recognized still comes back as an MRZField carrying that name rather than null.
 */
package io.gallero.mrzscanner.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Result of MRZ Recognition operation.
 */
@Parcelize
data class MRZRecognitionResult
/**
 * Unlike the secondary constructor, this one takes recognitionSuccessful before the document type,
 * and the type is already a MRZDocumentType.
 */
constructor(
    /**  The list of recognized fields of the MRZ document. */
    @JvmField val fields: List<MRZField>,

    /**  The number of recognized and verified check digits according to MRZ standard. */
    @JvmField val validCheckDigitsCount: Int,

    /**  The total number of recognized check digits according to MRZ standard. */
    @JvmField val checkDigitsCount: Int,

    /**  The flag that indicates successful recognition result. */
    @JvmField val recognitionSuccessful: Boolean,

    /**  The type of recognized MRZ document. */
    @JvmField val travelDocType: MRZDocumentType,

    /** The list of recognized text lines of MRZ */
    @JvmField val recognizedMRZLines: List<MRZTextRecognitionResult>,

    /** The list of check digits recognized from MRZ */
    @JvmField val checkDigits: List<MRZCheckDigit>
) : Parcelable {

    // Here the integer document type comes before recognitionSuccessful, the reverse of the
    // primary order. It is mapped by docTypeFromInt, for example 4 becomes IDCard.
    constructor(
        fields: List<MRZField>,
        validCheckDigitsCount: Int,
        checkDigitsCount: Int,
        travelDocTypeValue: Int,
        recognitionSuccessful: Boolean,
        recognizedMRZLines: List<MRZTextRecognitionResult>,
        checkDigits: List<MRZCheckDigit>
    ) : this(
        fields,
        validCheckDigitsCount,
        checkDigitsCount,
        recognitionSuccessful,
        docTypeFromInt(travelDocTypeValue),
        recognizedMRZLines,
        checkDigits
    )

    // Scans fields linearly and returns the first match, so if a name appears twice the later
    // entry is ignored. It never returns null.
    fun fieldByName(name: MRZFieldName): MRZField {
        for (field in fields) {
            if (field.name == name) {
                return field
            }
        }
        // When no field matches, a new MRZField is built from the name alone and is not added to
        // fields.
        return MRZField(name)
    }

    // This and every accessor below only delegate to fieldByName, so they share its first-match
    // and fallback behaviour.
    fun documentCodeField(): MRZField =
        fieldByName(MRZFieldName.DocumentCode)

    fun issuingStateOrOrganizationField(): MRZField =
        fieldByName(MRZFieldName.IssuingStateOrOrganization)

    fun departmentOfIssuanceField(): MRZField =
        fieldByName(MRZFieldName.DepartmentOfIssuance)

    fun firstNameField(): MRZField =
        fieldByName(MRZFieldName.FirstName)

    fun lastNameField(): MRZField =
        fieldByName(MRZFieldName.LastName)

    fun nationalityField(): MRZField =
        fieldByName(MRZFieldName.Nationality)

    fun dateOfBirthField(): MRZField =
        fieldByName(MRZFieldName.DateOfBirth)

    fun genderField(): MRZField =
        fieldByName(MRZFieldName.Gender)

    fun dateOfExpiryField(): MRZField =
        fieldByName(MRZFieldName.DateOfExpiry)

    fun personalNumberField(): MRZField =
        fieldByName(MRZFieldName.PersonalNumber)

    fun travelDocTypeField(): MRZField =
        fieldByName(MRZFieldName.TravelDocType)

    fun optional1Field(): MRZField =
        fieldByName(MRZFieldName.Optional1)

    fun optional2Field(): MRZField =
        fieldByName(MRZFieldName.Optional2)

    fun discreetIssuingStateOrOrganizationField(): MRZField =
        fieldByName(MRZFieldName.DiscreetIssuingStateOrOrganization)

    fun kindOfDocumentField(): MRZField =
        fieldByName(MRZFieldName.KindOfDocument)

    fun PINCodeField(): MRZField =
        fieldByName(MRZFieldName.PINCode)

    fun languageCodeField(): MRZField =
        fieldByName(MRZFieldName.LanguageCode)

    fun versionNumberField(): MRZField =
        fieldByName(MRZFieldName.VersionNumber)

    companion object {

        @JvmStatic
        private fun docTypeFromInt(value: Int): MRZDocumentType = when (value) {
            1 -> MRZDocumentType.Passport
            2 -> MRZDocumentType.TravelDocument
            3 -> MRZDocumentType.Visa
            4 -> MRZDocumentType.IDCard
            5 -> MRZDocumentType.SwissDriverLicense
            else -> MRZDocumentType.Undefined
        }
    }
}
