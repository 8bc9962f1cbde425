package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Aspect ratio given as width and height.
 */
@Immutable
@Parcelize
public data class AspectRatio(
    public var width: Double = 1.0,
    public var height: Double = 1.0
) : Parcelable {

    /** Constructor that takes a map as input parameter. */
    public constructor(source: Map<String, Any?>) : this(
        width = if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        height = if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0
    )

    /** Constructor that takes a json as input parameter. */
    public constructor(json: JSONObject) : this(json.toMap())

    /* Converter to a JSONObject. */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Both keys are always written. When reading, a missing key means 1.0 and any Number is
        // accepted, e.g. 4 and 3 become 4.0 and 3.0.
        put("width", width)
        put("height", height)
    }

    public companion object {
        /**
         * Exposed to Java as a static method.
         */
        @JvmStatic
        public fun default(): AspectRatio = AspectRatio()
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): AspectRatio = copy()
}
