/*
 * A sealed base for two content validator kinds that rebuilds a validator from a decoded key-value
 * map. The companion's invoke reads "_type" and hands the whole map to the matching subclass's map
 * constructor. Each subclass writes the same "_type" back in toJson, so its output can be decoded
 * here again.
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/**
 * Base class defining a content validator for different types of validation.
 */
sealed class ContentValidator {
    abstract val _type: String

    //Abstract methods
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        /**
         * A missing or unrecognised "_type" throws IllegalArgumentException. For example, a map
         * without the key reports "Unknown child class name: null".
         */
        operator fun invoke(source: Map<String, Any?>): ContentValidator = when (source["_type"]) {
            "DefaultContentValidator" -> DefaultContentValidator(source)
            "PatternContentValidator" -> PatternContentValidator(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        fun defaultContentValidator(): DefaultContentValidator = DefaultContentValidator()
        fun patternContentValidator(pattern: String): PatternContentValidator =
            PatternContentValidator(pattern = pattern)
    }
}
