package io.gallero.sdk.ocr.model

import android.graphics.PointF
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

/**
 * This Block is a group of identified [lines][Line] of text.
 */
@Parcelize
data class Block(

    /** A string of characters that is represented by this [Block] */
    override val text: String,

    /** An associated [confidence][OcrElement.confidence] that the result is accurate */
    override val confidence: Double,

    /** An area of [PointF] coordinates that define this [Block]'s boundaries */
    override val roi: List<PointF>,

    /** An array of [Lines][Line] that is contained within this [Block] */
    val lines: List<Line>

) : OcrElement(), Parcelable {

    /**
     * A constant, so it is not parcelled. The initializer restores it on unparcelling.
     */
    @IgnoredOnParcel
    override val _type: String = "Block"

    /**
     * getValue throws if a key is absent, and wrong types throw on cast. Any Number is accepted,
     * so an Int confidence of 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("text") as String,
        (source.getValue("confidence") as Number).toDouble(),
        (source.getValue("roi") as List<Any?>).map {
            // Each point map must hold numeric x and y. A missing key casts null and throws.
            val point = it as Map<String, Any?>
            PointF(
                (point["x"] as Number).toFloat(),
                (point["y"] as Number).toFloat()
            )
        }.toList(),
        (source.getValue("lines") as List<Any?>).map { Line(it as Map<String, Any?>) }.toList()
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val out = JSONObject()
        // _type is written first so a reader can tell which element kind the object holds.
        out.put("_type", _type)
        out.put("text", text)
        out.put("confidence", confidence)
        val roiArr = JSONArray()
        for (p in roi) {
            roiArr.put(JSONObject().put("x", p.x).put("y", p.y))
        }
        out.put("roi", roiArr)
        val linesArr = JSONArray()
        for (line in lines) {
            linesArr.put(line.toJson(config))
        }
        out.put("lines", linesArr)
        return out
    }

    /**
     * PointF is mutable, so points are copied and lines cloned. The clone then shares no mutable
     * state with the original.
     */
    override fun clone(): Block {
        val roi = roi.map { PointF(it.x, it.y) }
        val lines = lines.map { it.clone() }
        return Block(text, confidence, roi, lines)
    }

}
