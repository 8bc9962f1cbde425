/*
 * Selection overlay settings: overlayEnabled toggles the overlay, and three JsonColor pairs set
 * normal and highlighted polygon, text and text-container colors.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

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
