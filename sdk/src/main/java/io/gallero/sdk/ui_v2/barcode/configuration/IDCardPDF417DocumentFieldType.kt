/*
 * Enumerates the eight field kinds an ID card PDF417 result can carry and converts them to and
 * from JSON strings that equal the constant names.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class IDCardPDF417DocumentFieldType {
    FIRST_NAME,
    LAST_NAME,
    DOCUMENT_CODE,
    BIRTH_DATE,
    DATE_ISSUED,
    DATE_EXPIRED,
    OPTIONAL_1,
    UNKNOWN;

    fun toJson(): String {
        return when (this) {
            FIRST_NAME -> "FIRST_NAME"
            LAST_NAME -> "LAST_NAME"
            DOCUMENT_CODE -> "DOCUMENT_CODE"
            BIRTH_DATE -> "BIRTH_DATE"
            DATE_ISSUED -> "DATE_ISSUED"
            DATE_EXPIRED -> "DATE_EXPIRED"
            OPTIONAL_1 -> "OPTIONAL_1"
            UNKNOWN -> "UNKNOWN"
        }
    }

    companion object {
        /**
         * UNKNOWN is returned only for the literal string "UNKNOWN", and any other unrecognized
         * name throws IllegalArgumentException rather than mapping to UNKNOWN.
         */
        fun fromJson(value: String): IDCardPDF417DocumentFieldType {
            return when (value) {
                "FIRST_NAME" -> FIRST_NAME
                "LAST_NAME" -> LAST_NAME
                "DOCUMENT_CODE" -> DOCUMENT_CODE
                "BIRTH_DATE" -> BIRTH_DATE
                "DATE_ISSUED" -> DATE_ISSUED
                "DATE_EXPIRED" -> DATE_EXPIRED
                "OPTIONAL_1" -> OPTIONAL_1
                "UNKNOWN" -> UNKNOWN
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}
