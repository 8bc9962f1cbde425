package io.gallero.sdk.textpattern

import kotlin.jvm.JvmStatic

/**
 * Grammars in which a text pattern can be written.
 */
enum class PatternGrammar {
    /**
     * Wildcard grammar.
     */
    WILDCARD,

    /**
     * Regular expression grammar.
     */
    REGEX;

    /**
     * Get a json-compatible representation of the enum
     */
    fun toJson(): String = name

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for any string that is not an
     * exact constant name, so only toJson output round-trips.
     */
    companion object {
        /**
         * Create an enum from a json-compatible representation of the enum
         */
        @JvmStatic
        fun fromJson(
            json: String
        ): PatternGrammar =
            PatternGrammar.valueOf(json)
    }
}
