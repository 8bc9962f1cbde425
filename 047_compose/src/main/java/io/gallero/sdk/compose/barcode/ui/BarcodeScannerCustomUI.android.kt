/*
 * Embeds the native barcode scanner view in Compose and keeps it in step with the composable's
 * parameters. The scanner and its view are built once inside remember. Their callbacks read
 * rememberUpdatedState holders, so they see the newest parameters and lambdas without rebuilding
 * the view. Each camera or controller setting is pushed from its own LaunchedEffect keyed on that
 * parameter, so a change re-applies only that setting. A set of tapped barcode uuids is shared by
 * the tap callback and the polygon drawing, so selected items can be drawn with a separate style.
 */
package io.gallero.sdk.compose.barcode.ui

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.FloatRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeAccumulationConfiguration
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.compose.barcode.ArOverlayConfiguration
import io.gallero.sdk.compose.barcode.CameraZoomRange
import io.gallero.sdk.compose.barcode.FinderViewConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.toCommonBarcodeItem
import io.gallero.sdk.compose.barcode.utils.extensions.uuid
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonFailure
import io.gallero.sdk.kmp.utils.extensions.toJSONObject

/**
 * If creating the scanner fails, nothing is embedded: scannerView stays null, every controller
 * effect becomes a no-op through safe calls, and the failure goes to onError. cameraZoomFactor is
 * a normalised 0 to 1 value that setPhysicalZoomRatio maps to a physical ratio.
 */
