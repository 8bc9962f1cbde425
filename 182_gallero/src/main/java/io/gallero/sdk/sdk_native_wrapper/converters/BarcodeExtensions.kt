/*
 * Turns barcode scan results into string-keyed maps and converts string options into SDK barcode
 * settings. A scanning result becomes a "barcodes" list, each item becomes a map, and an item's
 * parsed document is added through BarCodeFormattedResult.toJson. That function gets a format
 * label from a type check and copies in the fields from the private parse dispatcher. The string
 * converters match names exactly or pass them to SBNWJsonConverters.
 */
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

/**
 * "parsedSuccessful" starts as false and turns true only when formattedResult is non-null. The
 * "formattedResult" key is left out entirely when there is no parsed document.
 */
fun BarcodeItem.toJson(): Map<String, Any?> {
    val json = mutableMapOf<String, Any?>(
        "text" to this.text,
        "textWithExtension" to this.textWithExtension,
        "type" to this.barcodeFormat.toJson(),
        "rawBytes" to this.rawBytes.toJson(),
        "parsedSuccessful" to false
    )

    this.formattedResult?.let {
        json["parsedSuccessful"] = true
        json["formattedResult"] = it.toJson()
    }

    return json
}

/**
 * A null receiver still gives a map with a "barcodes" key, set to an empty list, so callers always
 * find that key.
 */
fun BarcodeScanningResult?.toJson(): Map<String, Any?> {
    var barcodes: List<Map<String, Any?>> = mutableListOf()
    this?.let {
        barcodes = it.barcodeItems.map { item -> item.toJson() }
    }
    return mapOf("barcodes" to barcodes)
}

/**
 * Example: an AAMVADocument gets "documentFormat" = "AAMVA", and every non-null entry from its own
 * toJson is then merged in. A type matched by no branch gets "UNKNOWN" and no extra fields,
 * because parse returns null for it.
 */
fun BarCodeFormattedResult.toJson(): Map<String, Any?> {

    val documentFormat: String = when {
        this is AAMVADocument -> "AAMVA"
        this is IDCardPDF417Document -> "ID_CARD_PDF_417"
        this is SEPADocument -> "SEPA"
        this is MedicalCertificateDocument -> "MEDICAL_CERTIFICATE"
        this is BoardingPassDocument -> "BOARDING_PASS"
        this is DEMedicalPlanDocument -> "DE_MEDICAL_PLAN"
        this is VCardDocument -> "VCARD"
        this is SwissQRDocument -> "SWISS_QR"
        this is Gs1Document -> "GS1"
        else -> "UNKNOWN"
    }

    val result: MutableMap<String, Any?> = mutableMapOf(
        "parsedSuccessful" to true,
        "documentFormat" to documentFormat
    )

    // Null values from the document map are dropped, not stored as null. A document key named
    // "parsedSuccessful" or "documentFormat" would overwrite the two preset entries.
    parse()?.let {
        it.keys.forEach { key: String ->
            val element: Any? = it[key]
            if (element != null) {
                result[key] = element
            }
        }
    }

    return result
}

/**
 * Picks the document-specific toJson by runtime type. The types checked here must stay in step
 * with the label branches in BarCodeFormattedResult.toJson, or a labelled document will have no
 * fields.
 */
private fun BarCodeFormattedResult.parse(): Map<String, Any?>? {
    if (this is AAMVADocument) {
        return this.toJson()
    }
    if (this is BoardingPassDocument) {
        return this.toJson()
    }
    if (this is Gs1Document) {
        return this.toJson()
    }
    if (this is IDCardPDF417Document) {
        return this.toJson()
    }
    if (this is MedicalCertificateDocument) {
        return this.toJson()
    }

    if (this is DEMedicalPlanDocument) {
        return this.toJson()
    }

    if (this is SEPADocument) {
        return this.toJson()
    }

    if (this is SwissQRDocument) {
        return this.toJson()
    }

    if (this is VCardDocument) {
        return this.toJson()
    }

    return null
}

// converters
fun List<String>.toSdkBarcodeFormats(): List<BarcodeFormat> {
    return this.map { it.toSdkBarcodeFormat() }
}

fun BarcodeFormat.toJson(): String {
    // The cast throws if the converter gives back anything other than a non-null String.
    return (SBNWJsonConverters.barcodeFormat.convertToJsonValue(this)) as String
}

fun String.toSdkBarcodeFormat(): BarcodeFormat {
    return (SBNWJsonConverters.barcodeFormat.convertToSdkValue(this)) as BarcodeFormat
}

fun List<String>.toSdkBarcodeDocumentFormats(): List<BarcodeDocumentFormat> {
    return this.map { it.toSdkBarcodeDocumentFormat() }
}

fun BarcodeDocumentFormat.toJson(): String {
    return (SBNWJsonConverters.barcodeDocumentFormat.convertToJsonValue(this)) as String
}

fun String.toSdkBarcodeDocumentFormat(): BarcodeDocumentFormat {
    return (SBNWJsonConverters.barcodeDocumentFormat.convertToSdkValue(this)) as BarcodeDocumentFormat
}

/**
 * Matching is exact and case-sensitive. For example, "mod10" does not match "Mod10" and throws
 * SBSDKOptionNotHandled.
 */
fun String.toSdkMsiPlesseyChecksumAlgorithm(): MSIPlesseyChecksumAlgorithm {
    return when (this) {
        "Mod1010" -> MSIPlesseyChecksumAlgorithm.Mod1010
        "Mod1110IBM" -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
        "Mod1110NCR" -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
        "Mod11IBM" -> MSIPlesseyChecksumAlgorithm.Mod11IBM
        "Mod11NCR" -> MSIPlesseyChecksumAlgorithm.Mod11NCR
        "None" -> MSIPlesseyChecksumAlgorithm.None
        "Mod10" -> MSIPlesseyChecksumAlgorithm.Mod10
        else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
    }
}

/**
 * Only the uppercase "LOW" and "HIGH" are accepted; any other string throws SBSDKOptionNotHandled.
 */
fun String.toSdkBarcodeDensity(): BarcodeDensity {
    return when (this) {
        "LOW" -> BarcodeDensity.LOW
        "HIGH" -> BarcodeDensity.HIGH
        else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
    }
}
