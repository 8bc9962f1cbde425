/*
 * Translates barcode scanner settings between the V1 JSON configuration model and the SDK's own
 * enums and configuration objects. Each type gets a toSdk extension for the JSON-to-SDK direction
 * and a toJsonV1 extension for the reverse. The enum mappers without an else branch are exhaustive
 * when expressions, so adding a constant to either side breaks compilation until a branch is added
 * here. Not every pair round-trips exactly: several SDK engine modes collapse into one JSON value,
 * some values map to null, and the two configuration mappers fill absent JSON fields with fixed
 * defaults. A JSON-to-SDK-to-JSON trip can therefore return normalised rather than identical JSON.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.graphics.Color
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDialogFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.JsonConfirmationDialogConfiguration
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat

/** Maps V1 [JsonBarcodeFormat] to SDK [BarcodeFormat]. */
fun JsonBarcodeFormat.toSdk(): BarcodeFormat = when (this) {
    // Each JSON constant maps to the SDK constant of the same name. The return type is
    // non-nullable and there is no NONE branch, so every JSON format always yields a real SDK
    // format.
    JsonBarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
    JsonBarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
    JsonBarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
    JsonBarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
    JsonBarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
    JsonBarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
    JsonBarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
    JsonBarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
    JsonBarcodeFormat.ITF -> BarcodeFormat.ITF
    JsonBarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
    JsonBarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
    JsonBarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
    JsonBarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
    JsonBarcodeFormat.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
    JsonBarcodeFormat.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
    JsonBarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
    JsonBarcodeFormat.CODE_25 -> BarcodeFormat.CODE_25
    JsonBarcodeFormat.MICRO_QR_CODE -> BarcodeFormat.MICRO_QR_CODE
    JsonBarcodeFormat.USPS_INTELLIGENT_MAIL -> BarcodeFormat.USPS_INTELLIGENT_MAIL
    JsonBarcodeFormat.ROYAL_MAIL -> BarcodeFormat.ROYAL_MAIL
    JsonBarcodeFormat.JAPAN_POST -> BarcodeFormat.JAPAN_POST
    JsonBarcodeFormat.ROYAL_TNT_POST -> BarcodeFormat.ROYAL_TNT_POST
    JsonBarcodeFormat.AUSTRALIA_POST -> BarcodeFormat.AUSTRALIA_POST
    JsonBarcodeFormat.DATABAR_LIMITED -> BarcodeFormat.DATABAR_LIMITED
    JsonBarcodeFormat.GS1_COMPOSITE -> BarcodeFormat.GS1_COMPOSITE
    JsonBarcodeFormat.DATABAR -> BarcodeFormat.DATABAR
    JsonBarcodeFormat.DATABAR_EXPANDED -> BarcodeFormat.DATABAR_EXPANDED
    JsonBarcodeFormat.MICRO_PDF_417 -> BarcodeFormat.MICRO_PDF_417
    JsonBarcodeFormat.MAXI_CODE -> BarcodeFormat.MAXI_CODE
    JsonBarcodeFormat.RMQR_CODE -> BarcodeFormat.RMQR_CODE
    JsonBarcodeFormat.CODE_11 -> BarcodeFormat.CODE_11
    JsonBarcodeFormat.CODE_32 -> BarcodeFormat.CODE_32
    JsonBarcodeFormat.PHARMA_CODE -> BarcodeFormat.PHARMA_CODE
    JsonBarcodeFormat.PHARMA_CODE_TWO_TRACK -> BarcodeFormat.PHARMA_CODE_TWO_TRACK
    JsonBarcodeFormat.PZN_7 -> BarcodeFormat.PZN_7
    JsonBarcodeFormat.PZN_8 -> BarcodeFormat.PZN_8
}

