/*
 * Holds the settings for loading a raw image: a crop rectangle, an origin, a canvas color and a
 * rotation, each with a default. Values come in through the primary constructor, through a
 * string-keyed map, or through a JSON string that fromJson parses into such a map. They go out
 * through toJson or toJsonString. The crop rectangle is stored as left/top/right/bottom but is
 * written as x/y/width/height on both the map and JSON sides.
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

/**
 * These defaults match the fallbacks the map constructor uses for absent keys, so an empty map
 * gives an object equal to default().
 */
public data class RawImageLoadOptions(
	public var cropRect: Rect = Rect(),
	public var origin: ImageOrigin = ImageOrigin.TOP_LEFT,
	public var canvasColor: CanvasColor = CanvasColor.WHITE,
	public var orientation: ImageRotation = ImageRotation.NONE
) {
	/**
	 * Secondary constructor to initialize properties from a map
	 */
	public constructor(source: Map<String, Any?>) : this(
		if (source.containsKey("cropRect")) (source["cropRect"] as Map<String, Any?>).let {
			// The map holds x/y/width/height; Rect takes left/top/right/bottom
			Rect(
				(it["x"] as Number).toInt(),
				(it["y"] as Number).toInt(),
				(it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
				(it["y"] as Number).toInt() + (it["height"] as Number).toInt()
			)
		} else Rect(),
		if (source.containsKey("origin")) ImageOrigin.fromJson(source["origin"] as String) else ImageOrigin.TOP_LEFT,
		if (source.containsKey("canvasColor")) CanvasColor.fromJson(source["canvasColor"] as String) else CanvasColor.WHITE,
		if (source.containsKey("orientation")) ImageRotation.fromJson(source["orientation"] as String) else ImageRotation.NONE
	)

	public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
		return buildJsonObject {
			put(
				"cropRect", buildJsonObject {
					// x and y are taken from the left and top edges, which reverses the map
					// constructor's conversion; for example, x=10 and width=100 were stored as
					// left=10 and right=110.
					put("x", this@RawImageLoadOptions.cropRect.left)
					put("y", this@RawImageLoadOptions.cropRect.top)
					put("width", this@RawImageLoadOptions.cropRect.width())
					put("height", this@RawImageLoadOptions.cropRect.height())
				}
			)
			put("origin", this@RawImageLoadOptions.origin.toJson())
			put("canvasColor", this@RawImageLoadOptions.canvasColor.toJson())
			put("orientation", this@RawImageLoadOptions.orientation.toJson())
		}
	}

	public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
		Json.encodeToString(JsonObject.serializer(), toJson(config))

	public companion object {
		// Goes through the map constructor, so missing keys get their defaults, and a present key
		// of the wrong type makes its cast throw.
		public fun fromJson(jsonString: String): RawImageLoadOptions {
			return RawImageLoadOptions(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
		}

		public fun default(): RawImageLoadOptions {
			return RawImageLoadOptions()
		}
	}
}
