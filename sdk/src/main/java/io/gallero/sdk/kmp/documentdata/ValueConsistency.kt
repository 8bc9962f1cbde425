/*
 * Lists the consistency outcomes for a value, serialized as their exact constant names.
 */
package io.gallero.sdk.kmp.documentdata

import kotlinx.serialization.json.JsonPrimitive

public enum class ValueConsistency {
    OK,
    OK_PUNCTUATION_UPPER_CASE_CLEANED,
    OK_DEBURRED,
    OK_DEBURRED_EXTENDED,
    OK_TRUNCATED,
    INCONSISTENT;

    public fun toJson(): JsonPrimitive = JsonPrimitive(name)
    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for any other text.
     */
    public companion object { public fun fromJson(json: String): ValueConsistency = valueOf(json) }
}
