/*
 * Passes scanner view events back into Compose state. When the camera opens, it pushes the current
 * zoom range, zoom ratio, flash and detection settings into the view. When a barcode in the
 * selection overlay is tapped, it toggles that barcode's highlight and reports the tap. Each value
 * is read from its State at event time, so the callback sees the latest settings without being
 * recreated. Picture-taken events are ignored.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.compose.barcode.CameraZoomRange
import io.gallero.sdk.compose.barcode.utils.extensions.toCommonBarcodeItem
import io.gallero.sdk.compose.barcode.utils.extensions.uuid
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.barcode.BarcodeItem as SDKBarcodeItem

internal class ScannerViewCallback(
    private val barcodeScannerView: BarcodeScannerView,
    private val latestCameraZoomRangeState: State<CameraZoomRange?>,
    private val latestError: State<((Result.Failure) -> Unit)?>,
    private val latestCameraZoomFactorState: State<Float>,
    private val latestFlashEnabledState: State<Boolean>,
    private val latestDetectionEnabledState: State<Boolean>,
    private val highlightedBarcodeItems: SnapshotStateList<String>,
    private val latestBarcodeTap: State<((BarcodeItem, Boolean) -> Unit)?>,
) : IBarcodeScannerViewCallback {

    override fun onCameraOpen() {
        // With no zoom range set, neither zoom call is made, so the stored zoom factor is not
        // applied either.
        latestCameraZoomRangeState.value?.let { cameraZoomRange ->
            barcodeScannerView.setPhysicalZoomRange(
                cameraZoomRange = cameraZoomRange,
                onFailure = latestError.value,
            )
            barcodeScannerView.setPhysicalZoomRatio(
                value = latestCameraZoomFactorState.value,
                cameraZoomRange = cameraZoomRange,
                onFailure = latestError.value,
            )
        }
        // Flash and frame processing are applied on every camera open, whether or not a zoom range
        // exists.
        barcodeScannerView.viewController.useFlash(latestFlashEnabledState.value)
        barcodeScannerView.viewController.isFrameProcessingEnabled = latestDetectionEnabledState.value
    }

    override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {}

    override fun onSelectionOverlayBarcodeClicked(barcodeItem: SDKBarcodeItem) {
        // Highlights are tracked as uuid strings. For example, the first tap on an item adds its
        // uuid and reports true, and a second tap removes it and reports false.
        val uuid = barcodeItem.uuid()
        // Toggle the highlight state of the tapped barcode
        val highlighted = if (highlightedBarcodeItems.contains(uuid)) {
            highlightedBarcodeItems.remove(uuid)
            false
        } else {
            highlightedBarcodeItems.add(uuid)
            true
        }

        // The listener gets the highlight state after the toggle. The toggle still happens when no
        // listener is set.
        latestBarcodeTap.value?.invoke(barcodeItem.toCommonBarcodeItem(), highlighted)
    }
}
