/*
 * Holds the options for loading an image into a buffer: crop rectangle, color conversion, canvas
 * color and load mode. It converts them to and from JSON. fromJson parses the text into a map with
 * fromJsonObject and passes it to the map constructor, which reads each key on its own. toJson
 * writes all four fields, so JSON written here always carries every key, even when a value is
 * still its default.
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

data class BufferImageLoadOptions(
    var cropRect: Rect = Rect(),
    var colorConversion: ColorConversion = ColorConversion.ANY_COLOR,
    var canvasColor: CanvasColor = CanvasColor.WHITE,
    var loadMode: BufferLoadMode = BufferLoadMode.EAGER
) {
    /**
     * The defaults ANY_COLOR, WHITE and EAGER match the primary constructor and apply only when a
     * key is absent. A null value or a value of the wrong type makes the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        cropRect = if (source.containsKey("cropRect")) {
            // The JSON form holds x/y/width/height, the Rect holds edges
            (source["cropRect"] as Map<String, Any?>).let {
                // For example, x=5, y=0, width=40, height=30 gives edges 5, 0, 45, 30, and a
                // Double such as 40.9 is truncated to 40.
                Rect(
                    (it["x"] as Number).toInt(),
                    (it["y"] as Number).toInt(),
                    (it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
                    (it["y"] as Number).toInt() + (it["height"] as Number).toInt()
                )
            }
        } else Rect(),
        colorConversion = if (source.containsKey("colorConversion")) {
            ColorConversion.fromJson(source["colorConversion"] as String)
        } else ColorConversion.ANY_COLOR,
        canvasColor = if (source.containsKey("canvasColor")) {
            CanvasColor.fromJson(source["canvasColor"] as String)
        } else CanvasColor.WHITE,
        loadMode = if (source.containsKey("loadMode")) {
            // BufferLoadMode.fromJson uses valueOf, so any string other than the exact constant
            // name throws, including a lowercase one.
            BufferLoadMode.fromJson(source["loadMode"] as String)
        } else BufferLoadMode.EAGER
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        val builder = buildJsonObject {
            // The crop is written as origin plus width and height rather than as edges, the form
            // the map constructor reads back.
            put("cropRect", buildJsonObject {
                put("x", cropRect.left)
                put("y", cropRect.top)
                put("width", cropRect.width())
                put("height", cropRect.height())
            })
            put("colorConversion", colorConversion.toJson())
            put("canvasColor", canvasColor.toJson())
            put("loadMode", loadMode.toJson())
        }
        return builder
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): BufferImageLoadOptions =
            BufferImageLoadOptions(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): BufferImageLoadOptions = BufferImageLoadOptions()
    }
}
