/*
 * Carries general AR overlay settings as a parcelable value built from a JSON-style map:
 * visibility, counter badge style, automatic selection, info position, polygon and per-item
 * styling. The empty constructor passes an empty map, so every field takes its fallback.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class ArOverlayGeneralConfiguration(
    var visible: Boolean,
    var counterBadge: BadgeStyle,
    var automaticSelectionEnabled: Boolean,
    var barcodeItemInfoPosition: BarcodeItemInfoPosition,
    var polygon: ArOverlayPolygonConfiguration,
    var barcodeItemConfiguration: BarcodeItemConfiguration,
) : Parcelable {

    constructor() : this(mapOf())
    /**
     * Absent keys give visible and automaticSelectionEnabled false, unlike the find-and-pick
     * default of true, and a wrongly typed value throws ClassCastException.
     */
    constructor(json: Map<String, Any>) : this(
        visible = json["visible"]?.let { it as Boolean } ?: false,
        counterBadge = json["counterBadge"]?.let { BadgeStyle(it as Map<String, Any>) } ?: BadgeStyle(),
        automaticSelectionEnabled = json["automaticSelectionEnabled"]?.let { it as Boolean } ?: false,
        barcodeItemInfoPosition = json["barcodeItemInfoPosition"]?.let {
            // The inner elvis also covers a null fromJson result, so both a missing key and a null
            // parse end at the "BELOW" position.
            BarcodeItemInfoPosition.fromJson(it as String) ?: BarcodeItemInfoPosition.fromJson("BELOW")
        } ?: BarcodeItemInfoPosition.fromJson("BELOW"),
        polygon = json["polygon"]?.let { ArOverlayPolygonConfiguration(it as Map<String, Any>) }
            ?: ArOverlayPolygonConfiguration(),
        barcodeItemConfiguration = json["barcodeItemConfiguration"]?.let { BarcodeItemConfiguration(it as Map<String, Any>) }
            ?: BarcodeItemConfiguration(),
    )
}
