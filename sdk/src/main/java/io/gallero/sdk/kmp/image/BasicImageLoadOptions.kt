/*
 * Holds the crop rectangle and canvas color used to load an image, and converts them to and from
 * JSON. fromJson parses the text and turns it into a map with fromJsonObject. It then passes that
 * map to the map constructor. toJson and toJsonString write every field back out. A key missing on
 * input falls back to its default, but every key is present on output.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.Rect
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class BasicImageLoadOptions(
    var cropRect: Rect = Rect(),
    var canvasColor: CanvasColor = CanvasColor.WHITE
) {
    /**
     * A key that is absent keeps its default. A key that is present but holds null or a value of
     * another type makes the cast throw instead.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        cropRect = if (source.containsKey("cropRect")) {
            // The JSON form holds x/y/width/height, the Rect holds edges
            (source["cropRect"] as Map<String, Any?>).let {
                // Any kind of number is truncated by toInt. Right and bottom are origin plus size,
                // so x=10, y=20, width=100, height=50 gives edges 10, 20, 110, 70.
                Rect(
                    (it["x"] as Number).toInt(),
                    (it["y"] as Number).toInt(),
                    (it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
                    (it["y"] as Number).toInt() + (it["height"] as Number).toInt()
                )
            }
        } else Rect(),
        canvasColor = if (source.containsKey("canvasColor")) {
            CanvasColor.fromJson(source["canvasColor"] as String)
        } else CanvasColor.WHITE
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        val builder = buildJsonObject {
            // The crop goes back to origin plus width and height, the same form the map
            // constructor reads.
            put("cropRect", buildJsonObject {
                put("x", cropRect.left)
                put("y", cropRect.top)
                put("width", cropRect.width())
                put("height", cropRect.height())
            })
            put("canvasColor", canvasColor.toJson())
        }
        return builder
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): BasicImageLoadOptions =
            BasicImageLoadOptions(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): BasicImageLoadOptions = BasicImageLoadOptions()
    }
}
