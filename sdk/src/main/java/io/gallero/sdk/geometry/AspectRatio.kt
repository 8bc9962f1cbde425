/*
 * Holds a width-to-height ratio as two doubles that default to 1.0, read from a map or JSON object
 * and written back to JSON under the same width and height keys.
 */
package io.gallero.sdk.geometry

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Aspect ratio: the ratio between horizontal size and vertical size, e.g. 1.0 - square
 */
@Parcelize
data class AspectRatio(
    val width: Double = 1.0,
    val height: Double = 1.0
) : Parcelable, java.io.Serializable {
    /**
     * A missing key falls back to 1.0, so {"width": 16} yields width 16.0 and height 1.0; a
     * present key whose value is null or not a number fails the cast and throws.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    constructor(source: Map<String, Any?>) : this(
        width = if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        height = if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0
    )

    @JvmOverloads
    constructor(json: JSONObject) : this(source = json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("width", width)
        put("height", height)
    }

    fun clone() = AspectRatio(
        width = this.width,
        height = this.height
    )

    companion object {
        /**
         * Creates a default AspectRatio configuration
         *
         * @return Create default AspectRatio configuration
         */
        @JvmStatic
        fun default() = AspectRatio()
    }
}
