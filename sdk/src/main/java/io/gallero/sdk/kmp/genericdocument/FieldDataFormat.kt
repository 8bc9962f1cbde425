package io.gallero.sdk.kmp.genericdocument

import kotlinx.serialization.json.JsonPrimitive

enum class FieldDataFormat {
    /**
     * ISO date
     */
    ISO_DATE,

    /**
     * ISO country code - alpha 2
     */
    ISO_COUNTRY_ALPHA_2,

    /**
     * ISO country code - alpha 3
     */
    ISO_COUNTRY_ALPHA_3,

    /**
     * ISO country code - numeric
     */
    ISO_COUNTRY_NUMERIC,

    /**
     * Country name
     */
    ISO_COUNTRY_NAME,

    /**
     * Gender
     */
    GENDER, ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // Expects the exact constant name as written by toJson(); unknown or lowercase strings
        // throw IllegalArgumentException.
        fun fromJson(json: String): FieldDataFormat = valueOf(json)
    }
}
