/*
 * Converts results from the native ID-card recognizer (the io.gallero.idcardscanner types) into
 * the SDK's IdScanResult, and converts SDK document types back to native ones. The entry mapper
 * sorts the native field list by type into ordinary fields, MRZ fields and MRZ check digits, and
 * sends each group to its own converter. Enum mappers translate constant for constant. Unmatched
 * native values fall back to Junk, Invalid or Unknown. No state is held between calls, so the
 * functions can be called in any order.
 */
package io.gallero.sdk.idcardscanner

import android.graphics.Bitmap
import io.gallero.mrzscanner.model.MRZCheckDigit
import io.gallero.mrzscanner.model.MRZCheckDigitType
import io.gallero.mrzscanner.model.MRZField
import io.gallero.mrzscanner.model.MRZFieldName

//region Mapping between JNI and SDK
internal fun mapIdCardScannerResultJniToSdk(jniResult: io.gallero.idcardscanner.IdScanResult?): IdScanResult? {
    // A null native result maps to null. Otherwise fields whose type is not an MRZ type go to
    // fields, MRZ types other than MRZCheckDigit go to mrzFields, and MRZCheckDigit entries go to
    // mrzCheckDigits. Filter and map keep the native order within each list. The cropped image is
    // passed through unchanged.
    return if (jniResult == null) null else IdScanResult(
        status = mapJniRecognitionStatus(jniResult.status),
        documentType = mapJniDocumentType(jniResult.documentType),
        fields = jniResult.fields.filter { !it.type.isMrzType() }.map { mapJniField(it) },
        mrzFields = jniResult.fields.filter { it.type.isMrzType() && it.type != io.gallero.idcardscanner.IdScanResult.Field.Type.MRZCheckDigit }.map { mapJniFieldToMrzField(it) },
        mrzCheckDigits = jniResult.fields.filter { it.type == io.gallero.idcardscanner.IdScanResult.Field.Type.MRZCheckDigit }.map { mapJniFieldToMrzCheckDigit(it) },
        croppedImage = jniResult.croppedImage
    )
}

/**
 * Maps in the SDK-to-native direction. The when has no else branch, so adding a constant to the
 * SDK DocumentType stops compilation until a branch for it is added here.
 */
internal fun mapDocumentType(documentType: IdScanResult.DocumentType): io.gallero.idcardscanner.IdScanResult.DocumentType {
    return when(documentType) {
        IdScanResult.DocumentType.DeIdBack -> io.gallero.idcardscanner.IdScanResult.DocumentType.DeIdBack
        IdScanResult.DocumentType.DeIdFront -> io.gallero.idcardscanner.IdScanResult.DocumentType.DeIdFront
        IdScanResult.DocumentType.DePassport -> io.gallero.idcardscanner.IdScanResult.DocumentType.DePassport
        IdScanResult.DocumentType.Junk -> io.gallero.idcardscanner.IdScanResult.DocumentType.Junk
    }
}

/**
 * This mapping is exhaustive over the native statuses and has no fallback, so a new native status
 * needs its own branch here before the code compiles.
 */
private fun mapJniRecognitionStatus(status: io.gallero.idcardscanner.IdScanResult.RecognitionStatus): IdScanResult.RecognitionStatus {
    return when (status) {
        io.gallero.idcardscanner.IdScanResult.RecognitionStatus.Success -> IdScanResult.RecognitionStatus.Success
        io.gallero.idcardscanner.IdScanResult.RecognitionStatus.SuccessFound -> IdScanResult.RecognitionStatus.SuccessFound
        io.gallero.idcardscanner.IdScanResult.RecognitionStatus.ErrorNothingFound -> IdScanResult.RecognitionStatus.ErrorNothingFound
        io.gallero.idcardscanner.IdScanResult.RecognitionStatus.ErrorBadCrop -> IdScanResult.RecognitionStatus.ErrorBadCrop
        io.gallero.idcardscanner.IdScanResult.RecognitionStatus.ErrorTooBlurry -> IdScanResult.RecognitionStatus.ErrorTooBlurry
    }
}

/**
 * Unlike mapDocumentType, this mapping has an else branch. Any native document type not listed
 * becomes Junk, so callers cannot tell an unlisted type apart from a real Junk result.
 */
private fun mapJniDocumentType(cardType: io.gallero.idcardscanner.IdScanResult.DocumentType): IdScanResult.DocumentType {
    return when (cardType) {
        io.gallero.idcardscanner.IdScanResult.DocumentType.DeIdBack -> IdScanResult.DocumentType.DeIdBack
        io.gallero.idcardscanner.IdScanResult.DocumentType.DeIdFront -> IdScanResult.DocumentType.DeIdFront
        io.gallero.idcardscanner.IdScanResult.DocumentType.DePassport -> IdScanResult.DocumentType.DePassport
        io.gallero.idcardscanner.IdScanResult.DocumentType.Junk -> IdScanResult.DocumentType.Junk
        else -> IdScanResult.DocumentType.Junk
    }
}

/**
 * A missing native visualSource is replaced with a fresh 1x1 ARGB_8888 bitmap, so every SDK field
 * carries an image. Text and confidence are copied as they are.
 */
private fun mapJniField(field: io.gallero.idcardscanner.IdScanResult.Field): IdScanResult.Field {
    return IdScanResult.Field(
        type = mapJniFieldType(field.type),
        visualSource = field.visualSource ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
        text = field.text,
        textConfidence = field.textConfidence
    )
}

