/*
 * Adapts a Kotlin lambda to the camera view's pinch-to-zoom callback, passing on each zoom ratio
 * it reports unchanged.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.GalleroCameraXView

internal class PinchToZoomCallbackAdapter(private val onPinchToZoom: (Float) -> Unit) :
    GalleroCameraXView.PinchToZoomCallback {
    override fun onPinchedToValue(zoomRatio: Float) {
        onPinchToZoom(zoomRatio)
    }
}
