package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.PolygonStyle
import kotlinx.parcelize.Parcelize
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@Parcelize
@Immutable
data class ArOverlayPolygonConfiguration(
    /** Controls if the polygon is visible or not. */
    var visible: Boolean,
    /** This specifies the surrounding polygon around a deselected code. */
    var deselected: PolygonStyle,
    /** The style for the surrounding polygon of a selected code. */
    var selected: PolygonStyle,
) : Parcelable {

    /**
     * Any missing key takes its default: visible becomes true and each style a default
     * PolygonStyle. A present value of the wrong type throws ClassCastException.
     */
    constructor(json: Map<String, Any?>) : this(
        json["visible"]?.let { it as Boolean } ?: true,
        json["deselected"]?.let { PolygonStyle(it as Map<String, Any?>) } ?: PolygonStyle(),
        json["selected"]?.let { PolygonStyle(it as Map<String, Any?>) } ?: PolygonStyle()
    )

    /**
     * An empty map gives every field its default.
     */
    constructor() : this(emptyMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("deselected", deselected.toJson(config))
        put("selected", selected.toJson(config))
    }

    fun clone(): ArOverlayPolygonConfiguration = copy(deselected = deselected.clone(), selected = selected.clone())
}