/** Maps SDK [BarcodeFormat] to V1 [JsonBarcodeFormat]. Inverse of [toSdk]. */
fun BarcodeFormat.toJsonV1(): JsonBarcodeFormat? = when (this) {
    // Returns null only for BarcodeFormat.NONE, so callers building JSON format lists must handle
    // nulls; for example, a list holding QR_CODE and NONE maps to QR_CODE and null. Every other
    // SDK format maps to the same-named JSON constant.
    BarcodeFormat.AZTEC -> JsonBarcodeFormat.AZTEC
    BarcodeFormat.CODABAR -> JsonBarcodeFormat.CODABAR
    BarcodeFormat.CODE_39 -> JsonBarcodeFormat.CODE_39
    BarcodeFormat.CODE_93 -> JsonBarcodeFormat.CODE_93
    BarcodeFormat.CODE_128 -> JsonBarcodeFormat.CODE_128
    BarcodeFormat.DATA_MATRIX -> JsonBarcodeFormat.DATA_MATRIX
    BarcodeFormat.EAN_8 -> JsonBarcodeFormat.EAN_8
    BarcodeFormat.EAN_13 -> JsonBarcodeFormat.EAN_13
    BarcodeFormat.ITF -> JsonBarcodeFormat.ITF
    BarcodeFormat.PDF_417 -> JsonBarcodeFormat.PDF_417
    BarcodeFormat.QR_CODE -> JsonBarcodeFormat.QR_CODE
    BarcodeFormat.DATABAR -> JsonBarcodeFormat.DATABAR
    BarcodeFormat.DATABAR_EXPANDED -> JsonBarcodeFormat.DATABAR_EXPANDED
    BarcodeFormat.UPC_A -> JsonBarcodeFormat.UPC_A
    BarcodeFormat.UPC_E -> JsonBarcodeFormat.UPC_E
    BarcodeFormat.MSI_PLESSEY -> JsonBarcodeFormat.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5 -> JsonBarcodeFormat.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> JsonBarcodeFormat.INDUSTRIAL_2_OF_5
    BarcodeFormat.CODE_25 -> JsonBarcodeFormat.CODE_25
    BarcodeFormat.MICRO_QR_CODE -> JsonBarcodeFormat.MICRO_QR_CODE
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> JsonBarcodeFormat.USPS_INTELLIGENT_MAIL
    BarcodeFormat.ROYAL_MAIL -> JsonBarcodeFormat.ROYAL_MAIL
    BarcodeFormat.JAPAN_POST -> JsonBarcodeFormat.JAPAN_POST
    BarcodeFormat.ROYAL_TNT_POST -> JsonBarcodeFormat.ROYAL_TNT_POST
    BarcodeFormat.AUSTRALIA_POST -> JsonBarcodeFormat.AUSTRALIA_POST
    BarcodeFormat.DATABAR_LIMITED -> JsonBarcodeFormat.DATABAR_LIMITED
    BarcodeFormat.MICRO_PDF_417 -> JsonBarcodeFormat.MICRO_PDF_417
    BarcodeFormat.GS1_COMPOSITE -> JsonBarcodeFormat.GS1_COMPOSITE
    BarcodeFormat.MAXI_CODE -> JsonBarcodeFormat.MAXI_CODE
    BarcodeFormat.RMQR_CODE -> JsonBarcodeFormat.RMQR_CODE
    BarcodeFormat.CODE_11 -> JsonBarcodeFormat.CODE_11
    BarcodeFormat.CODE_32 -> JsonBarcodeFormat.CODE_32
    BarcodeFormat.PHARMA_CODE -> JsonBarcodeFormat.PHARMA_CODE
    BarcodeFormat.PHARMA_CODE_TWO_TRACK -> JsonBarcodeFormat.PHARMA_CODE_TWO_TRACK
    BarcodeFormat.PZN_8 -> JsonBarcodeFormat.PZN_8
    BarcodeFormat.PZN_7 -> JsonBarcodeFormat.PZN_7
    BarcodeFormat.NONE -> null // JsonBarcodeFormat has no NONE
}

/**
 * Maps the JSON engine mode to the SDK by name. The when covers exactly two JSON constants, so
 * NEXT_GEN and LEGACY are the only SDK engine modes reachable from JSON.
 */
