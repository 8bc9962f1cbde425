package io.gallero.sdk.kmp.documentdata

import kotlinx.serialization.json.JsonPrimitive

/**
 * Whether a field's value, or a pair of dates, makes sense; the kmp form of
 * io.gallero.sdk.documentdata.ValueSemantics, written by name as the native side writes it.
 */
public enum class ValueSemantics {
    NONE,
    VALID,
    INVALID;

    public fun toJson(): JsonPrimitive = JsonPrimitive(name)

    public companion object {
        public fun fromJson(json: String): ValueSemantics = valueOf(json)
    }
}
