/*
 * Stores a segment as two PointF values and converts it to and from JSON. toJson nests each point
 * as an object with "x" and "y", and toJsonString encodes that as text. fromJson parses the text
 * into nested maps that the map constructor reads back.
 */
package io.gallero.sdk.kmp.geometry

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** A 2D line segment defined by `start` and `end` points using floating-point coordinates. */
data class LineSegmentFloat(
    val start: PointF,
    val end: PointF
) {

    /**
     * Both "start" and "end" are required, because getValue throws NoSuchElementException when
     * either is absent. Each coordinate must be a non-null number, and toFloat narrows a Double
     * coordinate to the nearest Float.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(__map: Map<String, Any?>) : this(
        start = (__map.getValue("start") as Map<String, Any?>).let { __map ->
         PointF(
            x = (__map["x"] as Number).toFloat(),
            y = (__map["y"] as Number).toFloat(),
     ) },
        end = (__map.getValue("end") as Map<String, Any?>).let { __map ->
         PointF(
            x = (__map["x"] as Number).toFloat(),
            y = (__map["y"] as Number).toFloat(),
     ) },
        )

    /**
     * Writes the stored Float coordinates, so a value narrowed on input is written back as that
     * Float rather than as the original number.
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
        fun fromJson(jsonString: String): LineSegmentFloat =
            LineSegmentFloat(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
