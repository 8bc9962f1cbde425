/*
 * Describes where an image came from as a source type plus an optional file path. A map
 * constructor reads it and toJson writes it, following the same JSON pattern as the other profile
 * types.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class ImageSource(
    var type: ImageSourceType,
    var filePath: String?
) {
    /**
     * Both keys must exist or getValue throws; type must be a String equal to an ImageSourceType
     * name, while filePath may be null.
     */
    constructor(source: Map<String, Any?>) : this(
        type = ImageSourceType.fromJson(source.getValue("type") as String),
        filePath = source.getValue("filePath")?.let { it as String }
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject {
            put("type", type.toJson())
            // A missing path is written as JSON null, so the key stays present for getValue when
            // the object is read back.
            put("filePath", filePath?.let { JsonPrimitive(it) } ?: JsonNull)
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), this.toJson(config))

companion object {
        fun fromJson(jsonString: String): ImageSource =
            ImageSource(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
