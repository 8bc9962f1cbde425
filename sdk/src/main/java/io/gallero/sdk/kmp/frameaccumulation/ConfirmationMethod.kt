/*
 * Two confirmation modes that convert to and from JSON by exact, case-sensitive constant name;
 * fromJson throws on any other text.
 */
package io.gallero.sdk.kmp.frameaccumulation

import kotlinx.serialization.json.JsonPrimitive

enum class ConfirmationMethod { EXACT, INTERPOLATE;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): ConfirmationMethod = ConfirmationMethod.valueOf(json)
    }
}
