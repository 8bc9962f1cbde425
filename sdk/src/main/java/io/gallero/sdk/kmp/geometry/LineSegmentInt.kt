/*
 * Stores a segment as two integer Point values and converts it to and from JSON. toJson nests each
 * point as an object with "x" and "y", and toJsonString encodes it as text. fromJson parses the
 * text into nested maps that the map constructor reads back.
 */
package io.gallero.sdk.kmp.geometry

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** A 2D line segment defined by `start` and `end` points using integer coordinates. */
data class LineSegmentInt(
    val start: Point,
    val end: Point
) {

    /**
     * Both "start" and "end" are required, because getValue throws NoSuchElementException
     * otherwise. Each coordinate must be a non-null number, and toInt drops any fraction toward
     * zero, so 3.9 becomes 3 and -3.9 becomes -3.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(__map: Map<String, Any?>) : this(
        start = (__map.getValue("start") as Map<String, Any?>).let { __map ->
         Point(
            x = (__map["x"] as Number).toInt(),
            y = (__map["y"] as Number).toInt(),
     ) },
        end = (__map.getValue("end") as Map<String, Any?>).let { __map ->
         Point(
            x = (__map["x"] as Number).toInt(),
            y = (__map["y"] as Number).toInt(),
     ) },
        )

    /**
     * Writes the stored Int coordinates, so a fractional input read by the map constructor comes
     * back out truncated.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("start", buildJsonObject {
                    put("x", start.x)
                    put("y", start.y)
                })
        put("end", buildJsonObject {
                    put("x", end.x)
                    put("y", end.y)
                })
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): LineSegmentInt =
            LineSegmentInt(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
