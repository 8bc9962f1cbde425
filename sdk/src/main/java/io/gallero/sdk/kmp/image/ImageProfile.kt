/*
 * Holds two memory consumption figures for image processing, both defaulting to zero, and converts
 * them to and from JSON. fromJson parses the text into a JsonObject, turns it into a map with
 * fromJsonObject, then calls the secondary constructor. toJson always writes both keys, so a
 * default profile serializes with explicit zeros.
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
 * Defines the image processing parameters for memory limit optimisations
 */
data class ImageProfile(
    var bitmapMemoryConsumption: Int = 0,

    var hibernationMemoryConsumption: Int = 0
) {
    companion object {
        fun fromJson(jsonString: String): ImageProfile = ImageProfile(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default_(): ImageProfile = ImageProfile()
    }

    /**
     * Each key is optional and falls back to 0 when it is absent, which matches default_. A key
     * that is present with a null value passes containsKey, so the cast fails instead of falling
     * back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        bitmapMemoryConsumption = if (source.containsKey("bitmapMemoryConsumption")) (source["bitmapMemoryConsumption"] as Number).toInt() else 0,
        hibernationMemoryConsumption = if (source.containsKey("hibernationMemoryConsumption")) (source["hibernationMemoryConsumption"] as Number).toInt() else 0
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("bitmapMemoryConsumption", JsonPrimitive(bitmapMemoryConsumption))
        put("hibernationMemoryConsumption", JsonPrimitive(hibernationMemoryConsumption))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