/**
 * The native Type enum has constants beyond these, such as the MRZ subtypes. Any constant not
 * listed falls to Invalid instead of failing.
 */
private fun mapJniFieldType(field: io.gallero.idcardscanner.IdScanResult.Field.Type): IdScanResult.Field.Type {
    return when (field) {
        io.gallero.idcardscanner.IdScanResult.Field.Type.Invalid -> IdScanResult.Field.Type.Invalid
        io.gallero.idcardscanner.IdScanResult.Field.Type.ID -> IdScanResult.Field.Type.ID
        io.gallero.idcardscanner.IdScanResult.Field.Type.Surname -> IdScanResult.Field.Type.Surname
        io.gallero.idcardscanner.IdScanResult.Field.Type.GivenNames -> IdScanResult.Field.Type.GivenNames
        io.gallero.idcardscanner.IdScanResult.Field.Type.MaidenName -> IdScanResult.Field.Type.MaidenName
        io.gallero.idcardscanner.IdScanResult.Field.Type.BirthDate -> IdScanResult.Field.Type.BirthDate
        io.gallero.idcardscanner.IdScanResult.Field.Type.Nationality -> IdScanResult.Field.Type.Nationality
        io.gallero.idcardscanner.IdScanResult.Field.Type.Birthplace -> IdScanResult.Field.Type.Birthplace
        io.gallero.idcardscanner.IdScanResult.Field.Type.ExpiryDate -> IdScanResult.Field.Type.ExpiryDate
        io.gallero.idcardscanner.IdScanResult.Field.Type.PIN -> IdScanResult.Field.Type.PIN
        io.gallero.idcardscanner.IdScanResult.Field.Type.EyeColor -> IdScanResult.Field.Type.EyeColor
        io.gallero.idcardscanner.IdScanResult.Field.Type.Height -> IdScanResult.Field.Type.Height
        io.gallero.idcardscanner.IdScanResult.Field.Type.IssueDate -> IdScanResult.Field.Type.IssueDate
        io.gallero.idcardscanner.IdScanResult.Field.Type.IssuingAuthority -> IdScanResult.Field.Type.IssuingAuthority
        io.gallero.idcardscanner.IdScanResult.Field.Type.Address -> IdScanResult.Field.Type.Address
        io.gallero.idcardscanner.IdScanResult.Field.Type.Pseudonym -> IdScanResult.Field.Type.Pseudonym
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZ -> IdScanResult.Field.Type.MRZ
        io.gallero.idcardscanner.IdScanResult.Field.Type.Signature -> IdScanResult.Field.Type.Signature
        io.gallero.idcardscanner.IdScanResult.Field.Type.Photo -> IdScanResult.Field.Type.Photo
        io.gallero.idcardscanner.IdScanResult.Field.Type.PassportType -> IdScanResult.Field.Type.PassportType
        io.gallero.idcardscanner.IdScanResult.Field.Type.CountryCode -> IdScanResult.Field.Type.CountryCode
        io.gallero.idcardscanner.IdScanResult.Field.Type.Gender -> IdScanResult.Field.Type.Gender
        else -> IdScanResult.Field.Type.Invalid
    }
}

/**
 * The Float confidence is widened to Double. Null text becomes an empty value, so every MRZField
 * gets a non-null string.
 */
private fun mapJniFieldToMrzField(field: io.gallero.idcardscanner.IdScanResult.Field): MRZField {
    return MRZField(
        name = mapJniFieldTypeToMrzFieldName(field.type),
        averageRecognitionConfidence = field.textConfidence.toDouble(),
        value = field.text ?: ""
    )
}

/**
 * MRZTravelDocType and MRZTravelDocTypeVariant both map to TravelDocType, so one result can hold
 * two fields with the same name. MRZDocumentNumber maps to DocumentCode. Every other type maps to
 * Unknown.
 */
private fun mapJniFieldTypeToMrzFieldName(type: io.gallero.idcardscanner.IdScanResult.Field.Type): MRZFieldName {
    return when (type) {
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZTravelDocType -> MRZFieldName.TravelDocType
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZTravelDocTypeVariant -> MRZFieldName.TravelDocType
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZIssuingAuthority -> MRZFieldName.IssuingStateOrOrganization
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZDocumentNumber -> MRZFieldName.DocumentCode
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZOptional1 -> MRZFieldName.Optional1
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZBirthDate -> MRZFieldName.DateOfBirth
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZGender -> MRZFieldName.Gender
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZExpiryDate -> MRZFieldName.DateOfExpiry
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZNationality -> MRZFieldName.Nationality
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZOptional2 -> MRZFieldName.Optional2
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZSurname -> MRZFieldName.LastName
        io.gallero.idcardscanner.IdScanResult.Field.Type.MRZGivenNames -> MRZFieldName.FirstName
        else -> MRZFieldName.Unknown
    }
}

/**
 * The text is parsed as a decimal byte: "7" gives 7. Null text, non-numeric text, or a value
 * outside -128..127 such as "300" gives 0. Only the validated flag comes from the native field.
 * The type is always undefined and validatedString is always empty.
 */
private fun mapJniFieldToMrzCheckDigit(field: io.gallero.idcardscanner.IdScanResult.Field): MRZCheckDigit {
    return MRZCheckDigit(
        checkDigitCharacter = field.text?.toByteOrNull() ?: 0,
        successfullyValidated = field.validated,
        type = MRZCheckDigitType.MRZCheckDigitTypeUndefined,
        validatedString = ""
    )
}
//endregion
