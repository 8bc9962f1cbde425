package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

/**
 * Selector for the navigation bar appearance during the scanning process.
 */
public enum class NavigationBarMode {
    /**
     * Navigation bar with dark content.
     */
    DARK,

    /**
     * Navigation bar with light content.
     */
    LIGHT,

    /**
     * Hidden navigation bar.
     */
    HIDDEN,
    ;

    /**
     * Writes the constant name, so renaming a constant changes the serialized form.
     */
    public fun toJson(): JsonPrimitive = JsonPrimitive(name)

    public companion object {
        // Case-sensitive; any name other than DARK, LIGHT or HIDDEN throws
        // IllegalArgumentException.
        public fun fromJson(json: String): NavigationBarMode = NavigationBarMode.valueOf(json)
    }
}
