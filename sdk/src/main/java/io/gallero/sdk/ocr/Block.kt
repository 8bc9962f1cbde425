/*
 * Holds one recognised OCR block with its text, confidence, region points and nested Line entries,
 * and converts it to and from JSON-shaped data. Maps or a JSONObject pass through the secondary
 * constructors into the primary one. toJson writes the same keys back out, handing each line to
 * Line.toJson, and clone builds a separate copy.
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
data class Block(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val lines: List<Line>
) : OcrElement(), Parcelable {
    /**
     * Requires the keys text, confidence, roi and lines: getValue throws on a missing key, and a
     * value of the wrong type fails its cast. Any Number is accepted for confidence, so an integer
     * 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            // Each point needs numeric x and y entries; a missing coordinate is null and fails the
            // cast.
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        lines = (source.getValue("lines") as List<Any?>).map {
            Line(it as Map<String, Any?>)
        }.toList(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** Type key for the JSON representation; not stored in the parcel. */
    @IgnoredOnParcel
    override val _type: String = "Block"

    /**
     * Writes the keys the map constructor reads, plus _type, which is not kept in the parcel.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().also {
            it.put("_type", "Block")
            it.put("text", text)
            it.put("confidence", confidence)
            it.put("roi", JSONArray().also { roiJson ->
                roi.forEach { roiPoint: PointF ->
                    roiJson.put(
                        JSONObject()
                            .put("x", roiPoint.x)
                            .put("y", roiPoint.y)
                    )
                }
            })
            it.put("lines", JSONArray().also { linesJson ->
                lines.forEach { line ->
                    linesJson.put(line.toJson(config))
                }
            })
        }

    /**
     * PointF is mutable, so each point is rebuilt rather than shared; lines are copied through
     * Line.clone.
     */
    override fun clone(): Block = Block(
        text = text,
        confidence = confidence,
        roi = roi.map { PointF(it.x, it.y) },
        lines = lines.map { it.clone() },
    )
}
