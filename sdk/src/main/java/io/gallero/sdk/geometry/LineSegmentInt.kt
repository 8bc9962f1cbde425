/*
 * Holds a segment between two integer Point endpoints and converts it to and from nested maps or
 * JSON, each endpoint stored under start or end as an object with x and y.
 */
package io.gallero.sdk.geometry

import android.graphics.Point
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Line segment represented by two points: start and end of integer type
 */
@Parcelize
data class LineSegmentInt @JvmOverloads constructor(val start: Point, val end: Point) : Parcelable {
    /**
     * getValue throws if start or end is absent; numeric x and y are cut to Int toward zero, so
     * 3.9 becomes 3 and -3.9 becomes -3.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    constructor(source: Map<String, Any?>) : this(
        source.getValue("start").let {
            val sourceStart = it as Map<String, Any?>
            Point((sourceStart["x"] as Number).toInt(), (sourceStart["y"] as Number).toInt())
        },
        source.getValue("end").let {
            val sourceStart = it as Map<String, Any?>
            Point((sourceStart["x"] as Number).toInt(), (sourceStart["y"] as Number).toInt())
        }
    )

    @JvmOverloads
    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("start", JSONObject().put("x", start.x).put("y", start.y))
        put("end", JSONObject().put("x", end.x).put("y", end.y))
    }

    /**
     * Point's copy constructor gives the clone its own mutable points.
     */
    fun clone() = LineSegmentInt(start = Point(this.start), end = Point(this.end))
}
