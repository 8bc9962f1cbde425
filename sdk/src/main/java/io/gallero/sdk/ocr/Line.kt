/*
 * Models one recognized text line and its words, and converts it to and from map and JSON form.
 * The map constructor requires the keys text, confidence, roi and words, and builds each Word from
 * its nested map. The JSON constructor goes through toMap into that map constructor. toJson writes
 * the same keys plus _type, so OcrElement's factory can map the result back to Line.
 */
package io.gallero.sdk.ocr

import android.graphics.PointF
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/** OCR line, i.e. one-line text object. */
@Parcelize
data class Line(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    /** Words belonging to the line. */
    val words: List<Word>
) :
    OcrElement() {
    /**
     * Left out of the parcel because it is a constant that every construction sets again.
     */
    @IgnoredOnParcel
    override val _type = "Line"

    /** Creates instance from the [source] map. */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("text") as String,
        (source.getValue("confidence") as Number).toDouble(),
        (source.getValue("roi") as List<Map<String, Any?>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) }.toList(),
        (source.getValue("words") as List<Map<String, Any?>>).map { Word(it) }.toList()
    )

    /** Creates instance from the [json] object. */
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().also {
        it.put("_type", "Line")
        it.put("text", text)
        it.put("confidence", confidence)
        // Each point becomes an object with x and y, the shape the map constructor reads back.
        it.put("roi", JSONArray().apply { roi.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        it.put("words", JSONArray().apply { words.forEach { put(it.toJson(config)) } })
    }

    /**
     * PointF is mutable, so the points are copied and the words cloned, which keeps edits to the
     * clone out of the original.
     */
    override fun clone() = Line(text, confidence, roi.map { PointF(it.x, it.y) }, words.map { it.clone() })
}
