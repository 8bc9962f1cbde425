package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Options used for [BasicImage] load.
 * @property roi region of interest.
 */
@Parcelize
data class BasicImageLoadOptions(
    var roi: Rect = Rect()
) : Parcelable {

    /**
     * Initializes from map (map probably deserialized from JSON).
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("roi")) {
            // Every "roi" map must hold numeric x, y, width and height; a missing key or a
            // non-number fails the cast and throws.
            val map = source["roi"] as Map<String, Any?>
            // Converts size to edges: x=10 and width=30 give left 10 and right 40. toJson writes
            // width back as 40-10=30.
            Rect(
                (map["x"] as Number).toInt(),
                (map["y"] as Number).toInt(),
                (map["x"] as Number).toInt() + (map["width"] as Number).toInt(),
                (map["y"] as Number).toInt() + (map["height"] as Number).toInt()
            )
        } else {
            Rect()
        }
    ) {
    }

    /**
     * Initializes from JSON.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates JSON representation of this object.
     * @return JSON representation of this object.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = JSONObject().apply {
        put("roi", JSONObject()
            .put("x", roi.left)
            .put("y", roi.top)
            .put("width", roi.width())
            .put("height", roi.height())
        )
    }

    /**
     * Copies the Rect because it is mutable; a plain copy() would share one roi between both
     * objects.
     */
    fun clone(): BasicImageLoadOptions = BasicImageLoadOptions(
        Rect(this.roi)
    )

    companion object {

        /**
         * Creates a default [BasicImageLoadOptions] object.
         */
        @JvmStatic
        fun default(): BasicImageLoadOptions {
            return BasicImageLoadOptions()
        }
    }
}
