/*
 * Holds one recognized symbol with its bounding rectangle and recognition confidence, and can be
 * parceled or read from and written to JSON. Reading from a map turns width and height into right
 * and bottom edges, while toJson turns the edges back through width() and height().
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class SymbolBox(
    val symbol: String,
    val boundingRect: Rect,
    val recognitionConfidence: Double,
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        source.getValue("symbol") as String,
        // The rectangle is serialized as x/y/width/height
        source.getValue("boundingRect").let { it as Map<String, Any?> }.let {
            val x = (it["x"] as Number).toInt()
            val y = (it["y"] as Number).toInt()
            // For example, x = 10 and width = 5 give a right edge of 15; a missing coordinate key
            // makes its Number cast throw.
            val r = x + ((it["width"]) as Number).toInt()
            val b = y + ((it["height"]) as Number).toInt()
            Rect(x, y, r, b)
        },
        (source.getValue("recognitionConfidence") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject = JSONObject().apply {
        put("symbol", symbol)
        put("boundingRect", JSONObject().apply {
            put("x", boundingRect.left)
            put("y", boundingRect.top)
            put("width", boundingRect.width())
            put("height", boundingRect.height())
        })
        put("recognitionConfidence", recognitionConfidence)
    }

    /**
     * Rect is mutable, so the clone gets its own copy of the rectangle instead of sharing it.
     */
    fun clone(): SymbolBox =
        SymbolBox(symbol, Rect(boundingRect), recognitionConfidence)
}