fun JsonEngineMode.toSdk(): BarcodeScannerEngineMode {
    return when (this) {
        JsonEngineMode.NEXT_GEN -> BarcodeScannerEngineMode.NEXT_GEN
        JsonEngineMode.LEGACY -> BarcodeScannerEngineMode.LEGACY
    }
}

/** Maps SDK [BarcodeScannerEngineMode] to V1 [JsonEngineMode]. Inverse of [toSdk]. */
fun BarcodeScannerEngineMode.toJsonV1(): JsonEngineMode {
    return when (this) {
        BarcodeScannerEngineMode.LEGACY -> JsonEngineMode.LEGACY
        // Five NEXT_GEN variants all collapse to JSON NEXT_GEN, so this mapping loses information:
        // NEXT_GEN_FAR_DISTANCE becomes NEXT_GEN, and converting that back with toSdk gives plain
        // NEXT_GEN rather than the far-distance mode.
        BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER,
        BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER_FAR_DISTANCE,
        BarcodeScannerEngineMode.NEXT_GEN_FAR_DISTANCE,
        BarcodeScannerEngineMode.NEXT_GEN,
        BarcodeScannerEngineMode.NEXT_GEN_MAX_DISTANCE -> JsonEngineMode.NEXT_GEN
    }
}

/**
 * Maps each of the ten JSON document formats to the SDK constant of the same name, with no
 * fallback branch.
 */
fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat {
    return when (this) {
        JsonBarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
        JsonBarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
        JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
        JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
        JsonBarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
        JsonBarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
        JsonBarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
        JsonBarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
        JsonBarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
        JsonBarcodeDocumentFormat.HIBC -> BarcodeDocumentFormat.HIBC
    }
}

/** Maps SDK [BarcodeDocumentFormat] to V1 [JsonBarcodeDocumentFormat]. Inverse of [toSdk]. */
fun BarcodeDocumentFormat.toJsonV1(): JsonBarcodeDocumentFormat? {
    // The ten shared constants map one to one by name, matching the forward mapper above.
    return when (this) {
        BarcodeDocumentFormat.AAMVA -> JsonBarcodeDocumentFormat.AAMVA
        BarcodeDocumentFormat.BOARDING_PASS -> JsonBarcodeDocumentFormat.BOARDING_PASS
        BarcodeDocumentFormat.DE_MEDICAL_PLAN -> JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN
        BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE
        BarcodeDocumentFormat.ID_CARD_PDF_417 -> JsonBarcodeDocumentFormat.ID_CARD_PDF_417
        BarcodeDocumentFormat.SEPA -> JsonBarcodeDocumentFormat.SEPA
        BarcodeDocumentFormat.SWISS_QR -> JsonBarcodeDocumentFormat.SWISS_QR
        BarcodeDocumentFormat.VCARD -> JsonBarcodeDocumentFormat.VCARD
        BarcodeDocumentFormat.GS1 -> JsonBarcodeDocumentFormat.GS1
        BarcodeDocumentFormat.HIBC -> JsonBarcodeDocumentFormat.HIBC
        // No V1 counterpart
        BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE -> throw NotImplementedError()
    }
}

/** Maps V1 JSON checksum algorithm to SDK. Returns null for NONE. */
fun JsonMSIPlesseyChecksumAlgorithm.toSdk(): MsiPlesseyChecksumAlgorithm? {
    // JSON NONE becomes null rather than an SDK constant, hence the nullable return. Several
    // constants are renamed across the boundary: for example, JSON MOD_1010 becomes MOD_10_10 and
    // MOD_1110_IBM becomes MOD_11_10_IBM, so a new constant cannot be mapped by copying its name.
    return when (this) {
        JsonMSIPlesseyChecksumAlgorithm.NONE -> null
        JsonMSIPlesseyChecksumAlgorithm.MOD_10 -> MsiPlesseyChecksumAlgorithm.MOD_10
        JsonMSIPlesseyChecksumAlgorithm.MOD_11_IBM -> MsiPlesseyChecksumAlgorithm.MOD_11_IBM
        JsonMSIPlesseyChecksumAlgorithm.MOD_11_NCR -> MsiPlesseyChecksumAlgorithm.MOD_11_NCR
        JsonMSIPlesseyChecksumAlgorithm.MOD_1010 -> MsiPlesseyChecksumAlgorithm.MOD_10_10
        JsonMSIPlesseyChecksumAlgorithm.MOD_1110_IBM -> MsiPlesseyChecksumAlgorithm.MOD_11_10_IBM
        JsonMSIPlesseyChecksumAlgorithm.MOD_1110_NCR -> MsiPlesseyChecksumAlgorithm.MOD_11_10_NCR
    }
}

