package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Options used for [BufferImage] load.
 * @property roi region of interest.
 * @property loadMode desired [BufferLoadMode].
 */
@Parcelize
data class BufferImageLoadOptions(
    var roi: Rect = Rect(),
    var loadMode: BufferLoadMode = BufferLoadMode.EAGER
) : Parcelable {

    /**
     * Initializes from map (map probably deserialized from JSON).
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("roi")) {
            // Each of x, y, width and height must be a number, or the cast throws.
            val map = source["roi"] as Map<String, Any?>
            // Converts size to edges: y=5 and height=20 give top 5 and bottom 25. toJson turns
            // these back into height 20.
            Rect(
                (map["x"] as Number).toInt(),
                (map["y"] as Number).toInt(),
                (map["x"] as Number).toInt() + (map["width"] as Number).toInt(),
                (map["y"] as Number).toInt() + (map["height"] as Number).toInt()
            )
        } else {
            Rect()
        },
        if (source.containsKey("loadMode")) {
            // "loadMode" must be a String; any other type throws ClassCastException.
            BufferLoadMode.fromJson(source["loadMode"] as String)
        } else {
            // An absent key gives EAGER, the same as the property default.
            BufferLoadMode.EAGER
        }
    )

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
        put("loadMode", loadMode.toJson())
    }

    /**
     * Uses a new Rect so that mutating the clone's roi never changes this object.
     */
    fun clone(): BufferImageLoadOptions = BufferImageLoadOptions(
        Rect(this.roi),
        loadMode
    )

    companion object {

        /**
         * Creates a default [BufferImageLoadOptions] object.
         */
        @JvmStatic
        fun default(): BufferImageLoadOptions {
            return BufferImageLoadOptions()
        }
    }
}
