/*
 * Lists licensing features, each written to and read from JSON as its exact constant name.
 */
package io.gallero.sdk.kmp.licensing

import kotlinx.serialization.json.JsonPrimitive

enum class Feature(
    
) {
    BARCODE_SCANNER,
    CHECK_SCANNER,
    CREDIT_CARD_SCANNER,
    IMAGE_PROCESSING,
    DOCUMENT_SCANNER,
    LICENSE_PLATE_SCANNER,
    MEDICAL_CERTIFICATE_SCANNER,
    MRZ_SCANNER,
    OCR,
    TEXT_PATTERN_SCANNER,
    PDF_CREATION,
    ID_CARD_SCANNER,
    DRIVER_LICENSE_SCANNER,
    EHIC_SCANNER,
    DOCUMENT_CLASSIFICATION;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // valueOf matches case-sensitively, so "OCR" returns OCR while "ocr" throws
        // IllegalArgumentException.
        fun fromJson(json: String): Feature = valueOf(json)    }
}
