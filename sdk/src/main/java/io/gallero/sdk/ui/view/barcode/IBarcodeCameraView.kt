/*
 * Defines the contract between a barcode camera view and the view model behind it. The view model
 * publishes camera, flash, auto-snap, filter and confirmation state as read-only StateFlows. It
 * also takes event callbacks, such as camera opening, scan results and snapped pages, along with
 * setters for scanner settings. The view has its own setters for camera, zoom, focus and selection
 * overlay appearance. It is linked to its view models through attachViewModel and
 * attachPermissionViewModel.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IBarcodeCameraView {

    interface ViewModel {
        /**
         * Nullable, so code using it must handle the case where no scanner is present.
         */
        val scanner: BarcodeScanner?
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val autoSnapEnabled: StateFlow<Boolean>
        /**
         * Nullable here, although setBarcodeFilter only accepts a non-null filter, so that setter
         * cannot itself reset this value to null.
         */
        val barcodeFilter: StateFlow<IBarcodeFilter?>
        val confirmationState: StateFlow<ConfirmationState>

        /**
         * These are the three values reachable through confirmationState; the callbacks
         * onResultConfirmationPending and onConfirmationRemoved carry the matching names.
         */
        enum class ConfirmationState {
            NOT_SHOWN, PENDING, REMOVED
        }

        fun onCameraOpened()
        fun onCancelClicked()
        fun setAutoStopOnSuccess(enabled: Boolean)
        fun onFlashClicked()
        fun setConfirmationDialogEnabled(enabled: Boolean)
        fun onResultConfirmationPending()
        fun onConfirmationRemoved()
        fun onRestartScanning()
        fun onResultConfirmed(result: BarcodeScannerResult)
        /**
         * The result type pairs a BarcodeScannerResult with SdkLicenseError as its error type, so
         * licence failures arrive through this same callback as successful scans.
         */
        fun barcodeScanned(result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>)
        fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
        fun pageSnapped(image: ImageRef)
        /**
         * Takes seconds, unlike the scan delays below and setSuccessfulScanningInterval, which
         * take milliseconds.
         */
        fun setAutoCancelTimeout(timeoutInSeconds: Int)
        fun setInitialScanDelayMs(ms: Long)
        fun setDelayAfterScanMs(ms: Long)
        fun setAutomaticSelectionEnabled(enabled: Boolean)
        fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>)
        fun setExtractedDocumentFormats(formats: List<BarcodeDocumentFormat>)
        fun setEngineMode(engineMode: BarcodeScannerEngineMode)
        fun setMinimumTextLength(minimumTextLength: Int)
        fun setMaximumTextLength(maximumTextLength: Int)
        fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int)
        fun setGs1HandlingMode(gs1Handling: Gs1Handling)
        fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm>)
        fun setStripCheckDigits(stripCheckDigits: Boolean)
        fun setLowPowerMode(lowPowerMode: Boolean)
        fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean)
        fun setUseCode11Checksum(useCode11Checksum: Boolean)
        fun setAustraliaPostCustomerFormat(australiaPostCustomerFormat: AustraliaPostCustomerFormat)
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)
    }

    /**
     * Takes the main view model; the permission view model is attached separately through
     * attachPermissionViewModel.
     */
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraZoomRatio(zoomRatio: Float)
    fun setCameraZoomRange(zoomRange: ZoomRange)
    fun lockMinFocusDistance(lockMinFocusDistance: Boolean)
    fun setSuccessfulScanningInterval(scanningIntervalInMs: Long)
    fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate)
    fun setSelectionOverlayEnabled(enabled: Boolean)
    fun setSelectionOverlayPolygonColor(color: Int)
    fun setSelectionOverlayTextColor(color: Int)
    fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat)
    fun setSelectionOverlayTextContainerColor(color: Int)
    fun setSelectionOverlayHighlightedPolygonColor(color: Int)
    fun setSelectionOverlayHighlightedTextColor(color: Int)
    fun setSelectionOverlayHighlightedTextContainerColor(color: Int)
}
