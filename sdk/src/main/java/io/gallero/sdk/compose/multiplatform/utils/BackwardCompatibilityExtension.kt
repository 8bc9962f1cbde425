/*
 * Converts this layer's barcode configuration values into the matching values of the
 * io.gallero.sdk.barcode types, with one extension function per type. Each branch pairs constants
 * of the same name, so the conversion is by name and one to one, and neither function has a
 * failure case. The target types share their simple names with the imported configuration types,
 * which is why they are written out in full.
 */
package io.gallero.sdk.compose.multiplatform.utils

import io.gallero.sdk.compose.multiplatform.configuration.BarcodeDocumentFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeFormat

/**
 * Every branch returns a constant, and with no else branch the when must cover each value of the
 * receiver type. Adding a value to BarcodeFormat therefore stops this from compiling until a
 * branch is added here. For example, BarcodeFormat.QR_CODE.toV1BarcodeFormat() returns
 * io.gallero.sdk.barcode.BarcodeFormat.QR_CODE.
 */
public fun BarcodeFormat.toV1BarcodeFormat(): io.gallero.sdk.barcode.BarcodeFormat = when (this) {
    BarcodeFormat.AZTEC                -> io.gallero.sdk.barcode.BarcodeFormat.AZTEC
    BarcodeFormat.CODABAR              -> io.gallero.sdk.barcode.BarcodeFormat.CODABAR
    BarcodeFormat.CODE_25              -> io.gallero.sdk.barcode.BarcodeFormat.CODE_25
    BarcodeFormat.CODE_39              -> io.gallero.sdk.barcode.BarcodeFormat.CODE_39
    BarcodeFormat.CODE_93              -> io.gallero.sdk.barcode.BarcodeFormat.CODE_93
    BarcodeFormat.CODE_128             -> io.gallero.sdk.barcode.BarcodeFormat.CODE_128
    BarcodeFormat.DATA_MATRIX          -> io.gallero.sdk.barcode.BarcodeFormat.DATA_MATRIX
    BarcodeFormat.EAN_8                -> io.gallero.sdk.barcode.BarcodeFormat.EAN_8
    BarcodeFormat.EAN_13               -> io.gallero.sdk.barcode.BarcodeFormat.EAN_13
    BarcodeFormat.ITF                  -> io.gallero.sdk.barcode.BarcodeFormat.ITF
    BarcodeFormat.PDF_417              -> io.gallero.sdk.barcode.BarcodeFormat.PDF_417
    BarcodeFormat.QR_CODE              -> io.gallero.sdk.barcode.BarcodeFormat.QR_CODE
    BarcodeFormat.MICRO_QR_CODE        -> io.gallero.sdk.barcode.BarcodeFormat.MICRO_QR_CODE
    BarcodeFormat.DATABAR              -> io.gallero.sdk.barcode.BarcodeFormat.DATABAR
    BarcodeFormat.DATABAR_EXPANDED     -> io.gallero.sdk.barcode.BarcodeFormat.DATABAR_EXPANDED
    BarcodeFormat.UPC_A                -> io.gallero.sdk.barcode.BarcodeFormat.UPC_A
    BarcodeFormat.UPC_E                -> io.gallero.sdk.barcode.BarcodeFormat.UPC_E
    BarcodeFormat.MSI_PLESSEY          -> io.gallero.sdk.barcode.BarcodeFormat.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5          -> io.gallero.sdk.barcode.BarcodeFormat.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5    -> io.gallero.sdk.barcode.BarcodeFormat.INDUSTRIAL_2_OF_5
    BarcodeFormat.USPS_INTELLIGENT_MAIL-> io.gallero.sdk.barcode.BarcodeFormat.USPS_INTELLIGENT_MAIL
    BarcodeFormat.ROYAL_MAIL           -> io.gallero.sdk.barcode.BarcodeFormat.ROYAL_MAIL
    BarcodeFormat.JAPAN_POST           -> io.gallero.sdk.barcode.BarcodeFormat.JAPAN_POST
    BarcodeFormat.ROYAL_TNT_POST       -> io.gallero.sdk.barcode.BarcodeFormat.ROYAL_TNT_POST
    BarcodeFormat.AUSTRALIA_POST       -> io.gallero.sdk.barcode.BarcodeFormat.AUSTRALIA_POST
    BarcodeFormat.DATABAR_LIMITED      -> io.gallero.sdk.barcode.BarcodeFormat.DATABAR_LIMITED
    // GS1_COMPOSITE is a barcode format here, apart from the GS1 value of BarcodeDocumentFormat.
    // The two belong to separate types and go through separate functions.
    BarcodeFormat.GS1_COMPOSITE        -> io.gallero.sdk.barcode.BarcodeFormat.GS1_COMPOSITE
    BarcodeFormat.MICRO_PDF_417        -> io.gallero.sdk.barcode.BarcodeFormat.MICRO_PDF_417
    BarcodeFormat.MAXI_CODE            -> io.gallero.sdk.barcode.BarcodeFormat.MAXI_CODE
    BarcodeFormat.RMQR_CODE            -> io.gallero.sdk.barcode.BarcodeFormat.RMQR_CODE
    BarcodeFormat.CODE_11              -> io.gallero.sdk.barcode.BarcodeFormat.CODE_11
    BarcodeFormat.CODE_32              -> io.gallero.sdk.barcode.BarcodeFormat.CODE_32
}

/**
 * Has no explicit modifier but is public like toV1BarcodeFormat, since Kotlin's default visibility
 * is public. The same exhaustive when applies: a new BarcodeDocumentFormat value needs its own
 * branch before this compiles. SWISS_QR, for example, maps to
 * io.gallero.sdk.barcode.BarcodeDocumentFormat.SWISS_QR.
 */
fun BarcodeDocumentFormat.toV1BarcodeDocumentFormat(): io.gallero.sdk.barcode.BarcodeDocumentFormat = when (this) {
    BarcodeDocumentFormat.GS1               -> io.gallero.sdk.barcode.BarcodeDocumentFormat.GS1
    BarcodeDocumentFormat.SEPA              -> io.gallero.sdk.barcode.BarcodeDocumentFormat.SEPA
    BarcodeDocumentFormat.AAMVA             -> io.gallero.sdk.barcode.BarcodeDocumentFormat.AAMVA
    BarcodeDocumentFormat.VCARD             -> io.gallero.sdk.barcode.BarcodeDocumentFormat.VCARD
    BarcodeDocumentFormat.SWISS_QR          -> io.gallero.sdk.barcode.BarcodeDocumentFormat.SWISS_QR
    BarcodeDocumentFormat.BOARDING_PASS     -> io.gallero.sdk.barcode.BarcodeDocumentFormat.BOARDING_PASS
    BarcodeDocumentFormat.DE_MEDICAL_PLAN   -> io.gallero.sdk.barcode.BarcodeDocumentFormat.DE_MEDICAL_PLAN
    BarcodeDocumentFormat.MEDICAL_CERTIFICATE-> io.gallero.sdk.barcode.BarcodeDocumentFormat.MEDICAL_CERTIFICATE
    BarcodeDocumentFormat.ID_CARD_PDF_417   -> io.gallero.sdk.barcode.BarcodeDocumentFormat.ID_CARD_PDF_417
}
