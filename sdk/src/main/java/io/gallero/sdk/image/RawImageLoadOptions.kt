/*
 * Holds the settings for loading a RawImage and converts them to and from a JSON-style map. The
 * map constructor reads each key through a private helper that falls back to the primary
 * constructor's default when the key is absent, and the JSONObject constructor reaches it through
 * toMap. toJson writes the crop area as x, y, width and height, which cropRectOf turns back into
 * left, top, right and bottom edges.
 */
package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Optional parameters for loading a [RawImage].
 */
@Parcelize
data class RawImageLoadOptions(
    /**
     * Area to crop the image.
     *
     * **Optional.**
     *
     * Default: [Rect]()
     */
    var cropRect: Rect = Rect(),

    /**
     * Origin of the image.
     *
     * **Optional.**
     *
     * Default: [ImageOrigin.TOP_LEFT]
     */
    var origin: ImageOrigin = ImageOrigin.TOP_LEFT,

    /**
     * Canvas color to be added to the image if the image bounds are larger than the new image bounds.
     *
     * **Optional**
     *
     * Default: [CanvasColor.WHITE]
     */
    var canvasColor: CanvasColor = CanvasColor.WHITE,

    /**
     * Orientation of the image.
     *
     * **Optional.**
     *
     * Default: [ImageRotation.NONE]
     */
    var orientation: ImageRotation = ImageRotation.NONE,
) : Parcelable {

    companion object {
        /**
         * Returns the default version of [RawImageLoadOptions].
         */
        @JvmStatic
        fun default(): RawImageLoadOptions = RawImageLoadOptions()
    }

    constructor(source: Map<String, Any?>): this(
        cropRect = cropRectOf(source),
        origin = originOf(source),
        canvasColor = canvasColorOf(source),
        orientation = orientationOf(source),
    )

    constructor(json: JSONObject): this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        // Example: Rect(10, 20, 110, 70) is written as x=10, y=20, width=100, height=50, and the
        // default empty Rect is written as all zeros.
        it.put("cropRect", JSONObject().put("x", this.cropRect.left).put("y", this.cropRect.top).put("width", this.cropRect.width()).put("height", this.cropRect.height()))
        it.put("origin", this.origin.toJson())
        it.put("canvasColor", this.canvasColor.toJson())
        it.put("orientation", this.orientation.toJson())
    }

    /**
     * copy alone would leave both objects sharing one mutable Rect, so the crop area is copied
     * explicitly; the other fields are reused as they are.
     */
    fun clone(): RawImageLoadOptions = copy(
            cropRect = Rect(cropRect),
    )
}

/**
 * If the cropRect value is not a map, or if x, y, width or height is missing, the cast throws
 * instead of falling back to the default.
 */
private fun cropRectOf(source: Map<String, Any?>): Rect =
    if(source.containsKey("cropRect"))
        (source["cropRect"] as Map<*, *>).let{
            Rect(
                (it["x"] as Number).toInt(),
                (it["y"] as Number).toInt(),
                (it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
                (it["y"] as Number).toInt() + (it["height"] as Number).toInt(),
            )
        }
    else Rect()

private fun originOf(source: Map<String, Any?>): ImageOrigin =
        if (source.containsKey("origin"))
            /**
             * Only a missing key gives the default; a key that is present with a null or
             * non-string value makes the cast throw.
             */
            ImageOrigin.fromJson(source["origin"] as String)
        else ImageOrigin.TOP_LEFT

private fun canvasColorOf(source: Map<String, Any?>): CanvasColor =
        if (source.containsKey("canvasColor"))
            CanvasColor.fromJson(source["canvasColor"] as String)
        else CanvasColor.WHITE

private fun orientationOf(source: Map<String, Any?>): ImageRotation =
        if (source.containsKey("orientation"))
            ImageRotation.fromJson(source["orientation"] as String)
        else ImageRotation.NONE
