/*
 * Holds a width and height, each defaulting to 4090.0, that can be built from a map or JSON object
 * and written back to JSON under the same two keys.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Size(
    var width: Double = 4090.0,
    var height: Double = 4090.0,
) : Parcelable {

    companion object {

        @JvmStatic
        fun default(): Size = Size()
    }

    /**
     * A missing key falls back to 4090.0, so an empty map gives the default size.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("width")) (source["width"] as Number).toDouble() else 4090.0,
        if (source.containsKey("height")) (source["height"] as Number).toDouble() else 4090.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes both keys, so the map constructor reads this output back into an equal Size.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("width", width)
            put("height", height)
        }
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): Size = copy()
}
