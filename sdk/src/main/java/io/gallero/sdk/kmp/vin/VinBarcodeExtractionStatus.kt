/*
 * Lists the outcomes of pulling a VIN from a barcode, written to JSON as the constant's name.
 */
package io.gallero.sdk.kmp.vin

import kotlinx.serialization.json.JsonPrimitive

/**
 * Result of extracting barcode path.
 */
enum class VinBarcodeExtractionStatus {
    SUCCESS,
    BARCODE_WITHOUT_VIN,
    NO_BARCODE_FOUND,
    BARCODE_EXTRACTION_DISABLED,
    ;

    fun toJson() = JsonPrimitive(name)

    companion object {
        // valueOf throws for any string that is not an exact, case-sensitive constant name.
        fun fromJson(json: String) = VinBarcodeExtractionStatus.valueOf(json)
    }
}
