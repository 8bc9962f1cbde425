package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417Document
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocument
import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toJson
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

// -- Barcode Results --

fun BarcodeItem.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>(
        BarcodeKeys.text to text,
        BarcodeKeys.textWithExtension to textWithExtension,
        BarcodeKeys.barcodeFormat to barcodeFormat.toJson(),
        BarcodeKeys.rawBytes to rawBytes.toJson(),
        BarcodeKeys.parsedSuccessful to false
    ).apply {
        // parsedSuccessful stays false and formattedResult is left out unless the item has a
        // formatted result.
        formattedResult?.let { formattedResult ->
            this[BarcodeKeys.parsedSuccessful] = true
            this[BarcodeKeys.formattedResult] = formattedResult.toJson()
        }
    }

/**
 * A null result or a null item list still yields a "barcodes" key, holding an empty list.
 */
fun BarcodeScanningResult?.toJson(): Map<String, Any?> {
    return mapOf("barcodes" to (this?.barcodeItems?.map { it.toJson() } ?: arrayListOf()))
}

/**
 * The output always has parsedSuccessful true and documentFormat, and an unmatched subclass gives
 * "UNKNOWN" with no further keys.
 */
fun BarCodeFormattedResult.toJson(): Map<String, Any?> {
    val documentFormat = when (this) {
        is AAMVADocument -> "AAMVA"
        is IDCardPDF417Document -> "ID_CARD_PDF_417"
        is SEPADocument -> "SEPA"
        is MedicalCertificateDocument -> "MEDICAL_CERTIFICATE"
        is BoardingPassDocument -> "BOARDING_PASS"
        is DEMedicalPlanDocument -> "DE_MEDICAL_PLAN"
        is VCardDocument -> "VCARD"
        is SwissQRDocument -> "SWISS_QR"
        is Gs1Document -> "GS1"
        else -> "UNKNOWN"
    }
    val result = mutableMapOf<String, Any?>(
        "parsedSuccessful" to true,
        "documentFormat" to documentFormat
    )
    // Parsed entries go in after the two base keys, so a parsed key with the same name overwrites
    // them.
    val parsedResult = parse()
    // Null values are skipped, so absent fields become missing keys rather than null entries.
    parsedResult?.forEach { (key, value) ->
        value?.let { result[key] = it }
    }
    return result
}

/**
 * These cases must track the documentFormat when above, because a type listed there but not here
 * gets no fields.
 */
private fun BarCodeFormattedResult.parse(): Map<String, Any?>? = when (this) {
    is AAMVADocument -> toJson()
    is BoardingPassDocument -> toJson()
    is Gs1Document -> toJson()
    is IDCardPDF417Document -> toJson()
    is MedicalCertificateDocument -> toJson()
    is DEMedicalPlanDocument -> toJson()
    is SEPADocument -> toJson()
    is SwissQRDocument -> toJson()
    is VCardDocument -> toJson()
    else -> null
}

// -- Settings --
fun List<String>.toSdkBarcodeFormats(): List<BarcodeFormat> = map { it.toSdkBarcodeFormat() }

fun BarcodeFormat.toJson(): String = SBNWJsonConverters.barcodeFormat.convertToJsonValue(this)

fun String.toSdkBarcodeFormat(): BarcodeFormat = SBNWJsonConverters.barcodeFormat.convertToSdkValue(this)

fun List<String>.toSdkBarcodeDocumentFormats(): List<BarcodeDocumentFormat> = map { it.toSdkBarcodeDocumentFormat() }

fun BarcodeDocumentFormat.toJson(): String = SBNWJsonConverters.barcodeDocumentFormat.convertToJsonValue(this)

fun String.toSdkBarcodeDocumentFormat(): BarcodeDocumentFormat = SBNWJsonConverters.barcodeDocumentFormat.convertToSdkValue(this)

/**
 * Names must match exactly, case included, so "mod10" throws SBSDKOptionNotHandled rather than
 * mapping to Mod10.
 */
fun String.toSdkMsiPlesseyChecksumAlgorithm(): MSIPlesseyChecksumAlgorithm = when (this) {
    "Mod1010" -> MSIPlesseyChecksumAlgorithm.Mod1010
    "Mod1110IBM" -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
    "Mod1110NCR" -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
    "Mod11IBM" -> MSIPlesseyChecksumAlgorithm.Mod11IBM
    "Mod11NCR" -> MSIPlesseyChecksumAlgorithm.Mod11NCR
    "None" -> MSIPlesseyChecksumAlgorithm.None
    "Mod10" -> MSIPlesseyChecksumAlgorithm.Mod10
    else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
}

/**
 * Only upper-case "LOW" and "HIGH" are accepted, and anything else throws.
 */
fun String.toSdkBarcodeDensity(): BarcodeDensity = when (this) {
    "LOW" -> BarcodeDensity.LOW
    "HIGH" -> BarcodeDensity.HIGH
    else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
}