/** Maps V1 JSON GS1 handling to SDK. Returns null for NONE. */
fun JsonGs1HandlingMode.toSdk(): Gs1Handling? {
    // As with the checksum mapper, JSON NONE becomes null, and the other five modes map to SDK
    // constants of the same name.
    return when (this) {
        JsonGs1HandlingMode.NONE -> null
        JsonGs1HandlingMode.PARSE -> Gs1Handling.PARSE
        JsonGs1HandlingMode.VALIDATE_STRUCTURE -> Gs1Handling.VALIDATE_STRUCTURE
        JsonGs1HandlingMode.DECODE_STRUCTURE -> Gs1Handling.DECODE_STRUCTURE
        JsonGs1HandlingMode.VALIDATE_FULL -> Gs1Handling.VALIDATE_FULL
        JsonGs1HandlingMode.DECODE_FULL -> Gs1Handling.DECODE_FULL
    }
}

/** Maps V1 JSON Australia Post format to SDK. */
fun JsonAustraliaPostCustomerFormat.toSdk(): AustraliaPostCustomerFormat {
    // Both customer formats map by name, and no null or default case is involved.
    return when (this) {
        JsonAustraliaPostCustomerFormat.ALPHA_NUMERIC -> AustraliaPostCustomerFormat.ALPHA_NUMERIC
        JsonAustraliaPostCustomerFormat.NUMERIC -> AustraliaPostCustomerFormat.NUMERIC
    }
}

// === Reverse mappers: V2 → V1 JSON ===

/** Maps SDK [AustraliaPostCustomerFormat] to V1 [JsonAustraliaPostCustomerFormat]. Inverse of [toSdk]. */
fun AustraliaPostCustomerFormat.toJsonV1(): JsonAustraliaPostCustomerFormat {
    // Both directions cover exactly the same two constants, which makes this pair an exact round
    // trip.
    return when (this) {
        AustraliaPostCustomerFormat.ALPHA_NUMERIC -> JsonAustraliaPostCustomerFormat.ALPHA_NUMERIC
        AustraliaPostCustomerFormat.NUMERIC -> JsonAustraliaPostCustomerFormat.NUMERIC
    }
}

/** Maps SDK [MsiPlesseyChecksumAlgorithm] to V1 [JsonMSIPlesseyChecksumAlgorithm]. Inverse of [toSdk] (non-null variants only). */
fun MsiPlesseyChecksumAlgorithm.toJsonV1(): JsonMSIPlesseyChecksumAlgorithm {
    // No branch produces JSON NONE, because the forward mapper turns NONE into null. The caller
    // has to write NONE itself for a null SDK algorithm if the JSON should mirror the original
    // input.
    return when (this) {
        MsiPlesseyChecksumAlgorithm.MOD_10 -> JsonMSIPlesseyChecksumAlgorithm.MOD_10
        MsiPlesseyChecksumAlgorithm.MOD_11_IBM -> JsonMSIPlesseyChecksumAlgorithm.MOD_11_IBM
        MsiPlesseyChecksumAlgorithm.MOD_11_NCR -> JsonMSIPlesseyChecksumAlgorithm.MOD_11_NCR
        MsiPlesseyChecksumAlgorithm.MOD_10_10 -> JsonMSIPlesseyChecksumAlgorithm.MOD_1010
        MsiPlesseyChecksumAlgorithm.MOD_11_10_IBM -> JsonMSIPlesseyChecksumAlgorithm.MOD_1110_IBM
        MsiPlesseyChecksumAlgorithm.MOD_11_10_NCR -> JsonMSIPlesseyChecksumAlgorithm.MOD_1110_NCR
    }
}

