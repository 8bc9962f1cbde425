/*
 * Holds the AR overlay polygon settings for three item states and builds them from a parsed JSON
 * map, where each absent key falls back to a default.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.PolygonStyle
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class FindAndPickArOverlayPolygonConfiguration(
    var visible: Boolean,
    var partiallyScanned: PolygonStyle,
    var rejected: PolygonStyle,
    var completed: PolygonStyle
) : Parcelable {
    /**
     * A present value of the wrong type throws ClassCastException; visible defaults to true when
     * its key is absent.
     */
    constructor(json: Map<String, Any>) : this(
        visible = json["visible"]?.let { it as Boolean } ?: true,
        partiallyScanned = json["partiallyScanned"]?.let { PolygonStyle(it as Map<String, Any>) } ?: PolygonStyle(),
        rejected = json["rejected"]?.let { PolygonStyle(it as Map<String, Any>) } ?: PolygonStyle(),
        completed = json["completed"]?.let { PolygonStyle(it as Map<String, Any>) } ?: PolygonStyle(),
    )

    constructor() : this(emptyMap())
}
