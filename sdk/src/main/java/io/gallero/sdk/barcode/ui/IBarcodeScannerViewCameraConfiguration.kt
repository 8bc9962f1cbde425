/*
 * Declares the camera settings a host can change: preview and orientation mode, physical zoom,
 * camera module, shutter sound, snapping size and quality, focus behaviour and analyzer frame
 * rate.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/** The camera settings of an [IBarcodeScannerView]. */
interface IBarcodeScannerViewCameraConfiguration {
    /**
     * This is the only setting that can be read back; every other one here can only be written
     * through its setter.
     */
    var delayAfterFocusCompleteMs: Long

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setPhysicalZoomRatio(zoomRatio: Float)

    fun setPhysicalZoomRange(zoomRange: ZoomRange)

    fun setCameraModule(cameraModule: CameraModule)

    fun setShutterSound(enabled: Boolean)

    fun setForceMaxSnappingSize(enabled: Boolean)

    fun setForceMaxSnappingQuality(enabled: Boolean)

    fun lockMinFocusDistance(lock: Boolean)

    fun setAutoFocusOnTouch(enabled: Boolean)

    fun setAnalyzerFpsLimit(fps: Float)
}
