/*
 * Converts a medical certificate recognition result into a nested string-keyed map, either
 * directly or after fetching the result from the SDK result repository by id. The map holds the
 * form type, patient fields, dates and checkboxes, with each section keyed by strings from the
 * enum converters further down, plus an optional stored image path. Those converters throw
 * SBSDKOptionNotHandled for any enum value they don't list, which aborts the whole serialization.
 * An image storage failure only drops the image entry.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.net.Uri
import android.util.Log

import io.gallero.mcscanner.model.CheckBoxType
import io.gallero.mcscanner.model.DateRecordType
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.McPatientInfoFieldType
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

/**
 * Serializes the [MedicalCertificateRecognizerResult] object to a map.
 */
internal fun ResultWrapper<MedicalCertificateRecognizerResult>.toJson(): Map<String, Any> {
    // Looks up the result by this wrapper's resultId in the repository for
    // MedicalCertificateRecognizerResult; if the lookup returns null,
    // SBSDKRepositoryResultNotFound is thrown instead of returning an empty map.
    val wrapperResult = SBNWOperations.internalSdk.resultRepositoryForClass(MedicalCertificateRecognizerResult::class.java)
        .getResultAndErase(resultId)
        ?: throw SBNWCommonExceptions.SBSDKRepositoryResultNotFound()

    // Delegates to the public overload below, so both entry points produce the same map shape.
    return wrapperResult.toJson()
}

/**
 * Serializes the [MedicalCertificateRecognizerResult] object to a map.
 */
public fun MedicalCertificateRecognizerResult.toJson(): Map<String, Any> {
    val jsonResult = mutableMapOf<String, Any>()

    // Throws if the form type is not one of the listed cases, before any other section is built.
    jsonResult["formType"] = mcFormType.toJson()

    val patientInfoMap = mutableMapOf<String, Any>()
    // Entries are keyed by field type, so two fields with the same type leave only the last one in
    // the map.
    patientInfoBox.fields.forEach {
        val key = it.patientInfoFieldType.toJson()
        // Each patient field becomes a small map holding the recognized text and its confidence.
        val serializedField = mapOf(
            "value" to it.value,
            "recognitionConfidence" to it.confidenceValue
        )
        patientInfoMap[key] = serializedField
    }
    jsonResult["patientData"] = patientInfoMap

    val datesMap = mutableMapOf<String, Any>()
    // Same keying rule as the patient fields: a repeated date type overwrites the earlier record.
    dates.forEach {
        val key = it.type.toJson()
        val serializedRecord = mapOf(
            "dateString" to it.dateString,
            "recognitionConfidence" to it.recognitionConfidenceValue
        )
        datesMap[key] = serializedRecord
    }
    jsonResult["dates"] = datesMap

    val checkboxesMap = mutableMapOf<String, Any>()
    checkboxes.forEach {
        val key = it.type.toJson()
        // The checkbox's hasContents value is exposed under "isChecked", and its validation
        // confidence under "confidence".
        val serializedCheckBox = mapOf(
            "isChecked" to it.hasContents,
            "confidence" to it.contentsValidationConfidenceValue
        )
        checkboxesMap[key] = serializedCheckBox
    }
    jsonResult["checkboxes"] = checkboxesMap

    // Storage errors are caught here so the text results are still returned; only the image entry
    // is missing.
    try {
        // With no cropped image, nothing is stored and the map has no "imageFileUri" key.
        croppedImage?.let { image ->
            val imageUri = SBNWStorageUtils.storeImageAsFile(
                    image,
                    SBNWStorageUtils.customStorageImageQuality,
                    SBNWOperations.wrapper.application
            )?.let { Uri.fromFile(it) }

            // The key is set only if the image was written to a file and that file's URI converts
            // to a path.
            imageUri?.toFilePath()?.let {
                jsonResult["imageFileUri"] = it
            }
        }
    } catch (err: Exception) {
        Log.e("SBSDK", "Cannot save Bitmap in storage")
        err.printStackTrace()
    }

    return jsonResult
}

/**
 * Serializes the [McFormType] object to a string.
 */
