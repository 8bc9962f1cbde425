/*
 * Mutable data class for selection overlay settings: an on/off flag plus polygon, text and
 * text-container colors, each in a normal and a highlighted form.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonColor

internal data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean,
    var polygonColor: JsonColor,
    var textColor: JsonColor,
    var textContainerColor: JsonColor,
    var highlightedPolygonColor: JsonColor,
    var highlightedTextColor: JsonColor,
    var highlightedTextContainerColor: JsonColor,
)
