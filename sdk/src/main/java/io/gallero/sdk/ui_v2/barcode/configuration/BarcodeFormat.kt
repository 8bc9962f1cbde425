/*
 * Enumerates the barcode symbologies and converts each to and from a string spelled exactly like
 * its constant name. fromJson and toJson together give a round trip for every constant, and
 * strings outside the list are refused rather than mapped to a fallback.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * The JSON mapping uses explicit strings rather than the constant's position, so reordering
 * constants does not change serialized values.
 */
enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_25,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    MICRO_QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    GS1_COMPOSITE;


    companion object {
        /**
         * Matching is exact and case-sensitive, so "qr_code" or " QR_CODE" throws
         * IllegalArgumentException instead of resolving; a new constant needs its own branch here
         * before it can be parsed.
         */
        fun fromJson(value: String): BarcodeFormat {
            return when (value) {
                "AZTEC" -> AZTEC
                "CODABAR" -> CODABAR
                "CODE_25" -> CODE_25
                "CODE_39" -> CODE_39
                "CODE_93" -> CODE_93
                "CODE_128" -> CODE_128
                "DATA_MATRIX" -> DATA_MATRIX
                "EAN_8" -> EAN_8
                "EAN_13" -> EAN_13
                "ITF" -> ITF
                "PDF_417" -> PDF_417
                "QR_CODE" -> QR_CODE
                "MICRO_QR_CODE" -> MICRO_QR_CODE
                "DATABAR" -> DATABAR
                "DATABAR_EXPANDED" -> DATABAR_EXPANDED
                "UPC_A" -> UPC_A
                "UPC_E" -> UPC_E
                "MSI_PLESSEY" -> MSI_PLESSEY
                "IATA_2_OF_5" -> IATA_2_OF_5
                "INDUSTRIAL_2_OF_5" -> INDUSTRIAL_2_OF_5
                "USPS_INTELLIGENT_MAIL" -> USPS_INTELLIGENT_MAIL
                "ROYAL_MAIL" -> ROYAL_MAIL
                "JAPAN_POST" -> JAPAN_POST
                "ROYAL_TNT_POST" -> ROYAL_TNT_POST
                "AUSTRALIA_POST" -> AUSTRALIA_POST
                "DATABAR_LIMITED" -> DATABAR_LIMITED
                "GS1_COMPOSITE" -> GS1_COMPOSITE
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }

    /**
     * The when has no else branch, so adding a constant without a string here stops the build;
     * each string must equal the one fromJson matches, e.g. DATABAR_LIMITED writes
     * "DATABAR_LIMITED", which reads back as DATABAR_LIMITED.
     */
    fun toJson(): String {
        return when(this) {
            AZTEC -> "AZTEC"
            CODABAR -> "CODABAR"
            CODE_25 -> "CODE_25"
            CODE_39 -> "CODE_39"
            CODE_93 -> "CODE_93"
            CODE_128 -> "CODE_128"
            DATA_MATRIX -> "DATA_MATRIX"
            EAN_8 -> "EAN_8"
            EAN_13 -> "EAN_13"
            ITF -> "ITF"
            PDF_417 -> "PDF_417"
            QR_CODE -> "QR_CODE"
            MICRO_QR_CODE -> "MICRO_QR_CODE"
            DATABAR -> "DATABAR"
            DATABAR_EXPANDED -> "DATABAR_EXPANDED"
            UPC_A -> "UPC_A"
            UPC_E -> "UPC_E"
            MSI_PLESSEY -> "MSI_PLESSEY"
            IATA_2_OF_5 -> "IATA_2_OF_5"
            INDUSTRIAL_2_OF_5 -> "INDUSTRIAL_2_OF_5"
            USPS_INTELLIGENT_MAIL -> "USPS_INTELLIGENT_MAIL"
            ROYAL_MAIL -> "ROYAL_MAIL"
            JAPAN_POST -> "JAPAN_POST"
            ROYAL_TNT_POST -> "ROYAL_TNT_POST"
            AUSTRALIA_POST -> "AUSTRALIA_POST"
            DATABAR_LIMITED -> "DATABAR_LIMITED"
            GS1_COMPOSITE -> "GS1_COMPOSITE"
        }
    }
}
