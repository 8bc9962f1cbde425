/*
 * Extension options written as their constant names. fromJson uses case-sensitive valueOf, which
 * throws IllegalArgumentException on unknown text.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class UpcEanExtensionBehavior {
    REQUIRE_2,
    REQUIRE_5,
    REQUIRE_ANY,
    IGNORE,
    ALLOW_2,
    ALLOW_5,
    ALLOW_ANY,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): UpcEanExtensionBehavior = UpcEanExtensionBehavior.valueOf(json)
    }
}
