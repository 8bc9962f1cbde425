/*
 * Enumerates 1D confirmation levels, converted to and from JSON by exact constant name; unknown
 * names throw.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class OneDConfirmationMode {
    NONE,
    MINIMAL,
    MODERATE,
    THOROUGH;

    companion object {
        fun fromJson(json: String): OneDConfirmationMode = valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

}
