/*
 * A recognized word with its text, bounding Rect and confidence, convertible to and from maps,
 * JSON and parcels. The rectangle is written as x/y/width/height rather than Rect's
 * left/top/right/bottom, and rectOf turns those four numbers back into edges, so toJson output and
 * the map constructor agree.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class WordBox(
    val text: String,
    val boundingRect: Rect,
    val recognitionConfidence: Double = 0.0
) : Parcelable {

    /**
     * text and boundingRect must be present or getValue throws; recognitionConfidence falls back
     * to 0.0 when its key is missing.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        boundingRect = rectOf(source.getValue("boundingRect") as Map<String, Any?>),
        recognitionConfidence = if (source.containsKey("recognitionConfidence")) (source["recognitionConfidence"] as Number).toDouble() else 0.0
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("text", text)

        // width() is right minus left, so Rect(10, 20, 50, 60) is written as x=10, y=20, width=40,
        // height=40.
        val boundingRectJson = JSONObject().apply {
            put("x", boundingRect.left)
            put("y", boundingRect.top)
            put("width", boundingRect.width())
            put("height", boundingRect.height())
        }
        json.put("boundingRect", boundingRectJson)

        json.put("recognitionConfidence", recognitionConfidence)
        return json
    }

    /**
     * Rect is mutable, so the copy constructor gives the clone its own rectangle that later edits
     * to the original cannot reach.
     */
    fun clone(): WordBox {
        return WordBox(
            text,
            Rect(boundingRect),
            recognitionConfidence
        )
    }

    /**
     * Each value is truncated by toInt, so x=10.9 gives left=10, and x=10 with width=40 gives
     * right=50. A missing key fails its cast.
     */
    companion object {
        // Builds a Rect from an x/y/width/height map.
        private fun rectOf(source: Map<String, Any?>): Rect =
            Rect(
                (source["x"] as Number).toInt(),
                (source["y"] as Number).toInt(),
                (source["x"] as Number).toInt() + (source["width"] as Number).toInt(),
                (source["y"] as Number).toInt() + (source["height"] as Number).toInt()
            )
    }
}
