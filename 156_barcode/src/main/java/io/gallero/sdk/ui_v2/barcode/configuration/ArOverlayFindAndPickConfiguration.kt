/*
 * Carries find-and-pick AR overlay settings as a parcelable value built from a JSON-style map,
 * where the nested polygon and badge sub-maps go to their own map constructors.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class ArOverlayFindAndPickConfiguration(
    var visible: Boolean,
    var automaticSelectionEnabled : Boolean,
    var polygon: FindAndPickArOverlayPolygonConfiguration,
    var badge: FindAndPickBadgeConfiguration
) : Parcelable {

    constructor() : this(mapOf())
    /**
     * Absent keys give visible false, automaticSelectionEnabled true and default nested configs,
     * and a value of the wrong type throws ClassCastException at its cast.
     */
    constructor(json: Map<String, Any>) : this(
        visible = json["visible"]?.let { it as Boolean } ?: false,
        automaticSelectionEnabled = json["automaticSelectionEnabled"]?.let { it as Boolean } ?: true,
        polygon = json["polygon"]?.let { FindAndPickArOverlayPolygonConfiguration(it as Map<String, Any>) }
            ?: FindAndPickArOverlayPolygonConfiguration(),
        badge = json["badge"]?.let { FindAndPickBadgeConfiguration(it as Map<String, Any>) }
            ?: FindAndPickBadgeConfiguration()
    )
}