@Composable
public actual fun BarcodeScannerCustomUI(
    modifier: Modifier,
    detectionEnabled: Boolean,
    flashEnabled: Boolean,
    @FloatRange(from = 0.0, to = 1.0) cameraZoomFactor: Float,
    cameraZoomRange: CameraZoomRange,
    cameraModule: CameraModule,
    minFocusDistanceLock: Boolean,
    scannerConfiguration: BarcodeScannerConfiguration,
    arOverlayConfiguration: ArOverlayConfiguration,
    finderConfiguration: FinderViewConfiguration,
    cameraLiveScannerResolution: CameraLiveScannerResolution,
    hardwareButtonsEnabled: Boolean,
    onBarcodesDetected: ((List<BarcodeItem>) -> Unit)?,
    onBarcodeTap: ((item: BarcodeItem, selected: Boolean) -> Unit)?,
    onError: ((Result.Failure) -> Unit)?
) {
    // Context and lifecycle owner are only used when the view is first built, because that
    // remember is keyed on the scanner result alone; later changes to these locals do not rebuild
    // the view.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The callbacks below are created once and outlive recompositions; reading plain parameters
    // there would freeze the values from the first composition, so they read these holders
    // instead.
    val latestFlashEnabledState = rememberUpdatedState(flashEnabled)
    val latestCameraZoomFactorState = rememberUpdatedState(cameraZoomFactor)
    val latestCameraZoomRangeState = rememberUpdatedState(cameraZoomRange)
    val latestDetectionEnabledState = rememberUpdatedState(detectionEnabled)
    val latestArOverlayConfigurationState = rememberUpdatedState(arOverlayConfiguration)
    val latestBarcodesDetectedState = rememberUpdatedState(onBarcodesDetected)
    val latestBarcodeTapState = rememberUpdatedState(onBarcodeTap)
    val latestErrorState = rememberUpdatedState(onError)

    // Core: Barcode scanner result
    val barcodeScannerResult = remember { GalleroSDK.native.createBarcodeScanner() }

    // Middleware
    val highlightedBarcodeItems = remember { mutableStateSetOf<String>() }

    // Core: Create the native BarcodeScannerView
    val scannerView = remember(barcodeScannerResult) {
        barcodeScannerResult.getOrNull()?.let { scanner ->

            val barcodeScannerView = BarcodeScannerView(context)
            barcodeScannerView.viewController.setBarcodeScanningInterval(0) // Disabled time limit for an attempt to scan
            // The lifecycle owner and the scanning interval are set before initCamera, so they are
            // in place when the camera is initialised.
            barcodeScannerView.viewController.setLifecycleOwner(lifecycleOwner)
            barcodeScannerView.initCamera()

            // Runs for each scanning result: barcodes are forwarded only when the list is
            // non-empty and detection is currently enabled, while failures reach onError whatever
            // the detection flag says.
            barcodeScannerView.initScanningBehavior(scanner, { result, _ ->
                result.onSuccess { scanningResult ->
                    if (scanningResult.barcodes.isNotEmpty() && latestDetectionEnabledState.value) {
                        val barcodeEntries = scanningResult.barcodes.map { item -> item.toCommonBarcodeItem() }
                        latestBarcodesDetectedState.value?.invoke(barcodeEntries)
                    }
                }.onFailure { error ->
                    latestErrorState.value?.invoke(error.toCommonFailure())
                }
                false
            }, object : IBarcodeScannerViewCallback {
                // Delay before frame processing is switched on after the camera opens.
                private val ON_CAMERA_OPEN_SETTINGS_DELAY_MS = 500L

                // Applies the zoom, zoom range and flash values current at open time, including
                // changes made after the view was built, since the effects below may have pushed
                // them before a camera existed.
                override fun onCameraOpen() {
                    setPhysicalZoomRatio(barcodeScannerView, latestCameraZoomFactorState.value)
                    setPhysicalZoomRange(barcodeScannerView, latestCameraZoomRangeState.value)
                    barcodeScannerView.viewController.useFlash(latestFlashEnabledState.value)

                    // Enable frame processing a short time after the camera has been opened
                    barcodeScannerView.postDelayed({
                        // The detection flag is read when the delayed task runs, not when the
                        // camera opened, so a toggle made during the delay is respected.
                        barcodeScannerView.viewController.setFrameProcessingEnabled(latestDetectionEnabledState.value)
                    }, ON_CAMERA_OPEN_SETTINGS_DELAY_MS)
                }

                // Picture capture is not used by this scanner, so the callback ignores its
                // arguments.
                override fun onPictureTaken(
                    image: ImageRef,
                    captureInfo: CaptureInfo
                ) {}

                // Toggles the item's selection: the first tap adds its uuid and reports selected =
                // true, a second tap removes it and reports false.
                override fun onSelectionOverlayBarcodeClicked(barcodeItem: io.gallero.sdk.barcode.BarcodeItem) {
                    val uuid = barcodeItem.uuid()
                    var isHighlighted: Boolean

                    if (highlightedBarcodeItems.contains(uuid)) {
                        isHighlighted = false
                        highlightedBarcodeItems.remove(uuid)
                    } else {
                        isHighlighted = true
                        highlightedBarcodeItems.add(uuid)
                    }

                    latestBarcodeTapState.value?.invoke(barcodeItem.toCommonBarcodeItem(), isHighlighted)
                }
            })

            barcodeScannerView
        }
    }

    // Report a failure to create the barcode scanner
    LaunchedEffect(barcodeScannerResult) {
        // Only the failure case acts here; since the result is remembered once, the failure is
        // reported at most once per composition.
        barcodeScannerResult.onFailure { error ->
            latestErrorState.value?.invoke(error.toCommonFailure())
        }
    }

    // AR configuration
    LaunchedEffect(arOverlayConfiguration) {
        // The overlay object is replaced whenever arOverlayConfiguration changes, yet its methods
        // still read the state holder, so they use the newest configuration at draw time. Nothing
        // happens when the view could not be created.
        scannerView?.let { view ->
            view.overlayConfiguration = object : SelectionOverlayConfiguration() {
                override fun automaticSelectionEnabled(): Boolean {
                    // With no AR configuration automatic selection is off; otherwise the
                    // configured flag must be exactly true.
                    return when (latestArOverlayConfigurationState.value) {
                        null -> false // Defaults to false
                        else -> latestArOverlayConfigurationState.value?.automaticSelectionEnabled == true
                    }
                }

                override fun detectionStatusOverridingEnabled(): Boolean {
                    // With no AR configuration overriding is on; otherwise it follows the
                    // configured flag.
                    return when (latestArOverlayConfigurationState.value) {
                        null -> true // Defaults to true
                        else -> latestArOverlayConfigurationState.value?.detectionStatusOverridingEnabled == true
                    }
                }

                // Without AR configuration an item without text is ERROR and any other item is OK.
                // With configuration the item's detection status is turned into an error type and
                // looked up in statusMap; a missing map or missing entry gives ERROR.
                override fun estimatedDetectionStatus(barcodeItem: io.gallero.sdk.barcode.BarcodeItem): BarcodeDetectionStatus {
                    return when (latestArOverlayConfigurationState.value) {
                        null -> {
                            when (barcodeItem.text == null) {
                                true -> BarcodeDetectionStatus.ERROR
                                else -> BarcodeDetectionStatus.OK
                            }
                        }
                        else -> {
                            val map = latestArOverlayConfigurationState.value?.statusMap ?: mapOf()
                            map[BarcodeDetectionErrorType.fromStatus(barcodeItem.detectionStatus)]
                                ?: BarcodeDetectionStatus.ERROR
                        }
                    }
                }

                // Base overlays and the statistics overlay are drawn unconditionally.
                override fun drawBaseOverlays(): Boolean = true
                override fun drawStatisticsOverlay(): Boolean = true
                // Custom-draws the contours of tracked items
                override fun drawBarcodePolygon(barcodeItem: io.gallero.sdk.barcode.BarcodeItem, canvas: Canvas, paint: Paint): Boolean {
                    // Both branches return true. For items with text, at most one config draws the
                    // path: a highlighted item with an entry in selectedArPolygonConfig uses it,
                    // otherwise arPolygonConfig for the uuid is used. For example, after one tap a
                    // configured item switches to its selected style; after a second tap it falls
                    // back to its own style.
                    return when (barcodeItem.text == null) {
                        // Items without text keep the default rendering
                        true -> true

                        // Draw the polygons of highlighted and configured items
                        else -> {
                            val uuid = barcodeItem.uuid()
                            val arPolygonConfig = latestArOverlayConfigurationState.value?.arPolygonConfig?.get(uuid)

                            // A selected item with a selected config is drawn with that config;
                            // otherwise the item's own config is used.
                            val selectedArPolygonConfig = if (highlightedBarcodeItems.contains(uuid)) {
                                latestArOverlayConfigurationState.value?.selectedArPolygonConfig?.get(uuid)
                            } else {
                                null
                            }
                            selectedArPolygonConfig?.let {
                                it.fillColor?.let { fillColor -> paint.color = fillColor }
                                it.borderColor?.let { borderColor -> paint.color = borderColor }
                                it.borderWidth?.let { borderWidth -> paint.strokeWidth = borderWidth }

                                it.arPath?.let { arPath -> canvas.drawPath(arPath, paint) }
                            }

                            // takeIf suppresses the item's own config whenever a selected config
                            // was found, so the path is never drawn twice.
                            arPolygonConfig?.takeIf { selectedArPolygonConfig == null }?.let {
                                it.fillColor?.let { fillColor -> paint.color = fillColor }
                                it.borderColor?.let { borderColor -> paint.color = borderColor }
                                it.borderWidth?.let { borderWidth -> paint.strokeWidth = borderWidth }

                                it.arPath?.let { arPath -> canvas.drawPath(arPath, paint) }
                            }

                            // Returned even when neither config has an entry for the uuid, in
                            // which case nothing is drawn for the item.
                            true
                        }
                    }
                }

                // Hooks before and after the overlays are drawn have no custom behaviour.
                override fun beforeDrawOverlays(canvas: Canvas, paint: Paint) {}
                override fun afterDrawOverlays(canvas: Canvas, paint: Paint) {}
            }
        }
    }

    // Core: Barcode scanner configuration
    LaunchedEffect(scannerConfiguration) {
        // Convert the barcode format configurations to the native `GalleroSDK` types
        val barcodeFormatConfigurations = scannerConfiguration.barcodeFormatConfigurations.map {
            // Each common format config is serialised to JSON, turned into a JSONObject, then into
            // a map for the native base constructor.
            io.gallero.sdk.barcode.BarcodeFormatConfigurationBase(
                toMap(
                    it.toJson().toJSONObject()
                )
            )
        }

        // If the scanner could not be created, the converted formats are discarded and no
        // configuration is applied.
        barcodeScannerResult.getOrNull()?.let { scanner ->
            val barcodeScannerConfiguration = io.gallero.sdk.barcode.BarcodeScannerConfiguration()
            barcodeScannerConfiguration.apply {
                accumulationConfig = BarcodeAccumulationConfiguration(scannerConfiguration.accumulationConfig.toJson().toJSONObject())
                onlyAcceptDocuments = scannerConfiguration.onlyAcceptDocuments
                returnBarcodeImage = scannerConfiguration.returnBarcodeImage
                optimizedForOverlays = scannerConfiguration.optimizedForOverlays
                // Enums are mapped by name, so the common and native enums must share constant
                // names; valueOf throws IllegalArgumentException for a name it lacks.
                engineMode = BarcodeScannerEngineMode.valueOf(scannerConfiguration.engineMode.name)
                processingMode = ProcessingMode.valueOf(scannerConfiguration.processingMode.name)
                extractedDocumentFormats = scannerConfiguration.extractedDocumentFormats.map {
                    io.gallero.sdk.barcode.BarcodeDocumentFormat.valueOf(it.name)
                }
                // An empty format list falls back to the native common configuration.
                this.barcodeFormatConfigurations = when (barcodeFormatConfigurations.isNotEmpty()) {
                    true -> barcodeFormatConfigurations
                    // Fall back to the common configuration if no formats are supplied
                    else -> listOf(io.gallero.sdk.barcode.BarcodeFormatConfigurationBase.barcodeFormatCommonConfiguration())
                }
            }

            // A whole new configuration object replaces the previous one each time
            // scannerConfiguration changes.
            scanner.configuration = barcodeScannerConfiguration
        }
    }

    // Controller: Flash
    LaunchedEffect(flashEnabled) { scannerView?.viewController?.useFlash(flashEnabled) }

    // Controller: Detection
    LaunchedEffect(detectionEnabled) { scannerView?.viewController?.setFrameProcessingEnabled(detectionEnabled) }

    // Controller: Lock Focus
    LaunchedEffect(minFocusDistanceLock) { scannerView?.cameraConfiguration?.setMinFocusDistanceLock(minFocusDistanceLock) }

    // Camera Configuration
    LaunchedEffect(cameraZoomFactor) { setPhysicalZoomRatio(scannerView, cameraZoomFactor) }
    // The camera module is mapped by enum name onto the native CameraModule.
    LaunchedEffect(cameraModule) {
        scannerView?.cameraConfiguration?.setCameraModule(io.gallero.sdk.camera.CameraModule.valueOf(cameraModule.name))
    }
    LaunchedEffect(cameraZoomRange) { setPhysicalZoomRange(scannerView, cameraZoomRange) }

    // Only the visible flag of the finder configuration is applied here.
    LaunchedEffect(finderConfiguration) { scannerView?.finderViewController?.setFinderEnabled(finderConfiguration.visible) }

    // Camera live scanner resolution
    LaunchedEffect(cameraLiveScannerResolution) {
        // The resolution is mapped by enum name onto the native type.
        scannerView?.cameraConfiguration?.setCameraLiveScannerResolution(
            io.gallero.sdk.camera.CameraLiveScannerResolution.valueOf(cameraLiveScannerResolution.name)
        )
    }

    // Android: Embed the native scanner view
    if (scannerView != null) {
        // The factory returns the view already built in remember, so recomposition reuses that
        // single instance.
        AndroidView(
            factory = { scannerView },
            modifier = modifier
        )
    }

    // Android: Dispose the scanner-related logic once is not needed
    DisposableEffect(scannerView) {
        // Runs when scannerView changes or the composable leaves composition, stopping frame
        // processing on the old view.
        onDispose { scannerView?.viewController?.setFrameProcessingEnabled(false) }
    }
}

// Core: Camera zoom ratio
private fun setPhysicalZoomRatio(scannerView: BarcodeScannerView?, cameraZoomFactor: Float) {
    scannerView?.cameraConfiguration?.apply {
        // Maps the normalised factor linearly onto ratios 1 to 12: 0 gives 1.0, 0.5 gives 6.5, 1
        // gives 12.0. Values outside 0 to 1 are not clamped here.
        physicalZoomRatio = 1.0F + (cameraZoomFactor * 11)
    }
}

// Core: Camera zoom range
private fun setPhysicalZoomRange(scannerView: BarcodeScannerView?, cameraZoomRange: CameraZoomRange) {
    scannerView?.cameraConfiguration?.apply {
        // minZoom and maxZoom become the start and end ratios, converted to Float.
        val zoomRange = ZoomRange(
            startRatio = cameraZoomRange.minZoom.toFloat(),
            endRatio = cameraZoomRange.maxZoom.toFloat()
        )
        physicalZoomRange = zoomRange
    }
}
