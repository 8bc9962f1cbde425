/*
 * Enumerates the GS1 handling modes, read from and written to JSON as each constant's exact name.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class Gs1Handling {
    PARSE,
    VALIDATE_STRUCTURE,
    DECODE_STRUCTURE,
    VALIDATE_FULL,
    DECODE_FULL;

    companion object {
        fun fromJson(json: String): Gs1Handling = valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

}
