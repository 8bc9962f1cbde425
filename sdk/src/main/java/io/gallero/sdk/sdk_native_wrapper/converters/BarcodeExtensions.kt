/*
 * Converts barcode scanner output to JSON-style maps, and setting strings to SDK barcode enums. A
 * result's barcodes each go through toBarcodeJson. An item with an extracted document also gets a
 * formattedResult from toFormattedResultJson, which picks a format label and merges the fields
 * from parse. parse dispatches on the document type name to a per-document converter. The format
 * conversions delegate to SBNWJsonConverters.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toAamvaJson
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toBoardingPassJson
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toGs1Json
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toIdCardPdf417Json
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toMedicalCertificateJson
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toMedicalPlanJson
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toSepaJson
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toSwissQrJson
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toVCardJson
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

// -- Barcode Results --

/**
 * Named apart from BarcodeItem's own toJson (the item's full JSON), which a call of toJson() reaches.
 */
fun BarcodeItem.toBarcodeJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>(
        BarcodeKeys.text to text,
        BarcodeKeys.textWithExtension to textWithExtension,
        BarcodeKeys.barcodeFormat to SBNWJsonConverters.barcodeFormat.convertToJsonValue(format),
        BarcodeKeys.rawBytes to rawBytes.toJson(),
        BarcodeKeys.parsedSuccessful to false
    ).apply {
        // parsedSuccessful stays false and formattedResult is left out unless the item has an
        // extracted document.
        extractedDocument?.let { formattedResult ->
            this[BarcodeKeys.parsedSuccessful] = true
            // Only this path sets formattedResult, so its presence always matches parsedSuccessful
            // being true.
            this[BarcodeKeys.formattedResult] = formattedResult.toFormattedResultJson()
        }
    }

fun BarcodeScannerResult?.toJson(): Map<String, Any?> {
    // A null result and a result with null barcodes both give an empty "barcodes" list, so the key
    // is always present.
    return mapOf("barcodes" to (this?.barcodes?.map { it.toBarcodeJson() } ?: arrayListOf()))
}

/**
 * The output always has parsedSuccessful true and documentFormat, and an unmatched document type
 * gives "UNKNOWN" with no further keys.
 */
fun GenericDocument.toFormattedResultJson(): Map<String, Any?> {
    // Matching is on the exact type name string, e.g. "DEMedicalPlan" gives "DE_MEDICAL_PLAN" and
    // "IDCardPDF417" gives "ID_CARD_PDF_417".
    val documentFormat = when (type.name) {
        "AAMVA" -> "AAMVA"
        "IDCardPDF417" -> "ID_CARD_PDF_417"
        "SEPA" -> "SEPA"
        "MedicalCertificate" -> "MEDICAL_CERTIFICATE"
        "BoardingPass" -> "BOARDING_PASS"
        "DEMedicalPlan" -> "DE_MEDICAL_PLAN"
        "VCard" -> "VCARD"
        "SwissQR" -> "SWISS_QR"
        "GS1" -> "GS1"
        else -> "UNKNOWN"
    }
    // These two entries go in first, and the parsed fields are written into the same map after
    // them.
    val result = mutableMapOf<String, Any?>(
        "parsedSuccessful" to true,
        "documentFormat" to documentFormat
    )
    // parse gives null for any type name it does not list, so only the two base entries remain.
    val parsedResult = parse()
    // Entries whose value is null are skipped, so such keys are absent rather than mapped to null.
    parsedResult?.forEach { (key, value) ->
        value?.let { result[key] = it }
    }
    return result
}

/**
 * Lists the same nine type names as the documentFormat table. A name added to one table and not
 * the other would yield a format label without fields, or fields under "UNKNOWN".
 */
private fun GenericDocument.parse(): Map<String, Any?>? = when (type.name) {
    "AAMVA" -> toAamvaJson()
    "BoardingPass" -> toBoardingPassJson()
    "GS1" -> toGs1Json()
    "IDCardPDF417" -> toIdCardPdf417Json()
    "MedicalCertificate" -> toMedicalCertificateJson()
    "DEMedicalPlan" -> toMedicalPlanJson()
    "SEPA" -> toSepaJson()
    "SwissQR" -> toSwissQrJson()
    "VCard" -> toVCardJson()
    else -> null
}

// -- Settings --
fun List<String>.toSdkBarcodeFormats(): List<BarcodeFormat> = map { it.toSdkBarcodeFormat() }

/**
 * Paired with toSdkBarcodeFormat through the same converter, one mapping SDK to JSON and the other
 * JSON to SDK.
 */
fun BarcodeFormat.toJson(): String = SBNWJsonConverters.barcodeFormat.convertToJsonValue(this)

fun String.toSdkBarcodeFormat(): BarcodeFormat = SBNWJsonConverters.barcodeFormat.convertToSdkValue(this)

/**
 * Each string goes through toSdkBarcodeDocumentFormat, keeping the list order.
 */
fun List<String>.toSdkBarcodeDocumentFormats(): List<BarcodeDocumentFormat> = map { it.toSdkBarcodeDocumentFormat() }

/**
 * Paired with toSdkBarcodeDocumentFormat through SBNWJsonConverters.barcodeDocumentFormat.
 */
fun BarcodeDocumentFormat.toJson(): String = SBNWJsonConverters.barcodeDocumentFormat.convertToJsonValue(this)

fun String.toSdkBarcodeDocumentFormat(): BarcodeDocumentFormat = SBNWJsonConverters.barcodeDocumentFormat.convertToSdkValue(this)

/**
 * Names must match exactly, case included, so "mod10" throws SBSDKOptionNotHandled rather than
 * mapping to Mod10. "None" names no algorithm.
 */
fun String.toSdkMsiPlesseyChecksumAlgorithm(): MsiPlesseyChecksumAlgorithm? = when (this) {
    "Mod1010" -> MsiPlesseyChecksumAlgorithm.MOD_10_10
    "Mod1110IBM" -> MsiPlesseyChecksumAlgorithm.MOD_11_10_IBM
    "Mod1110NCR" -> MsiPlesseyChecksumAlgorithm.MOD_11_10_NCR
    "Mod11IBM" -> MsiPlesseyChecksumAlgorithm.MOD_11_IBM
    "Mod11NCR" -> MsiPlesseyChecksumAlgorithm.MOD_11_NCR
    "None" -> null
    "Mod10" -> MsiPlesseyChecksumAlgorithm.MOD_10
    else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
}