/** Maps SDK [Gs1Handling] to V1 [JsonGs1HandlingMode]. Inverse of [toSdk] (non-null variants only). */
fun Gs1Handling.toJsonV1(): JsonGs1HandlingMode {
    // Like the checksum reverse mapper, this never yields JSON NONE. A null SDK value must become
    // NONE at the call site to undo the NONE-to-null step of toSdk.
    return when (this) {
        Gs1Handling.PARSE -> JsonGs1HandlingMode.PARSE
        Gs1Handling.VALIDATE_STRUCTURE -> JsonGs1HandlingMode.VALIDATE_STRUCTURE
        Gs1Handling.DECODE_STRUCTURE -> JsonGs1HandlingMode.DECODE_STRUCTURE
        Gs1Handling.VALIDATE_FULL -> JsonGs1HandlingMode.VALIDATE_FULL
        Gs1Handling.DECODE_FULL -> JsonGs1HandlingMode.DECODE_FULL
    }
}

// === Overlay mappers ===

fun JsonBarcodeOverlayTextFormat.toSdk(): BarcodeOverlayTextFormat {
    // Maps the three overlay text formats one to one. The selection overlay mapper below uses it
    // to fill textFormat.
    return when (this) {
        JsonBarcodeOverlayTextFormat.NONE -> BarcodeOverlayTextFormat.NONE
        JsonBarcodeOverlayTextFormat.CODE -> BarcodeOverlayTextFormat.CODE
        JsonBarcodeOverlayTextFormat.CODE_AND_TYPE -> BarcodeOverlayTextFormat.CODE_AND_TYPE
    }
}

/** Maps SDK [BarcodeOverlayTextFormat] to V1 [JsonBarcodeOverlayTextFormat]. Inverse of [toSdk]. */
fun BarcodeOverlayTextFormat.toJsonV1(): JsonBarcodeOverlayTextFormat {
    // Exhaustive over the three SDK text formats, so unlike the dialog format mappers it needs no
    // fallback branch.
    return when (this) {
        BarcodeOverlayTextFormat.NONE -> JsonBarcodeOverlayTextFormat.NONE
        BarcodeOverlayTextFormat.CODE -> JsonBarcodeOverlayTextFormat.CODE
        BarcodeOverlayTextFormat.CODE_AND_TYPE -> JsonBarcodeOverlayTextFormat.CODE_AND_TYPE
    }
}

/**
 * Builds the SDK dialog configuration. The two null booleans default to false, colours are
 * converted only when present and otherwise stay null, and titles and the message are passed
 * through as they are.
 */
fun JsonConfirmationDialogConfiguration.toSdk(): BarcodeConfirmationDialogConfiguration {
    return BarcodeConfirmationDialogConfiguration(
        resultWithConfirmationEnabled = this.resultWithConfirmationEnabled ?: false,
        title = this.dialogTitle,
        message = this.dialogMessage,
        confirmButtonTitle = this.confirmButtonTitle,
        retryButtonTitle = this.retryButtonTitle,
        buttonsAccentColor = this.dialogButtonsAccentColor?.toSdk(),
        isConfirmButtonFilled = this.confirmButtonFilled ?: false,
        filledConfirmButtonTextColor = this.confirmButtonFilledTextColor?.toSdk(),
        dialogTextFormat = when (this.dialogTextFormat) {
            // The else branch catches any value not matched here, including null if the JSON field
            // allows it, and defaults it to TYPE_AND_CODE. For example, a JSON dialog without a
            // text format gets TYPE_AND_CODE.
            JsonBarcodeDialogFormat.CODE -> BarcodeDialogFormat.CODE
            JsonBarcodeDialogFormat.TYPE_AND_CODE -> BarcodeDialogFormat.TYPE_AND_CODE
            else -> BarcodeDialogFormat.TYPE_AND_CODE
        },
    )
}

