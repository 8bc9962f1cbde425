/*
 * Implements the scan-and-count view's camera configuration interface on top of that view's camera
 * view. Most members forward their argument unchanged to one camera view call for the same
 * setting. Only the orientation mode is translated, into one of two lock calls. No order between
 * calls is imposed here.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Keeps no state of its own. Every member reads or writes galleroCameraView in the view's binding,
 * so each call takes effect on the live camera view at once.
 */
internal class BarcodeScanAndCountViewCameraConfiguration(
    private val scanAndCountView: BarcodeScanAndCountView
) :
    IBarcodeScanCountViewCameraConfiguration {
    /**
     * Reads and writes go straight to the camera view, so reading returns the camera view's value
     * even if it was changed there directly.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = scanAndCountView.binding.galleroCameraView.delayAfterFocusCompleteMs
        set(value: Long) {
            scanAndCountView.binding.galleroCameraView.delayAfterFocusCompleteMs = value
        }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        scanAndCountView.binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Both branches pass true, so this method only ever locks the orientation. Nothing here passes
     * false to release a lock.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                scanAndCountView.binding.galleroCameraView.lockToPortrait(true)
            }

            CameraOrientationMode.LANDSCAPE -> {
                scanAndCountView.binding.galleroCameraView.lockToLandscape(true)
            }
        }
    }

    /**
     * The ratio is forwarded as given. This class does no clamping to any zoom range.
     */
    override fun setPhysicalZoomRatio(zoomRatio: Float) {
        scanAndCountView.binding.galleroCameraView.setPhysicalZoom(zoomRatio)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        scanAndCountView.binding.galleroCameraView.setPhysicalZoomRange(zoomRange)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        scanAndCountView.binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setShutterSound(enabled: Boolean) {
        scanAndCountView.binding.galleroCameraView.setShutterSound(enabled)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        scanAndCountView.binding.galleroCameraView.setForceMaxSnappingSize(enabled)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        scanAndCountView.binding.galleroCameraView.setForceMaxSnappingQuality(enabled)
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        scanAndCountView.binding.galleroCameraView.lockMinFocusDistance(lock)
    }

    override fun setAutoFocusOnTouch(enabled: Boolean) {
        scanAndCountView.binding.galleroCameraView.setAutoFocusOnTouch(enabled)
    }

    /**
     * The limit is passed through without checking for zero or negative values.
     */
    override fun setAnalyzerFpsLimit(fps: Float) {
        scanAndCountView.binding.galleroCameraView.setAnalyzerFpsLimit(fps)
    }
}
