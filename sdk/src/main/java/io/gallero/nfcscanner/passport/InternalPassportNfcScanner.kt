package io.gallero.nfcscanner.passport

import android.graphics.Bitmap
import android.nfc.tech.IsoDep

/** Fields of a passport chip's data group 1 (the MRZ data). */
enum class NFCDatagroupDG1FieldName {
    DocumentType, IssuingStateOrOrganization, DocumentNumber, CheckDigitDocNumber, OptionalData, OptionalData2,
    DateOfBirth6Digit, CheckDigitDateOfBirth, Sex, DateOfExpiry, CheckDigitExpiryDate, Nationality,
    CheckDigitComposite, NameOfDocumentHolder, CheckDigitOptionalData,
}

/** Fields of a passport chip's data group 2 (the facial image's record). */
enum class NFCDatagroupDG2FieldName {
    NumberOfImages, Version, LengthOfRecord, NumberOfFacialImages, FacialRecordDataLength, NumberOfFeaturePoints,
    Gender, EyeColor, HairColor, FeatureMask, Expression, PoseAngle, PoseAngleUncertainty, FaceImageType,
    ImageDataType, ImageWidth, ImageHeight, ImageColorspace, SourceType, DeviceType, Quality,
}

/** Why reading a passport chip failed. */
enum class PassportNfcLoadErrorType {
    IO_ERROR,
    AUTHENTICATE_FAIL,
    LOAD_GROUPS_FAIL,
    LICENSE_ERROR,
}

/** What was read from a passport chip: data groups 1 and 2 and the facial image. */
class PassportNfcData(
    val dg1Data: List<Map.Entry<NFCDatagroupDG1FieldName, String>>?,
    val dg2Data: List<Map.Entry<NFCDatagroupDG2FieldName, String>>?,
    val dg2Image: Bitmap?,
)

interface PassportNfcLoadCallback {
    fun onSuccess(data: PassportNfcData)
    fun onError(nfcLoadErrorType: PassportNfcLoadErrorType)
}

/**
 * Entry of the engine's passport chip reader: authenticates with the document number, birth and expiry
 * dates (yyMMdd) over the tag's ISO-DEP connection and reads the data groups (the native work is the engine's).
 */
class InternalPassportNfcScanner(
    private val isoDep: IsoDep,
    private val passportNumber: String,
    private val birthDate: String,
    private val expiryDate: String,
) {
    fun extractData(callback: PassportNfcLoadCallback) = extractDataNative(isoDep, passportNumber, birthDate, expiryDate, callback)

    fun clean() = cleanNative()

    private external fun extractDataNative(isoDep: IsoDep, passportNumber: String, birthDate: String, expiryDate: String, callback: PassportNfcLoadCallback)
    private external fun cleanNative()
}
