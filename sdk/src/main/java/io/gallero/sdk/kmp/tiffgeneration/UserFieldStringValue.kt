/*
 * Wraps a String as one case of the sealed UserFieldValue and converts it between JSON text, a
 * JsonObject and a map. toJson writes the "_type" tag that UserFieldValue's map factory dispatches
 * on, and toJsonString encodes that object as a compact JSON string.
 */
package io.gallero.sdk.kmp.tiffgeneration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class UserFieldStringValue(
    var value: String
): UserFieldValue() {

    override val _type = "UserFieldStringValue"

    /**
     * Secondary constructor to support initialization via a nested-map.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        value = source.getValue("value") as String,
    )

    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("UserFieldStringValue"))
            put("value", JsonPrimitive(value))
        }
    }

    companion object {
        fun fromJson(jsonString: String): UserFieldStringValue {
            // The map constructor reads only "value" and casts it to String, so any other type,
            // such as a Number, throws ClassCastException. A missing key throws
            // NoSuchElementException, and "_type" is never checked.
            return UserFieldStringValue(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
