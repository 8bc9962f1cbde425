package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Word is a typical OCR (Optical Character Recognition) result annotation element and describes the structure
 * of the recognized OCR results with page-block-paragraph-line-word-glyph hierarchy.
 */
@Parcelize
data class Word(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val glyphs: List<Glyph>,
) : OcrElement(), Parcelable {

    /**
     * Emitted as the "_type" JSON value; the map constructor ignores that key when reading.
     */
    override val _type = "Word"

    /**
     * Creates Word from a map.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            // A point lacking numeric "x" or "y" throws here; integer or double inputs become
            // Float, e.g. 7 becomes 7.0f.
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        glyphs = (source.getValue("glyphs") as List<Any?>).map { Glyph(it as Map<String, Any?>) }.toList(),
    )

    /**
     * Creates Word from a JSON representation of this class.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
            put("text", text)
            put("confidence", confidence)
            // Written as an array of {"x", "y"} objects, matching what the map constructor parses.
            put("roi", JSONArray().apply { roi.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
            put("glyphs", JSONArray().apply { glyphs.forEach { put(it.toJson(config)) } })
        }
    }

    override fun clone(): Word {
        // Points are copied because PointF is mutable, and glyphs are cloned one by one rather
        // than reused.
        return Word(
            text,
            confidence,
            roi.map { PointF(it.x, it.y) },
            glyphs.map { it.clone() },
        )
    }
}
