/*
 * A validator that pairs a required pattern string with optional allowed characters, a
 * substring-match flag and a grammar choice. toJson writes all four fields under the "_type" key
 * that ContentValidator.invoke dispatches on. fromJson parses text, turns it into a map and goes
 * through the map constructor. In that constructor, only "pattern" must be present, and every
 * other key falls back to the primary constructor's defaults.
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * pattern has no default, so it must be given whenever an instance is built.
 */
data class PatternContentValidator(
    var allowedCharacters: String = "",
    var pattern: String,
    var matchSubstring: Boolean = false,
    var patternGrammar: PatternGrammar = PatternGrammar.WILDCARD
) : ContentValidator() {

    // Type identifier
    override val _type: String = "PatternContentValidator"

    // Secondary constructor for creating from a map
    constructor(source: Map<String, Any?>) : this(
        allowedCharacters = if (source.containsKey("allowedCharacters")) source["allowedCharacters"] as String else "",
        pattern = source.getValue("pattern") as String,
        matchSubstring = if (source.containsKey("matchSubstring")) source["matchSubstring"] as Boolean else false,
        patternGrammar = if (source.containsKey("patternGrammar")) PatternGrammar.fromJson(source["patternGrammar"] as String) else PatternGrammar.WILDCARD
    )

    // Converts to a JSON object
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        // The "_type" written here must match the string checked in ContentValidator.invoke, or
        // decoding the output fails.
        return buildJsonObject {
            put("_type", JsonPrimitive("PatternContentValidator"))
            put("allowedCharacters", JsonPrimitive(allowedCharacters))
            put("pattern", JsonPrimitive(pattern))
            put("matchSubstring", JsonPrimitive(matchSubstring))
            // The grammar is written by enum name, such as "REGEX", and read back with valueOf. An
            // unknown name therefore throws IllegalArgumentException when decoding.
            put("patternGrammar", patternGrammar.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }



    companion object {

        fun fromJson(jsonString: String): PatternContentValidator {
            // The input {"_type":"PatternContentValidator","pattern":"A*"} yields
            // allowedCharacters "", matchSubstring false and grammar WILDCARD. If "pattern" is
            // absent, getValue throws NoSuchElementException.
            return PatternContentValidator(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject() as Map<String, Any?>)
        }
    }
}
