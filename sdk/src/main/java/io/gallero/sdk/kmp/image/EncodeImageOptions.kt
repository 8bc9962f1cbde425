/*
 * Holds an image encoding quality and format and converts them to and from JSON. fromJson parses
 * the text into a JsonObject, turns it into a map with fromJsonObject, and passes that map to the
 * secondary constructor. toJson always writes both fields, so the defaults of -1 and JPEG are
 * emitted explicitly and read back unchanged.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Optional parameters for the encoding process
 */
data class EncodeImageOptions(
    /**
     * Desired image encoding quality.
     * Default value is -1
     */
    var quality: Int = -1,

    /**
     * Desired image encoding format.
     * Supported formats are {JPEG,PNG}.
     * Default value is JPEG
     */
    var format: EncodingFormat = EncodingFormat.JPEG
) {
    companion object {
        fun fromJson(jsonString: String): EncodeImageOptions =
            EncodeImageOptions(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default_(): EncodeImageOptions = EncodeImageOptions()
    }

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but null or not a number fails on the cast instead of defaulting, and an unknown
     * format name throws in EncodingFormat.fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        quality = if (source.containsKey("quality")) (source["quality"] as Number).toInt() else -1,
        format = if (source.containsKey("format")) EncodingFormat.fromJson(source["format"] as String) else EncodingFormat.JPEG
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("quality", JsonPrimitive(quality))
        put("format", format.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
