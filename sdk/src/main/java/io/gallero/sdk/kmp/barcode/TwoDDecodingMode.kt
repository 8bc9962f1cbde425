/*
 * Two decoding effort levels, written as the constant name; fromJson accepts only an exact name,
 * else throws.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class TwoDDecodingMode {
    LOW_EFFORT,
    HIGH_EFFORT,
    ;
    fun toJson(): JsonPrimitive = JsonPrimitive(name)
    companion object {
        fun fromJson(json: String): TwoDDecodingMode = TwoDDecodingMode.valueOf(json)
    }
}
