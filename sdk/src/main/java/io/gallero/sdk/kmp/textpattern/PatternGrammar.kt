package io.gallero.sdk.kmp.textpattern

import kotlinx.serialization.json.JsonPrimitive

/**
 * Grammar selection for pattern validation.
 * @property REGEX Regular expression syntax.
 * @property WILDCARD Wildcard syntax for human-readable patterns: `*` for any number of chars, `?` for any single char. Other characters match literally, except "\" which can be used to escape wildcards.
 */
enum class PatternGrammar {
    /**
     * Entry names are the JSON form, so renaming one breaks reading of already serialized data.
     */
    WILDCARD,
    REGEX;

    // Convert PatternGrammar from its JSON name
    companion object {
        public fun fromJson(json: String): PatternGrammar {
            // Matching is exact and case-sensitive, so "regex" throws IllegalArgumentException.
            return valueOf(json)
        }
    }

    // Convert PatternGrammar to its JSON name
    fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }
}
