/*
 * Carries an image's height, width and maximum byte size as integers and serializes them as a flat
 * JSON object with those three keys. fromJson parses the text, turns it into a map with
 * fromJsonObject and passes it to the secondary constructor, so parsing reverses toJson.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class ImageInfo(
    var height: Int,
    var width: Int,
    var maxByteSize: Int
) {
    companion object {
        fun fromJson(jsonString: String): ImageInfo = ImageInfo(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * All three keys are required here: getValue throws NoSuchElementException when a key is
     * missing, and the cast fails on null or non-numeric values. toInt truncates fractions, so a
     * height of 2.9 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        height = (source.getValue("height") as Number).toInt(),
        width = (source.getValue("width") as Number).toInt(),
        maxByteSize = (source.getValue("maxByteSize") as Number).toInt()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("height", JsonPrimitive(height))
        put("width", JsonPrimitive(width))
        put("maxByteSize", JsonPrimitive(maxByteSize))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
