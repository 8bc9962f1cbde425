/*
 * Lists the barcode symbologies the SDK names and converts each to and from JSON as its constant
 * name, so renaming a constant changes the serialized form.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class BarcodeFormat {
    NONE,
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXI_CODE,
    PDF_417,
    QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    CODE_25,
    MICRO_QR_CODE,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    MICRO_PDF_417,
    GS1_COMPOSITE,
    RMQR_CODE,
    CODE_11,
    CODE_32,
    PHARMA_CODE,
    PHARMA_CODE_TWO_TRACK,
    PZN_7,
    PZN_8;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }
    companion object {
        fun fromJson(json: String): BarcodeFormat {
            // Matching is exact and case-sensitive: "QR_CODE" works, while "qr_code" or an unknown
            // name throws IllegalArgumentException.
            return BarcodeFormat.valueOf(json)
        }
    }
}
