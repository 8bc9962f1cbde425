/*
 * Bundles a reference-counting profile, an image profile and an optional image source, and
 * round-trips them through JSON by handing each part to its own map constructor and toJson.
 * Reading runs from string to JsonObject, through fromJsonObject into a map, then into the map
 * constructor.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.RefCountedObjectProfile
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class ImageRefProfile(
    var refInfo: RefCountedObjectProfile,
    var imageInfo: ImageProfile,
    var imageSource: ImageSource?
) {
    /**
     * Every key must be present or getValue throws; only imageSource may be null, which leaves the
     * field null.
     */
    constructor(source: Map<String, Any?>) : this(
        refInfo = RefCountedObjectProfile(source.getValue("refInfo") as Map<String, Any?>),
        imageInfo = ImageProfile(source.getValue("imageInfo") as Map<String, Any?>),
        imageSource = source.getValue("imageSource")?.let { ImageSource(it as Map<String, Any?>) }
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject {
            put("refInfo", refInfo.toJson(config))
            put("imageInfo", imageInfo.toJson(config))
            // A null source becomes an explicit JSON null, so the key is still written.
            put("imageSource", imageSource?.toJson(config) ?: JsonNull)
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), this.toJson(config))

companion object {
        fun fromJson(jsonString: String): ImageRefProfile =
            ImageRefProfile(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
