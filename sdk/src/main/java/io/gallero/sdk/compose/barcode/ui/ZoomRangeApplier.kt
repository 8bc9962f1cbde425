/*
 * Applies a fixed zoom range and zoom factor to the scanner view in one step, the same pair of
 * calls the camera-open callback makes. The range is set first and the ratio call receives the
 * same range. Failures go to whichever error listener is current when execute runs.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.State

import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.compose.barcode.CameraZoomRange
import io.gallero.sdk.kmp.utils.Result

internal class ZoomRangeApplier(
    private val scannerView: BarcodeScannerView,
    private val cameraZoomRange: CameraZoomRange,
    private val cameraZoomFactor: Float,
    private val latestError: State<((Result.Failure) -> Unit)?>,
) {

    fun execute() {
        scannerView.setPhysicalZoomRange(
            cameraZoomRange = cameraZoomRange,
            onFailure = latestError.value,
        )
        scannerView.setPhysicalZoomRatio(
            value = cameraZoomFactor,
            cameraZoomRange = cameraZoomRange,
            onFailure = latestError.value,
        )
    }
}
