/*
 * Holds the options for loading an image from raw data: a region of interest and an orientation.
 * They default to an empty Rect and no rotation when their keys are missing. The roi is parsed and
 * serialised with the same x/y/width/height to Rect edge conversion that the path load options
 * use.
 */
package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

// region 'RawImageLoadOptions'

@Parcelize
data class RawImageLoadOptions(
    var roi: Rect = Rect(),
    var orientation: ImageRotation = ImageRotation.NONE) : Parcelable {
    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        // "roi" is stored as x/y/width/height and converted to left/top/right/bottom
        if (source.containsKey("roi")) (source["roi"] as Map<String, Any?>).let { roi ->
            Rect(
                (roi["x"] as Number).toInt(),
                (roi["y"] as Number).toInt(),
                (roi["x"] as Number).toInt() + (roi["width"] as Number).toInt(),
                (roi["y"] as Number).toInt() + (roi["height"] as Number).toInt()
            )
        } else Rect(),
        if (source.containsKey("orientation")) ImageRotation.fromJson(source["orientation"] as String) else ImageRotation.NONE
    )

    /** @suppress */
    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // width() is right minus left and height() is bottom minus top, so Rect(5, 5, 45, 25) is
        // written as x 5, y 5, width 40, height 20.
        json.put("roi", JSONObject().put("x", this.roi.left).put(
            "y",
            this.roi.top
        ).put("width", this.roi.width()).put("height", this.roi.height()))
        json.put("orientation", this.orientation.toJson())
        return json
    }

    /**
     * The roi is copied into a new Rect, so the clone does not share this instance's mutable Rect.
     */
    fun clone(): RawImageLoadOptions =
        RawImageLoadOptions(Rect(roi), orientation)

    companion object {
        @JvmStatic
        fun default(): RawImageLoadOptions =
            RawImageLoadOptions()
    }
}

// endregion
