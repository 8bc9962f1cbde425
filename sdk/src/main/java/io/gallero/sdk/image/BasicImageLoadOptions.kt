package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BasicImageLoadOptions(
    /**
     * All image manipulation must be done from this rectangle.
     */
    var cropRect: Rect = Rect(),
    /**
     * Background color setting used if the image is rotated.
     */
    var canvasColor: CanvasColor = CanvasColor.WHITE,
) : Parcelable {
    companion object {
        /**
         * The default value for the parameter `canvasColor` is specified as [CanvasColor.WHITE].
         * All other parameters are empty by default.
         */
        @JvmStatic
        fun default() = BasicImageLoadOptions()
    }

    /**
     * Missing keys fall back to the defaults; a key present with a null value fails the cast
     * instead.
     */
    constructor(source: Map<String, Any?>) : this(
        if (!source.containsKey("cropRect")) Rect()
        else (source["cropRect"] as Map<*, *>).let {
            // Width and height become right and bottom edges: x=10, y=20, width=100, height=50
            // gives Rect(10, 20, 110, 70).
            val x = (it["x"] as Number).toInt()
            val y = (it["y"] as Number).toInt()
            Rect(
                x,
                y,
                x + (it["width"] as Number).toInt(),
                y + (it["height"] as Number).toInt()
            )
        },
        if (!source.containsKey("canvasColor")) CanvasColor.WHITE
        else CanvasColor.fromJson(source["canvasColor"] as String)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject()
        .put("cropRect", JSONObject()
            .put("x", cropRect.left)
            .put("y", cropRect.top)
            .put("width", cropRect.width())
            .put("height", cropRect.height())
        )
        .put("canvasColor", canvasColor.toJson())

    /**
     * Copies the Rect, since Rect is mutable and copy() would share it.
     */
    fun clone() = BasicImageLoadOptions(
        Rect(cropRect),
        canvasColor
    )
}
