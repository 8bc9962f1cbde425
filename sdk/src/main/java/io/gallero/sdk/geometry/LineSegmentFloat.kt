/*
 * Holds a segment between two PointF endpoints and converts it to and from nested maps or JSON,
 * each endpoint stored under start or end as an object with x and y.
 */
package io.gallero.sdk.geometry

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Line segment represented by two points: start and end of float type
 */
@Parcelize
data class LineSegmentFloat @JvmOverloads constructor(val start: PointF, val end: PointF) : Parcelable {
    /**
     * getValue throws if start or end is absent, and each endpoint must be a map whose x and y are
     * numbers, which are narrowed to Float.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    constructor(source: Map<String, Any?>) : this(
        source.getValue("start").let {
            val sourceStart = it as Map<String, Any?>
            PointF((sourceStart["x"] as Number).toFloat(), (sourceStart["y"] as Number).toFloat())
        },
        source.getValue("end").let {
            val sourceStart = it as Map<String, Any?>
            PointF((sourceStart["x"] as Number).toFloat(), (sourceStart["y"] as Number).toFloat())
        }
    )

    @JvmOverloads
    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("start", JSONObject().put("x", start.x).put("y", start.y))
        put("end", JSONObject().put("x", end.x).put("y", end.y))
    }

    /**
     * Fresh PointF objects keep the copy independent, since PointF coordinates are mutable fields.
     */
    fun clone() = LineSegmentFloat(start = PointF(this.start.x, this.start.y), end = PointF(this.end.x, this.end.y))
}
