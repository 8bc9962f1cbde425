/*
 * Enumerates barcode formats and offers two preset lists of them, neither of which contains
 * UNKNOWN.
 */
package io.gallero.sdk.barcode.entity

/**
 * All supported 1D and 2D Barcode formats for SDK detection module.
 */
enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    UNKNOWN;

    companion object {
        @JvmField
        val COMMON_CODES = listOf(AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E)
        /**
         * Lists the same formats as COMMON_CODES plus MSI_PLESSEY, still leaving out UNKNOWN.
         */
        @JvmField
        val ALL_CODES = listOf(AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E, MSI_PLESSEY)
    }
}
