/*
 * Holds a single recognised glyph with its text, confidence and region points, and converts it
 * between JSON-shaped maps and JSONObject output. It has Block's shape without child elements, so
 * toJson and clone stop at the point list.
 */
package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class Glyph(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
) : OcrElement(), Parcelable {
    /**
     * Throws when text, confidence or roi is absent or has the wrong type; any Number confidence
     * becomes a Double.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** Type key for the JSON representation; not stored in the parcel. */
    @IgnoredOnParcel
    override val _type: String = "Glyph"

    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().also {
            it.put("_type", "Glyph")
            it.put("text", text)
            it.put("confidence", confidence)
            it.put("roi", JSONArray().also { roiJson ->
                roi.forEach { roiPoint ->
                    roiJson.put(JSONObject().put("x", roiPoint.x).put("y", roiPoint.y))
                }
            })
        }

    /**
     * New PointF objects keep the clone's points independent of this glyph's mutable ones.
     */
    override fun clone(): Glyph = Glyph(
        text = text,
        confidence = confidence,
        roi = roi.map { PointF(it.x, it.y) },
    )
}
