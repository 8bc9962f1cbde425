/*
 * Configures whether images are serialized and how, and converts itself to and from JSON. fromJson
 * parses text into a JsonObject, maps it with fromJsonObject, and passes the map to the secondary
 * constructor. toJson writes both fields back under the same keys, so a round trip keeps the
 * values. default() is the fallback argument for toJson calls here and in other types.
 */
package io.gallero.sdk.kmp.common

import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class ToJsonConfiguration(
    val serializeImages: Boolean = true,
    val imageSerializationMode: ImageSerializationMode = ImageSerializationMode.REFERENCE,
) {
    /**
     * Absent keys fall back to true and REFERENCE, matching the primary defaults. A present key
     * must hold a Boolean or a valid mode name, or the cast or valueOf throws.
     */
    constructor(source: Map<String, Any?>) : this(
        serializeImages = if (source.containsKey("serializeImages")) source.get("serializeImages") as Boolean else true,
        imageSerializationMode = if (source.containsKey("imageSerializationMode")) ImageSerializationMode.fromJson(source.get("imageSerializationMode") as String) else ImageSerializationMode.REFERENCE
    )

    fun toJson(config: ToJsonConfiguration = default()): JsonObject =
        buildJsonObject {
            put("serializeImages", JsonPrimitive(serializeImages))
            put("imageSerializationMode", imageSerializationMode.toJson())
        }

    fun toJsonString(config: ToJsonConfiguration = default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): ToJsonConfiguration =
            jsonString.let { Json.parseToJsonElement(it).jsonObject }.let { ToJsonConfiguration(fromJsonObject(it)) }

        // Equal to ToJsonConfiguration(), since it repeats the primary constructor's defaults.
        fun default(): ToJsonConfiguration =
            ToJsonConfiguration(serializeImages = true, imageSerializationMode = ImageSerializationMode.REFERENCE)

        // Returns the same value as default().
        fun default_(): ToJsonConfiguration = default()
    }
}
