package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BufferImageLoadOptions(
    /**
     * All image manipulation must be done from this rectangle.
     */
    var cropRect: Rect = Rect(),
    /**
     * Desired color type of the loaded image. Defaults to [ColorConversion.ANY_COLOR].
     */
    var colorConversion: ColorConversion = ColorConversion.ANY_COLOR,
    /**
     * Background color setting used if the image is rotated.
     */
    var canvasColor: CanvasColor = CanvasColor.WHITE,
    /**
     * Defines the loading mode:
     * `EAGER` loads the full image immediately when created.
     * `LAZY` only reads image metadata. The image content will be loaded later, when requested.
     */
    var loadMode: BufferLoadMode = BufferLoadMode.EAGER
) : Parcelable {

    companion object {
        /**
         * Empty crop rectangle, [ColorConversion.ANY_COLOR], [CanvasColor.WHITE] and [BufferLoadMode.EAGER].
         */
        @JvmStatic
        fun default() = BufferImageLoadOptions()
    }

    /**
     * Each missing key takes its default; a key with a null or unknown value throws from the cast
     * or fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        if (!source.containsKey("cropRect")) Rect()
        else (source["cropRect"] as Map<*, *>).let {
            // Stored as origin plus size, so right = x + width and bottom = y + height, e.g. x=5,
            // width=30 gives right 35.
            val x = (it["x"] as Number).toInt()
            val y = (it["y"] as Number).toInt()
            Rect(
                x,
                y,
                x + (it["width"] as Number).toInt(),
                y + (it["height"] as Number).toInt()
            )
        },
        if (!source.containsKey("colorConversion")) ColorConversion.ANY_COLOR
        else ColorConversion.fromJson(source["colorConversion"] as String),
        if (!source.containsKey("canvasColor")) CanvasColor.WHITE
        else CanvasColor.fromJson(source["canvasColor"] as String),
        if (!source.containsKey("loadMode")) BufferLoadMode.EAGER
        else BufferLoadMode.fromJson(source["loadMode"] as String)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every field is written, an empty cropRect as all zeros, so the output reads back through the
     * Map constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject()
        .put("cropRect", JSONObject()
            .put("x", cropRect.left)
            .put("y", cropRect.top)
            .put("width", cropRect.width())
            .put("height", cropRect.height())
        )
        .put("colorConversion", colorConversion.toJson())
        .put("canvasColor", canvasColor.toJson())
        .put("loadMode", loadMode.toJson())

    /**
     * New Rect so edits to the clone's cropRect leave this one unchanged; enum values are shared.
     */
    fun clone() = BufferImageLoadOptions(
        Rect(cropRect),
        colorConversion,
        canvasColor,
        loadMode
    )
}
