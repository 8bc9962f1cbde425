/*
 * Lists the two sheet display modes and converts each to and from its exact constant name.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import kotlinx.serialization.json.JsonPrimitive

public enum class SheetMode {
    BUTTON,
    COLLAPSED_SHEET;

    public fun toJson(): JsonPrimitive = JsonPrimitive(name)

    public companion object {
        // Case-sensitive; any unknown name throws IllegalArgumentException.
        public fun fromJson(json: String): SheetMode = valueOf(json)
    }
}
