/*
 * Describes an outlined, filled background as a stroke color, a fill color and a stroke width,
 * built from defaults, a map or a JSON object and written back with toJson. The map constructor
 * reads each color as a plain String and wraps it with false as the second argument. toJson writes
 * each color through GalleroColor.toJson.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
public data class BackgroundStyle(
    public var strokeColor: GalleroColor = GalleroColor(
        "#FFFFFFFF",
        false
    ),
    public var fillColor: GalleroColor = GalleroColor(
        "#FFFFFF30",
        false
    ),
    public var strokeWidth: Double = 2.0
) : Parcelable {

    /**
     * A missing key keeps its default. strokeWidth accepts any Number, so an Int 3 becomes 3.0,
     * while a present non-number or null value throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor(
            "#FFFFFFFF",
            false
        ),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor(
            "#FFFFFF30",
            false
        ),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("strokeColor", strokeColor.toJson())
            put("fillColor", fillColor.toJson())
            put("strokeWidth", strokeWidth)
        }

    public companion object {
        /**
         * Exposes default() to Java as a static method that returns a fresh instance.
         */
        @JvmStatic
        public fun default(): BackgroundStyle = BackgroundStyle()
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): BackgroundStyle = copy()
}
