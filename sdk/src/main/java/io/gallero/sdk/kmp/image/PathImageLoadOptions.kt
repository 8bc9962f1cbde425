/*
 * Holds the settings for loading an image from a path and moves them between JSON and objects. The
 * map constructor reads each key only when present and otherwise keeps the same default as the
 * primary constructor. fromJson parses the string, passes the object through fromJsonObject and
 * then into that constructor, so parse or cast failures surface as exceptions. toJson writes every
 * field, with the crop rectangle as x/y/width/height, matching what the map constructor reads
 * back.
 */
package io.gallero.sdk.kmp.image

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.Rect
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class PathImageLoadOptions(
    var cropRect: Rect = Rect(),
    var colorConversion: ColorConversion = ColorConversion.ANY_COLOR,
    var canvasColor: CanvasColor = CanvasColor.WHITE,
    var loadMode: PathLoadMode = PathLoadMode.EAGER,
    var encryptionMode: EncryptionMode = EncryptionMode.AUTO,
) {
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        cropRect = if (source.containsKey("cropRect")) {
            // The serialized rect holds x/y/width/height; convert to left/top/right/bottom.
            val rect = source["cropRect"] as Map<String, Any?>
            val x = (rect["x"] as Number).toInt()
            val y = (rect["y"] as Number).toInt()
            Rect(
                x,
                y,
                (rect["x"] as Number).toInt() + (rect["width"] as Number).toInt(),
                (rect["y"] as Number).toInt() + (rect["height"] as Number).toInt()
            )
        } else Rect(),
        colorConversion = if (source.containsKey("colorConversion")) ColorConversion.fromJson(source["colorConversion"] as String) else ColorConversion.ANY_COLOR,
        canvasColor = if (source.containsKey("canvasColor")) CanvasColor.fromJson(source["canvasColor"] as String) else CanvasColor.WHITE,
        loadMode = if (source.containsKey("loadMode")) PathLoadMode.fromJson(source["loadMode"] as String) else PathLoadMode.EAGER,
        encryptionMode = if (source.containsKey("encryptionMode")) EncryptionMode.fromJson(source["encryptionMode"] as String) else EncryptionMode.AUTO,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        put("cropRect", buildJsonObject {
            put("x", cropRect.left)
            put("y", cropRect.top)
            // Width and height rather than right and bottom, so the map constructor can rebuild
            // the same edges.
            put("width", cropRect.width())
            put("height", cropRect.height())
        })
        put("colorConversion", colorConversion.toJson())
        put("canvasColor", canvasColor.toJson())
        put("loadMode", loadMode.toJson())
        put("encryptionMode", encryptionMode.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Invalid JSON, or a top-level value that is not an object, throws here.
        fun fromJson(jsonString: String): PathImageLoadOptions {
            return PathImageLoadOptions(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        // Returns a fresh instance on each call, so callers can change its var fields without
        // sharing.
        fun default(): PathImageLoadOptions = PathImageLoadOptions()
    }
}
