/*
 * Holds a width/height pair and converts it to and from JSON. toJson and fromJson use the same
 * "width" and "height" keys, so the text from toJsonString parses back to an equal value.
 */
package io.gallero.sdk.kmp.geometry

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** Width / Height aspect ratio */
data class AspectRatio(
    val width: Double = 1.00,
    val height: Double = 1.00
) {

    /**
     * A missing key falls back to 1.0, but a key that is present with a null or non-number value
     * fails the cast. For example, {"width": 16} gives AspectRatio(16.0, 1.0).
     */
    constructor(__map: Map<String, Any?>) : this(
        width = if (__map.containsKey("width")) (__map["width"] as Number).toDouble() else 1.0,
        height = if (__map.containsKey("height")) (__map["height"] as Number).toDouble() else 1.0,
        )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("width", width)
        put("height", height)
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): AspectRatio =
            AspectRatio(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): AspectRatio = AspectRatio()
    }
}
