/*
 * Represents one recognized word with its text, the rectangle it occupies and a recognition
 * confidence, and converts it to and from JSON. In JSON the rectangle is stored as x, y, width and
 * height, while in memory it is a Rect built from edge coordinates. Parsing therefore adds width
 * and height onto the origin, and toJson reads them back through width() and height().
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.Rect
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class WordBox(
    val text: String,
    val boundingRect: Rect,
    // Optional in the JSON representation; defaults to 0.0 when absent.
    val recognitionConfidence: Double = 0.0
) {
    companion object {
        fun fromJson(jsonString: String): WordBox =
            WordBox(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    // recognitionConfidence is optional in JSON: defaults to 0.0 when absent.
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        boundingRect = source.getValue("boundingRect").let {
            @Suppress("UNCHECKED_CAST")
            val m = it as Map<String, Any?>
            // The right and bottom edges are computed as x + width and y + height. For example,
            // {x:10, y:20, width:30, height:40} gives Rect(10, 20, 40, 60). Any Number is accepted
            // and truncated by toInt, and a missing x, y, width or height fails the Number cast.
            Rect(
                (m["x"] as Number).toInt(),
                (m["y"] as Number).toInt(),
                ((m["x"] as Number).toInt() + (m["width"] as Number).toInt()),
                ((m["y"] as Number).toInt() + (m["height"] as Number).toInt())
            )
        },
        recognitionConfidence = if (source.containsKey("recognitionConfidence")) (source["recognitionConfidence"] as Number).toDouble() else 0.0
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("text", JsonPrimitive(text))
        put(
            "boundingRect",
            buildJsonObject {
                // Writes left and top back as x and y, so the output has the same shape the map
                // constructor reads.
                put("x", boundingRect.left)
                put("y", boundingRect.top)
                put("width", boundingRect.width())
                put("height", boundingRect.height())
            }
        )
        put("recognitionConfidence", JsonPrimitive(recognitionConfidence))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), this.toJson(config))
}
