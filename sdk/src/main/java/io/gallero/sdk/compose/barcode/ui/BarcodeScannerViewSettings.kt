package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import io.gallero.common.Result as SdkResult
import io.gallero.common.onFailure
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeAccumulationConfiguration
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.compose.barcode.ArOverlayConfiguration
import io.gallero.sdk.compose.barcode.CameraZoomRange
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonFailure
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule

/*
 * The settings that BarcodeScannerCustomUI applies to its classic BarcodeScannerView, one function per
 * setting (written from their callers there, in ScannerViewCallback and ZoomRangeApplier).
 */

/** Sets the camera's zoom range; a failure goes to [onFailure]. */
internal fun BarcodeScannerView.setPhysicalZoomRange(
    cameraZoomRange: CameraZoomRange,
    onFailure: ((Result.Failure) -> Unit)?,
) = setPhysicalZoomRange(this, cameraZoomRange, onFailure)

/** Sets the camera's zoom ratio: [value] (0..1) within [cameraZoomRange]; a failure goes to [onFailure]. */
internal fun BarcodeScannerView.setPhysicalZoomRatio(
    value: Float,
    cameraZoomRange: CameraZoomRange,
    onFailure: ((Result.Failure) -> Unit)?,
) = setPhysicalZoomRatio(this, value, cameraZoomRange, onFailure)

/**
 * Shows the selection overlay when [arOverlayConfiguration] enables it; its colours, texts and
 * highlights then follow the latest configuration and the tapped barcodes in [barcodeHighlights].
 */
internal fun BarcodeScannerView.applyArOverlayConfiguration(
    arOverlayConfiguration: ArOverlayConfiguration?,
    currentArOverlayConfiguration: State<ArOverlayConfiguration?>,
    barcodeHighlights: SnapshotStateList<String>,
) {
    val latest = object : State<ArOverlayConfiguration> {
        override val value: ArOverlayConfiguration
            get() = currentArOverlayConfiguration.value ?: ArOverlayConfiguration()
    }
    selectionOverlayController.setEnabled(arOverlayConfiguration?.overlayEnabled == true)
    selectionOverlayController.setBarcodeAppearanceDelegate(AppearanceDelegate(latest))
    selectionOverlayController.setBarcodeHighlightedDelegate(HighlightDelegate(barcodeHighlights))
    selectionOverlayController.setBarcodeStringDelegate(StringDelegate(latest))
}

/**
 * Gives the scanner the native form of [scannerConfiguration] (null keeps the scanner's own); an
 * empty format list means the common formats. A refused configuration goes to the error callback.
 */
internal fun SdkResult<BarcodeScanner>.applyScannerConfiguration(
    scannerConfiguration: BarcodeScannerConfiguration?,
    currentOnError: State<((Result.Failure) -> Unit)?>,
) {
    val scanner = getOrNull() ?: return
    scannerConfiguration ?: return
    val formats = scannerConfiguration.barcodeFormatConfigurations.map {
        BarcodeFormatConfigurationBase(toMap(it.toJson().toJSONObject()))
    }
    val configuration = io.gallero.sdk.barcode.BarcodeScannerConfiguration().apply {
        accumulationConfig = BarcodeAccumulationConfiguration(scannerConfiguration.accumulationConfig.toJson().toJSONObject())
        onlyAcceptDocuments = scannerConfiguration.onlyAcceptDocuments
        returnBarcodeImage = scannerConfiguration.returnBarcodeImage
        optimizedForOverlays = scannerConfiguration.optimizedForOverlays
        engineMode = BarcodeScannerEngineMode.valueOf(scannerConfiguration.engineMode.name)
        processingMode = ProcessingMode.valueOf(scannerConfiguration.processingMode.name)
        extractedDocumentFormats = scannerConfiguration.extractedDocumentFormats.map { BarcodeDocumentFormat.valueOf(it.name) }
        barcodeFormatConfigurations = formats.ifEmpty {
            listOf(BarcodeFormatConfigurationBase.barcodeFormatCommonConfiguration())
        }
    }
    scanner.setConfiguration(configuration).onFailure { currentOnError.value?.invoke(it.toCommonFailure()) }
}

internal fun BarcodeScannerView.applyFlashEnabled(flashEnabled: Boolean) = viewController.useFlash(flashEnabled)

internal fun BarcodeScannerView.applyDetectionEnabled(detectionEnabled: Boolean) {
    viewController.isFrameProcessingEnabled = detectionEnabled
}

internal fun BarcodeScannerView.applyMinFocusDistanceLock(lock: Boolean) = cameraConfiguration.lockMinFocusDistance(lock)

internal fun BarcodeScannerView.applyTouchToFocus(enabled: Boolean) = cameraConfiguration.setAutoFocusOnTouch(enabled)

/** Null keeps the camera module the view has. */
internal fun BarcodeScannerView.applyCameraModule(cameraModule: CameraModule?) {
    cameraModule?.let { CameraModuleSetter(it, this).execute() }
}

/** When the composable leaves: the preview stops, no more frames are scanned. */
internal fun disposeBarcodeScanner(barcodeScannerView: BarcodeScannerView) {
    barcodeScannerView.viewController.isFrameProcessingEnabled = false
    StopPreviewOnDispose(barcodeScannerView).dispose()
}
