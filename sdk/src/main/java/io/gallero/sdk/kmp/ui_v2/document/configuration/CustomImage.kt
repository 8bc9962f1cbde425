/*
 * Represents an intro image given by a URI, as the IntroImage variant tagged "CustomImage".
 * fromJson parses a string into map form for the map constructor, and toJson writes the tag plus
 * the uri.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CustomImage(var uri: String) : IntroImage() {

    override val _type: String = "CustomImage"

    /**
     * getValue throws if "uri" is absent, and the cast fails if its value is null or not a String.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("uri") as String
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("CustomImage"))
            put("uri", JsonPrimitive(uri))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): CustomImage {
            return CustomImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

    }
}