internal fun McFormType.toJson(): String {
    // The else branch throws with the enum name for any form type not listed here.
    return when (this) {
        McFormType.Unknown -> "UNKNOWN"
        McFormType.Form_1a -> "1A"
        McFormType.Form_1b -> "1B"
        McFormType.Form_1c -> "1C"
        McFormType.Form_1d -> "1D"
        McFormType.Form_21a -> "21A"
        McFormType.Form_21a_back -> "21A_BACK"
        McFormType.Form_1b_Custom -> "1B_CUSTOM"
        else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
    }
}

/**
 * Serializes the [McPatientInfoFieldType] object to a string.
 */
internal fun McPatientInfoFieldType.toJson(): String {
    // Any field type not listed falls into the else branch and throws; Undefined maps to "unknown"
    // rather than throwing.
    return when (this) {
        McPatientInfoFieldType.Undefined -> "unknown"
        McPatientInfoFieldType.FirstName -> "firstName"
        McPatientInfoFieldType.LastName -> "lastName"
        McPatientInfoFieldType.AddressString1 -> "address1"
        McPatientInfoFieldType.AddressString2 -> "address2"
        McPatientInfoFieldType.InsuranceProvider -> "insuranceProvider"
        McPatientInfoFieldType.Diagnose -> "diagnose"
        McPatientInfoFieldType.HealthInsuranceNumber -> "healthInsuranceNumber"
        McPatientInfoFieldType.InsuredPersonNumber -> "insuredPersonNumber"
        McPatientInfoFieldType.Status -> "status"
        McPatientInfoFieldType.PlaceOfOperationNumber -> "placeOfOperationNumber"
        McPatientInfoFieldType.DoctorNumber -> "doctorNumber"
        else-> throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
    }
}

/**
 * Serializes the [DateRecordType] object to a string.
 */
internal fun DateRecordType.toJson(): String {
    // DateRecordUndefined maps to "unknown"; only unlisted values reach the throwing else branch.
    return when (this) {
        DateRecordType.DateRecordUndefined -> "unknown"
        DateRecordType.DateRecordIncapableOfWorkSince -> "incapableOfWorkSince"
        DateRecordType.DateRecordIncapableOfWorkUntil -> "incapableOfWorkUntil"
        DateRecordType.DateRecordDiagnosedOn -> "diagnosedOn"
        DateRecordType.DateRecordDocumentDate -> "documentDate"
        DateRecordType.DateRecordBirthDate -> "birthDate"
        DateRecordType.DateRecordChildNeedsCareFrom -> "childNeedsCareFrom"
        DateRecordType.DateRecordChildNeedsCareUntil -> "childNeedsCareUntil"
        else-> throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
    }
}

/**
 * Serializes the [CheckBoxType] object to a string.
 */
internal fun CheckBoxType.toJson(): String {
    // This when has no else branch, so as a when expression it must cover every CheckBoxType value
    // to compile.
    return when (this) {
        CheckBoxType.McBoxUnknown -> "unknown"
        CheckBoxType.McBoxInitialCertificate -> "initialCertificate"
        CheckBoxType.McBoxRenewedCertificate -> "renewedCertificate"
        CheckBoxType.McBoxWorkAccident -> "workAccident"
        CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor -> "assignedToAccidentInsuranceDoctor"
        CheckBoxType.McBoxAccidentYes -> "accidentYes"
        CheckBoxType.McBoxRequiresCareYes -> "requiresCareYes"
        CheckBoxType.McBoxInsuredPayCase -> "insuredPayCase"
        CheckBoxType.McBoxFinalCertificate -> "finalCertificate"
        CheckBoxType.McBoxRequiresCareNo -> "requiresCareNo"
        CheckBoxType.McBoxAccidentNo -> "accidentNo"
        CheckBoxType.McBoxOtherAccident -> "otherAccident"
        CheckBoxType.McBoxEntitlementToContinuedPaymentYes -> "entitlementToContinuedPaymentYes"
        CheckBoxType.McBoxEntitlementToContinuedPaymentNo -> "entitlementToContinuedPaymentNo"
        CheckBoxType.McBoxSickPayWasClaimedYes -> "sickPayWasClaimedYes"
        CheckBoxType.McBoxSickPayWasClaimedNo -> "sickPayWasClaimedNo"
        CheckBoxType.McBoxSingleParentYes -> "singleParentYes"
        CheckBoxType.McBoxSingleParentNo -> "singleParentNo"
    }
}
