/*
 * Converts the scanner's MRZ document into the older recognition model. Document fields whose type
 * name has an older counterpart become MRZField entries, with birth and expiry dates reformatted.
 * Fields named with the check-digit prefix become check digits, each linked to the field it checks
 * by stripping that prefix. Raw MRZ text is split into non-blank lines that all share the average
 * field confidence.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZCheckDigit
import io.gallero.mrzscanner.model.MRZCheckDigitType
import io.gallero.mrzscanner.model.MRZDocumentType
import io.gallero.mrzscanner.model.MRZField
import io.gallero.mrzscanner.model.MRZFieldName
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.mrzscanner.model.MRZTextRecognitionResult
import io.gallero.sdk.documentdata.entity.MRZ
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.mrz.MrzScannerResult

/**
 * The classic MRZ screens' result ([MRZRecognitionResult], the older model that their view models, the NFC key and the
 * screen's result read) from the current scanner's [MrzScannerResult]: the "MRZ" document's fields under the older
 * field names (as the ID card engine's MRZ fields are mapped), its check digits, and the dates in the older form
 * `dd.MM.yy` that the NFC passport key is parsed from.
 */
internal fun MrzScannerResult.toMRZRecognitionResult(): MRZRecognitionResult {
    // A null document gives an empty list, so the result has no fields or check digits and an
    // Undefined document type.
    val documentFields = document?.fields.orEmpty()
    // Fields with no older name are dropped. A missing value yields empty text and confidence 0.0.
    val fields = documentFields.mapNotNull { field ->
        mrzFieldName(field.type.name)?.let { name ->
            val text = field.value?.text.orEmpty()
            // For example, a birth date of 850312 becomes 12.03.85. Text that is not exactly six
            // digits is kept as it is.
            val value = if (name == MRZFieldName.DateOfBirth || name == MRZFieldName.DateOfExpiry) mrzDate(text) else text
            MRZField(value, field.value?.confidence ?: 0.0, name)
        }
    }
    // A field named CheckDigit followed by another field's name, say the document number's, checks
    // that field. Removing the prefix gives both the check type and the name used to look up the
    // checked text.
    val checkDigits = documentFields.filter { it.type.name.startsWith(CHECK_DIGIT) }.map { field ->
        val checked = field.type.name.removePrefix(CHECK_DIGIT)
        // A missing digit counts as '<'. validatedString is empty when the checked field is absent
        // from the document.
        MRZCheckDigit(
            checkDigitCharacter = (field.value?.text?.firstOrNull() ?: '<').code.toByte(),
            successfullyValidated = field.validationStatus == FieldValidationStatus.VALID,
            type = checkDigitType(checked),
            validatedString = documentFields.firstOrNull { it.type.name == checked }?.value?.text.orEmpty(),
        )
    }
    // With no mapped fields the average is NaN, so 0.0 is used instead.
    val lineConfidence = fields.map { it.averageRecognitionConfidence }.average().takeUnless { it.isNaN() } ?: 0.0
    // travelDocType comes from the DOCUMENT_TYPE field, not DOCUMENT_TYPE_CODE, which instead
    // fills the TravelDocType field. Blank lines in rawMRZ, such as one after a trailing newline,
    // are skipped.
    return MRZRecognitionResult(
        fields = fields,
        validCheckDigitsCount = checkDigits.count { it.successfullyValidated },
        checkDigitsCount = checkDigits.size,
        recognitionSuccessful = success,
        travelDocType = documentType(documentFields.firstOrNull { it.type.name == MRZ.FieldNames.DOCUMENT_TYPE }),
        recognizedMRZLines = rawMRZ.lines().filter { it.isNotBlank() }.map { MRZTextRecognitionResult(it, lineConfidence) },
        checkDigits = checkDigits,
    )
}

private const val CHECK_DIGIT = "CheckDigit"

/**
 * Returning null here is what removes a field from the result.
 */
private fun mrzFieldName(name: String): MRZFieldName? = when (name) {
    MRZ.FieldNames.DOCUMENT_TYPE_CODE -> MRZFieldName.TravelDocType
    MRZ.FieldNames.ISSUING_AUTHORITY -> MRZFieldName.IssuingStateOrOrganization
    // the document number is DocumentCode in the older model
    MRZ.FieldNames.DOCUMENT_NUMBER -> MRZFieldName.DocumentCode
    MRZ.FieldNames.SURNAME -> MRZFieldName.LastName
    MRZ.FieldNames.GIVEN_NAMES -> MRZFieldName.FirstName
    MRZ.FieldNames.NATIONALITY -> MRZFieldName.Nationality
    MRZ.FieldNames.BIRTH_DATE -> MRZFieldName.DateOfBirth
    MRZ.FieldNames.GENDER -> MRZFieldName.Gender
    MRZ.FieldNames.EXPIRY_DATE -> MRZFieldName.DateOfExpiry
    MRZ.FieldNames.PERSONAL_NUMBER -> MRZFieldName.PersonalNumber
    MRZ.FieldNames.OPTIONAL_1 -> MRZFieldName.Optional1
    MRZ.FieldNames.OPTIONAL_2 -> MRZFieldName.Optional2
    MRZ.FieldNames.LANGUAGE_CODE -> MRZFieldName.LanguageCode
    MRZ.FieldNames.PIN_CODE -> MRZFieldName.PINCode
    MRZ.FieldNames.VERSION_NUMBER -> MRZFieldName.VersionNumber
    else -> null
}

/**
 * Any checked name without a case here, including unmapped field names, gives Undefined.
 */
private fun checkDigitType(checked: String): MRZCheckDigitType = when (checked) {
    MRZ.FieldNames.DOCUMENT_NUMBER -> MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber
    MRZ.FieldNames.BIRTH_DATE -> MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth
    MRZ.FieldNames.EXPIRY_DATE -> MRZCheckDigitType.MRZCheckDigitTypeExpirationDate
    MRZ.FieldNames.PERSONAL_NUMBER -> MRZCheckDigitType.MRZCheckDigitTypePersonalNumber
    "General" -> MRZCheckDigitType.MRZCheckDigitTypeGeneral
    else -> MRZCheckDigitType.MRZCheckDigitTypeUndefined
}

/**
 * A null field, null text or text without a case gives Undefined.
 */
private fun documentType(field: Field?): MRZDocumentType = when (field?.value?.text) {
    "PASSPORT" -> MRZDocumentType.Passport
    "VISA" -> MRZDocumentType.Visa
    "ID_CARD" -> MRZDocumentType.IDCard
    "TRAVEL_DOCUMENT" -> MRZDocumentType.TravelDocument
    "SWISS_DRIVER_LICENSE" -> MRZDocumentType.SwissDriverLicense
    else -> MRZDocumentType.Undefined
}

/** An MRZ date (YYMMDD) as `dd.MM.yy`; any other text stays as it is. */
private fun mrzDate(text: String): String =
    if (text.length == 6 && text.all { it.isDigit() }) "${text.substring(4, 6)}.${text.substring(2, 4)}.${text.substring(0, 2)}" else text
