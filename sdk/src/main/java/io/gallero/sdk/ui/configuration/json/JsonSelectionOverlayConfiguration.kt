/*
 * Holds nullable overlay settings: two enable flags, a text format, and six colors split into
 * normal and highlighted sets.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can travel in an Android Bundle.
 */
@Parcelize
data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean?,
    var automaticSelectionEnabled: Boolean?,
    var textFormat: JsonBarcodeOverlayTextFormat?,
    var polygonColor: JsonColor?,
    var textColor: JsonColor?,
    var textContainerColor: JsonColor?,
    var highlightedPolygonColor: JsonColor?,
    var highlightedTextColor: JsonColor?,
    var highlightedTextContainerColor: JsonColor?,
) : Parcelable
