package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

/**
 * Scanning format with fixed customer information length.
 */
enum class AustraliaPostCustomerFormat {
    /** Fixed length customer information is numeric (0-9) */
    NUMERIC,
    /** Fixed length customer information is alpha-numeric (A-Z, 0-9) */
    ALPHA_NUMERIC;

    fun toJson() = JsonPrimitive(this.name)

    companion object {
        // valueOf is case-sensitive and throws IllegalArgumentException for any string that is not
        // an exact constant name.
        fun fromJson(json: String): AustraliaPostCustomerFormat {
            return valueOf(json)
        }
    }
}
