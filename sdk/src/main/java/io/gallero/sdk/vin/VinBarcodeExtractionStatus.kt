package io.gallero.sdk.vin

/**
 * Result of extracting the VIN from a barcode.
 */
enum class VinBarcodeExtractionStatus {
    SUCCESS,
    BARCODE_WITHOUT_VIN,
    NO_BARCODE_FOUND,
    BARCODE_EXTRACTION_DISABLED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): VinBarcodeExtractionStatus = valueOf(json)
    }
}
