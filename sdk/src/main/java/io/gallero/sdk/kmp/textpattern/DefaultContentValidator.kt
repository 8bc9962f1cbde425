/*
 * A validator that carries only an allowedCharacters string and converts it to and from JSON.
 * toJson builds a two-key object, and toJsonString encodes that object as text. fromJson parses
 * text, converts the object to a map with fromJsonObject, and then uses the map constructor, which
 * the base class's invoke also uses.
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DefaultContentValidator(
    var allowedCharacters: String = ""
) : ContentValidator() {

    // Type identifier
    override val _type: String = "DefaultContentValidator"

    // Secondary constructor for creating from a map
    constructor(source: Map<String, Any?>) : this(
        allowedCharacters = if (source.containsKey("allowedCharacters")) source["allowedCharacters"] as String else ""
    )

    // Converts to a JSON object
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        // The config argument is not read, so the result is always "_type" plus
        // "allowedCharacters".
        return buildJsonObject {
            put("_type", JsonPrimitive("DefaultContentValidator"))
            put("allowedCharacters", JsonPrimitive(allowedCharacters))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }
    companion object {
        fun fromJson(jsonString: String): DefaultContentValidator {
            // A missing "allowedCharacters" key gives an empty string. A present value that is not
            // a String makes the cast in the map constructor throw ClassCastException.
            return DefaultContentValidator(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject() as Map<String, Any?>)
        }

        /**
         * Gives the same result as the no-argument constructor and as
         * ContentValidator.defaultContentValidator().
         */
        fun default(): DefaultContentValidator {
            return DefaultContentValidator()
        }
    }
}
