/*
 * Holds a list of image reference profiles plus a total memory figure, and converts them to and
 * from JSON. Decoding goes from a string to a parsed JSON object, then to a map, then into the
 * secondary constructor, which builds each profile from its own map. Encoding nests each profile's
 * toJson output in an array.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class ImageRefPoolSnapshot(
    public var imageRefProfiles: List<ImageRefProfile>,
    public var totalMemoryConsumption: Long = 0L
) {
    // Builds an instance from a decoded JSON map; a missing memory value falls back to 0.
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        imageRefProfiles = (source.getValue("imageRefProfiles") as List<Any?>).map { ImageRefProfile(it as Map<String, Any?>) }.toList(),
        totalMemoryConsumption = if (source.containsKey("totalMemoryConsumption")) (source["totalMemoryConsumption"] as Number).toLong() else 0L
    )

    /**
     * The config is handed down to every profile's toJson. The memory total is written even when
     * it is 0, so fromJson reads back the same value.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject { 
        put("imageRefProfiles", buildJsonArray { imageRefProfiles.forEach { add(it.toJson(config)) } })
        put("totalMemoryConsumption", JsonPrimitive(totalMemoryConsumption))
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = 
        Json.encodeToString(JsonObject.serializer(),this.toJson(config))

    public companion object {
        // Throws if the text is not a JSON object. The constructor's getValue also throws if
        // imageRefProfiles is absent.
        public fun fromJson(jsonString: String): ImageRefPoolSnapshot = 
            ImageRefPoolSnapshot(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
