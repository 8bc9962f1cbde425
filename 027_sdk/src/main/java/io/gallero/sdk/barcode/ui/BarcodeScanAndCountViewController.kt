/*
 * Runs the scan-and-count cycle by moving the view's scanState and also passes basic camera
 * controls straight through. scanAndCount moves IDLE to SCANNING and starts a capture. This class
 * never sets RESULT itself. Once the view is in RESULT, continueScanning or clearCountedBarcodes
 * clears the polygons, unfreezes the preview and returns the state to IDLE.
 */
package io.gallero.sdk.barcode.ui

import androidx.lifecycle.LifecycleOwner

internal class BarcodeScanAndCountViewController(private val scanAndCountView: BarcodeScanAndCountView) :
    IBarcodeScanCountViewController {
    override fun scanAndCount() {
        // Calls made in SCANNING or RESULT do nothing, so repeated triggers cannot start
        // overlapping captures.
        if (scanAndCountView.scanState == BarcodeScanAndCountView.ScanState.IDLE) {
            scanAndCountView.barcodeScannerViewInterface?.onScanAndCountStarted()

            // In FRAME mode a single-shot scan is requested and the preview is frozen. Otherwise a
            // picture is taken with acquireFocus set to false.
            if (scanAndCountView.captureMode == CaptureMode.FRAME) {
                // Without a frame handler no scan is requested, but the preview still freezes and
                // the state still becomes SCANNING.
                if (scanAndCountView.frameHandler != null) {
                    scanAndCountView.frameHandler.performSingleShotScan()
                }
                // post queues the freeze on the view's message queue. When called on the main
                // thread, it runs only after this method has already set SCANNING.
                scanAndCountView.post {
                    scanAndCountView.binding.galleroCameraView.freezePreview()
                }
            } else {
                scanAndCountView.binding.galleroCameraView.takePicture(false)
            }
            scanAndCountView.scanState = BarcodeScanAndCountView.ScanState.SCANNING
        }
    }

    override fun clearCountedBarcodes() {
        // Counts are emptied in any state. The polygons and the preview are reset only when the
        // state is RESULT.
        scanAndCountView.countedBarcodes = emptyMap()
        continueScanning()
    }

    override fun continueScanning() {
        if (scanAndCountView.scanState == BarcodeScanAndCountView.ScanState.RESULT) {
            scanAndCountView.binding.barcodesPolygonView.clearBarcodes()
            scanAndCountView.binding.galleroCameraView.unfreezePreview()
            scanAndCountView.scanState = BarcodeScanAndCountView.ScanState.IDLE
        }
    }

    override fun setCaptureMode(mode: CaptureMode) {
        scanAndCountView.captureMode = mode
    }

    /**
     * Sets lifecycleOwner for CameraView.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        scanAndCountView.binding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Goes straight to the camera view without checking or changing scanState.
     */
    fun takePicture(acquireFocus: Boolean) {
        scanAndCountView.binding.galleroCameraView.takePicture(acquireFocus)
    }

    fun startPreview() {
        scanAndCountView.binding.galleroCameraView.startPreview()
    }

    fun stopPreview() {
        scanAndCountView.binding.galleroCameraView.stopPreview()
    }

    fun restartPreview() {
        scanAndCountView.binding.galleroCameraView.restartPreview()
    }

    fun continuousFocus() {
        scanAndCountView.binding.galleroCameraView.continuousFocus()
    }

    fun useFlash(flash: Boolean) {
        scanAndCountView.binding.galleroCameraView.useFlash(flash)
    }
}
