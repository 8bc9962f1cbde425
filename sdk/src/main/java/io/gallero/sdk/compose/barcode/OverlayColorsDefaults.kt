/*
 * Hex color strings that ArOverlayTextConfiguration.Style wraps in GalleroColor as its defaults,
 * with a highlighted counterpart for each normal color.
 */
package io.gallero.sdk.compose.barcode

internal object OverlayColorsDefaults {
    // Polygon/bubble background (alpha = "33")
    const val POLYGON = "#00CFA633"
    const val HIGHLIGHTED_POLYGON = "#C81A3C33"
    // Lines (alpha = "CC")
    const val STROKE = "#00CFA6CC"
    const val HIGHLIGHTED_STROKE = "#C81A3CCC"
    // Text + container
    const val TEXT = "#000000"
    const val HIGHLIGHTED_TEXT = "#FFFFFF"
    /**
     * Equals STROKE, so label containers match the line color.
     */
    const val TEXT_CONTAINER = "#00CFA6CC"
    const val HIGHLIGHTED_TEXT_CONTAINER = "#C81A3CCC"
}
