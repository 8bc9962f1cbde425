package io.gallero.sdk.ui.camera

/**
 * Takes the zoom level chosen in the UI (a zoom finder, a slider).
 */
interface UiZoomDelegate {
    fun setUiZoomLevel(zoomLevel: Float)
}
