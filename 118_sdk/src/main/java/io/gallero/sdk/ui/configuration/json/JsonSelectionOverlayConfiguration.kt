/*
 * Holds two flags, one text format and six colors, normal and highlighted, for polygon, text and
 * text container, with equality by value.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean,
    var automaticSelectionEnabled: Boolean,
    var textFormat: JsonBarcodeOverlayTextFormat,
    var polygonColor: JsonColor,
    var textColor: JsonColor,
    var textContainerColor: JsonColor,
    var highlightedPolygonColor: JsonColor,
    var highlightedTextColor: JsonColor,
    var highlightedTextContainerColor: JsonColor
)
