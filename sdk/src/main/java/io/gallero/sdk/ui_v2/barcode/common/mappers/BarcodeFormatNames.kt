/*
 * Gives each BarcodeFormat constant a fixed English display label. The when has no else branch, so
 * adding a constant to BarcodeFormat without a label here stops compilation.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeFormat

/**
 * Extension function on BarcodeFormat to get its human-readable name.
 */
@Suppress("CyclomaticComplexMethod")
fun BarcodeFormat.getName(): String {
    // Each constant gets its own branch so the function stays a flat lookup. That branch count is
    // what the suppressed complexity rule would otherwise flag.
    return when (this) {
        BarcodeFormat.AZTEC -> "Aztec"
        BarcodeFormat.CODABAR -> "Codabar"
        BarcodeFormat.CODE_39 -> "Code 39"
        BarcodeFormat.CODE_93 -> "Code 93"
        BarcodeFormat.CODE_128 -> "Code 128"
        BarcodeFormat.DATA_MATRIX -> "Datamatrix"
        BarcodeFormat.EAN_8 -> "EAN 8"
        BarcodeFormat.EAN_13 -> "EAN 13"
        BarcodeFormat.ITF -> "ITF"
        BarcodeFormat.PDF_417 -> "PDF 417"
        // The QR family drops the word Code, giving QR, Micro QR and RMQR.
        BarcodeFormat.QR_CODE -> "QR"
        BarcodeFormat.DATABAR -> "Databar"
        BarcodeFormat.DATABAR_EXPANDED -> "Databar Expanded"
        BarcodeFormat.UPC_A -> "UPC A"
        BarcodeFormat.UPC_E -> "UPC E"
        BarcodeFormat.CODE_25 -> "Code 25"
        BarcodeFormat.MICRO_QR_CODE -> "Micro QR"
        BarcodeFormat.MSI_PLESSEY -> "MSI Plessey"
        BarcodeFormat.IATA_2_OF_5 -> "IATA 2 of 5"
        BarcodeFormat.INDUSTRIAL_2_OF_5 -> "Industrial 2 of 5"
        BarcodeFormat.USPS_INTELLIGENT_MAIL -> "USPS Intelligent Mail"
        BarcodeFormat.ROYAL_MAIL -> "Royal Mail"
        BarcodeFormat.JAPAN_POST -> "Japan Post"
        BarcodeFormat.ROYAL_TNT_POST -> "Royal TNT Post"
        BarcodeFormat.AUSTRALIA_POST -> "Australian Post"
        BarcodeFormat.DATABAR_LIMITED -> "Databar Limited"
        BarcodeFormat.GS1_COMPOSITE -> "GS1 Composite"
        BarcodeFormat.MICRO_PDF_417 -> "Micro PDF 417"
        BarcodeFormat.MAXI_CODE -> "Maxicode"
        BarcodeFormat.RMQR_CODE -> "RMQR"
        BarcodeFormat.CODE_11 -> "Code 11"
        BarcodeFormat.CODE_32 -> "Code 32"
        // NONE still returns a readable label instead of an empty string.
        BarcodeFormat.NONE -> "None"
        BarcodeFormat.PHARMA_CODE -> "Pharma Code"
        BarcodeFormat.PHARMA_CODE_TWO_TRACK -> "Pharma Code Two Track"
        BarcodeFormat.PZN_7 -> "PZN 7"
        BarcodeFormat.PZN_8 -> "PZN 8"
    }
}
