/*
 * Default colour strings that OverlayColors wraps in GalleroColor; being internal, other modules
 * reach them only through those defaults.
 */
package io.gallero.sdk.compose.bundle

internal object OverlayColorsDefaults {

    const val POLYGON = "#00CFA633"
    const val HIGHLIGHTED_POLYGON = "#C81A3C33"
    const val STROKE = "#00CFA6CC"
    const val HIGHLIGHTED_STROKE = "#C81A3CCC"
    const val TEXT = "#000000"
    const val HIGHLIGHTED_TEXT = "#FFFFFF"
    /**
     * Same string as STROKE, and HIGHLIGHTED_TEXT_CONTAINER matches HIGHLIGHTED_STROKE, so text
     * containers default to their stroke colours.
     */
    const val TEXT_CONTAINER = "#00CFA6CC"
    const val HIGHLIGHTED_TEXT_CONTAINER = "#C81A3CCC"
}
