package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Page is a typical OCR (Optical Character Recognition) result annotation type and describes the structure
 * of the recognized OCR results with page-block-paragraph-line-word-glyph hierarchy. It has a single important
 * field "blocks" which is a flat list of [Block]s which also have a flat list of [Paragraph]s that way cascading
 * to the words and glyphs.
 */
@Parcelize
data class Page(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val blocks: List<Block>,
) : OcrElement(), Parcelable {

    /**
     * Written to JSON under "_type"; the map constructor does not read it, so a round trip depends
     * only on the remaining keys.
     */
    override val _type = "Page"

    /**
     * Creates Page from a map.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            // Each ROI entry must be a map with numeric "x" and "y"; a missing key or a non-number
            // throws, and any Number is narrowed to Float, e.g. 2 becomes 2.0f.
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        blocks = (source.getValue("blocks") as List<Any?>).map { Block(it as Map<String, Any?>) }.toList(),
    )

    /**
     * Creates Page from a JSON representation of this class.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
            put("text", text)
            put("confidence", confidence)
            // Points go out as {"x", "y"} objects, the same shape the map constructor reads back.
            put("roi", JSONArray().apply { roi.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
            put("blocks", JSONArray().apply { blocks.forEach { put(it.toJson(config)) } })
        }
    }

    override fun clone(): Page {
        // PointF is mutable, so each point is copied instead of shared, and every block is cloned
        // as well.
        return Page(
            text,
            confidence,
            roi.map { PointF(it.x, it.y) },
            blocks.map { it.clone() },
        )
    }
}