/** Maps SDK [BarcodeConfirmationDialogConfiguration] to V1 [JsonConfirmationDialogConfiguration]. Inverse of [toSdk]. */
fun BarcodeConfirmationDialogConfiguration.toJsonV1(): JsonConfirmationDialogConfiguration {
    // The three style fields are always set to null here, so a JSON-to-SDK-to-JSON round trip
    // drops any styles the input carried. Booleans are written as concrete values, so a JSON false
    // and a missing field both come back as false.
    return JsonConfirmationDialogConfiguration(
        resultWithConfirmationEnabled = this.resultWithConfirmationEnabled,
        dialogTextFormat = when (this.dialogTextFormat) {
            // Mirrors the forward mapping: anything besides CODE and TYPE_AND_CODE is written as
            // TYPE_AND_CODE.
            BarcodeDialogFormat.CODE -> JsonBarcodeDialogFormat.CODE
            BarcodeDialogFormat.TYPE_AND_CODE -> JsonBarcodeDialogFormat.TYPE_AND_CODE
            else -> JsonBarcodeDialogFormat.TYPE_AND_CODE
        },
        confirmButtonTitle = this.confirmButtonTitle,
        retryButtonTitle = this.retryButtonTitle,
        dialogButtonsAccentColor = this.buttonsAccentColor?.let { it.toJsonColor() },
        dialogTitle = this.title,
        dialogMessage = this.message,
        confirmButtonFilledTextColor = this.filledConfirmButtonTextColor?.let { it.toJsonColor() },
        confirmButtonFilled = this.isConfirmButtonFilled,
        confirmationDialogStyle = null,
        confirmationDialogConfirmButtonStyle = null,
        confirmationDialogRetryButtonStyle = null,
    )
}

/**
 * Fills each absent field with a fixed default: overlay and automatic selection off, text format
 * CODE, a white polygon, and black text on a white container. The three highlighted colours have
 * no default and stay null. For example, a JSON config that sets only textColor still gets
 * polygonColor Color.WHITE and textContainerColor Color.WHITE.
 */
fun JsonSelectionOverlayConfiguration.toSdk(): SelectionOverlayConfiguration {
    return SelectionOverlayConfiguration(
        overlayEnabled = overlayEnabled ?: false,
        automaticSelectionEnabled = automaticSelectionEnabled ?: false,
        textFormat = textFormat?.toSdk() ?: BarcodeOverlayTextFormat.CODE,
        polygonColor = polygonColor?.toSdk() ?: Color.WHITE,
        textColor = textColor?.toSdk() ?: Color.BLACK,
        textContainerColor = textContainerColor?.toSdk() ?: Color.WHITE,
        highlightedPolygonColor = highlightedPolygonColor?.toSdk(),
        highlightedTextColor = highlightedTextColor?.toSdk(),
        highlightedTextContainerColor = highlightedTextContainerColor?.toSdk(),
    )
}

/** Maps SDK [SelectionOverlayConfiguration] to V1 [JsonSelectionOverlayConfiguration]. Inverse of [toSdk]. */
fun SelectionOverlayConfiguration.toJsonV1(): JsonSelectionOverlayConfiguration {
    // The three base colours are always converted, while textFormat and the highlighted colours
    // are converted only when present. A config built by toSdk from empty JSON therefore comes
    // back with overlayEnabled false, textFormat CODE and the white, black and white colours
    // written out explicitly rather than left absent.
    return JsonSelectionOverlayConfiguration(
        overlayEnabled = this.overlayEnabled,
        automaticSelectionEnabled = this.automaticSelectionEnabled,
        textFormat = this.textFormat?.toJsonV1(),
        polygonColor = this.polygonColor.toJsonColor(),
        textColor = this.textColor.toJsonColor(),
        textContainerColor = this.textContainerColor.toJsonColor(),
        highlightedPolygonColor = this.highlightedPolygonColor?.let { it.toJsonColor() },
        highlightedTextColor = this.highlightedTextColor?.let { it.toJsonColor() },
        highlightedTextContainerColor = this.highlightedTextContainerColor?.let { it.toJsonColor() },
    )
}
