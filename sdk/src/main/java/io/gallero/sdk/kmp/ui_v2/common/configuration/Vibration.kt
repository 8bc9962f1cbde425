/*
 * Holds one on/off vibration flag and converts it to and from JSON. fromJson parses the text into
 * a map, and the map constructor reads the flag from it. toJson builds the object, and
 * toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class Vibration(var enabled: Boolean = false) {
    /**
     * A missing key yields false. A value that is present but not a Boolean, including null, fails
     * the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        if(source.containsKey("enabled")) source["enabled"] as Boolean else false
    )
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        return buildJsonObject {
            put("enabled", JsonPrimitive(enabled))
        }
    }
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
    companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not a JSON object.
         */
        fun fromJson(jsonString: String): Vibration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            val map: Map<String, Any?> = fromJsonObject(jsonObject)
            return Vibration(map)
        }
        fun default_(): Vibration {
            return Vibration()
        }
    }
}
