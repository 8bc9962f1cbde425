/*
 * Wraps the classic Android barcode scanner view in a composable. It creates the native scanner
 * once and builds the view around it. Each non-empty successful scan is turned into common
 * BarcodeItem objects, passed to onBarcodesDetected, and used to update a shared overlay cache in
 * the background. Separate keyed LaunchedEffects push each part of the configuration (overlay,
 * scanner, flash, detection, zoom, camera module and finder) into the view whenever that part
 * changes. Failures from creating the scanner or from scanning are reported through onError.
 */
package io.gallero.sdk.compose.bundle.ui

import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeAccumulationConfiguration as CBarcodeAccumulationConfiguration
import io.gallero.sdk.barcode.BarcodeDocumentFormat as CBarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase as CBarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeScannerConfiguration as CBarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerEngineMode as CBarcodeScannerEngineMode
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.ui.BarcodeScannerView as CBarcodeScannerView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.base.R as BaseR
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.common.ProcessingMode as CProcessingMode
import io.gallero.sdk.compose.bundle.BarcodeCameraConfiguration
import io.gallero.sdk.compose.bundle.BarcodeItemOverlay
import io.gallero.sdk.compose.bundle.utils.extentions.rgbaHexColor
import io.gallero.sdk.compose.bundle.utils.extentions.uuid
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonFailure
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Scannerview to scan barcodes.
 *
 * @param modifier the modifier to be applied to the view
 * @param configuration the configuration for the barcode scanner [BarcodeCameraConfiguration]
 * @param onBarcodesDetected the callback for the case when the scanner has detected the barcode(s)
 * @param onBarcodeTap notifies the user when some barcode is tapped or selected
 * @param onError error callback
 */
@Composable
fun BarcodeScannerView(
    modifier: Modifier,
    configuration: BarcodeCameraConfiguration,
    onBarcodesDetected: ((List<BarcodeItem>) -> Unit)?,
    onBarcodeTap: ((item: BarcodeItem, tapped: Boolean) -> Unit)?,
    onError: ((Result.Failure) -> Unit)?,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val viewCoroutineScope = rememberCoroutineScope()
    // These State wrappers let the scanning lambda and camera callbacks, which are built only once
    // inside remember, read the newest configuration and callbacks on every frame without
    // rebuilding the view.
    val latestConfiguration by rememberUpdatedState(configuration)
    val latestBarcodesDetected by rememberUpdatedState(onBarcodesDetected)
    val latestBarcodeTap by rememberUpdatedState(onBarcodeTap)
    val latestError by rememberUpdatedState(onError)

    // This is a Result rather than a scanner. On failure, scannerView stays null, nothing is
    // drawn, and the effect further down reports the failure.
    val barcodeScannerResult = remember { GalleroSDK.native.createBarcodeScanner() }
    // Overlay entries are keyed by the barcode uuid string. The map is read by the appearance and
    // string delegates and updated both here and by the background block, so it is changed only
    // through update.
    val cachedBarcodeItems = remember { MutableStateFlow(mapOf<String, BarcodeItemOverlay>()) }
    // These are the uuids of barcodes the user has toggled on. The highlight delegate reads this
    // snapshot list.
    val highlightedBarcodeItems = remember { mutableStateListOf<String>() }
    // The key is itself remembered without keys, so the view is built once for as long as this
    // composable stays in composition.
    val scannerView = remember(barcodeScannerResult) {
        barcodeScannerResult.getOrNull()?.let { scanner ->
            CBarcodeScannerView(context).apply {
                val cameraView = findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)
                val cameraXView = cameraView?.findViewById<PreviewView>(BaseR.id.camera_preview_view)
                initCamera()
                initScanningBehavior(
                    scanner,
                    { result, _ ->
                        var handledResult: io.gallero.common.Result<*> = result
                        // Only success results are unpacked. Any other result goes straight to the
                        // failure check below.
                        if (result is io.gallero.common.Result.Success) {
                            kotlin.runCatching {
                                // Any exception thrown in this block is caught by runCatching
                                // below and reported as UnknownError with the exception message.
                                val unwrapResult = result.data
                                // An empty scan neither touches the cache nor calls
                                // onBarcodesDetected.
                                if (unwrapResult.barcodes.isNotEmpty()) {
                                    val barcodeEntries = unwrapResult.barcodes.map { item ->
                                        item.uuid() to BarcodeItem.fromJson(item.toJson().toString())
                                    }
                                    // Cache new barcodes with the loading text for the overlay delegates
                                    val loadingText = latestConfiguration.overlayConfiguration.loadingText
                                    // When no loading text is configured, no placeholder entries
                                    // are added here.
                                    if (loadingText != null) {
                                        // Only uuids not yet cached are added, so entries already
                                        // present are not reset to the loading text. Example: if
                                        // the cache holds A and the frame yields A and B, only B
                                        // is added with the loading text.
                                        cachedBarcodeItems.update { items ->
                                            items + (barcodeEntries
                                                .filter { it.first !in items.keys }
                                                .associate {
                                                    it.first to BarcodeItemOverlay(it.second, loadingText)
                                                })
                                        }
                                    }
                                    val mappedBarcodes = barcodeEntries.map { it.second }
                                    latestBarcodesDetected?.invoke(mappedBarcodes)
                                    // This runs on Dispatchers.Default in the composition's scope,
                                    // so the work is cancelled when the composable leaves
                                    // composition.
                                    viewCoroutineScope.launch(Dispatchers.Default) {
                                        launchedBarcodeScannerViewBlock(
                                            mappedBarcodes,
                                            barcodeEntries,
                                            cachedBarcodeItems,
                                            latestConfiguration
                                        )
                                    }
                                }
                            }.onFailure { throwable ->
                                // a thrown failure keeps the original result
                                if (throwable !is io.gallero.common.Result.Failure) {
                                    // Any other throwable becomes an UnknownError that carries its
                                    // message, or the fallback text when the message is null.
                                    handledResult = io.gallero.common.Result.UnknownError(
                                        throwable.message ?: "Unknown error"
                                    )
                                }
                            }
                        }

                        // notify user about the error
                        val failure = handledResult
                        // Cancellation is treated as normal and is never passed to onError.
                        if (failure is io.gallero.common.Result.Failure &&
                            failure !is io.gallero.common.Result.OperationCanceledError
                        ) {
                            // This is wrapped so that an exception thrown by the caller's error
                            // callback does not propagate back into the scanner's result handler.
                            kotlin.runCatching { latestError?.invoke(failure.toCommonFailure()) }
                        }
                        false
                    },
                    object : IBarcodeScannerViewCallback {
                        override fun onCameraOpen() {
                            // The current flash setting is reapplied each time the camera opens.
                            // The flash effect below covers later changes while the camera is
                            // running.
                            viewController.useFlash(latestConfiguration.flashEnabled)
                        }

                        override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {}

                        override fun onSelectionOverlayBarcodeClicked(barcodeItem: io.gallero.sdk.barcode.BarcodeItem) {
                            val uuid = barcodeItem.uuid()
                            // Each tap toggles the item. The first tap on a barcode adds its uuid
                            // and reports true, and a second tap removes it and reports false.
                            val isHighlighted = if (uuid in highlightedBarcodeItems) {
                                highlightedBarcodeItems.remove(uuid)
                                false
                            } else {
                                highlightedBarcodeItems.add(uuid)
                                true
                            }
                            latestBarcodeTap?.invoke(
                                BarcodeItem.fromJson(barcodeItem.toJson().toString()),
                                isHighlighted,
                            )
                        }
                    }
                )
                viewController.barcodeScanningInterval = 0L
            }
        }
    }
    LaunchedEffect(barcodeScannerResult) {
        // A failed scanner creation is reported once for this Result.
        barcodeScannerResult.errorOrNull()?.let { failure ->
            latestError?.invoke(failure.toCommonFailure())
        }
    }

    // configure overlay
    LaunchedEffect(configuration.overlayConfiguration) {
        // When the overlay configuration changes, new delegates are built around the same cache
        // and highlight list. This does nothing while the view is null.
        scannerView?.selectionOverlayController?.apply {
            setEnabled(configuration.overlayConfiguration.overlayEnabled)
            setBarcodeAppearanceDelegate(ScannerAppearanceDelegate(cachedBarcodeItems, configuration.overlayConfiguration))
            setBarcodeHighlightedDelegate(ScannerHighlightDelegate(highlightedBarcodeItems))
            setBarcodeStringDelegate(ScannerStringDelegate(cachedBarcodeItems))
        }
    }

    // Scanner configuration
    LaunchedEffect(configuration.scannerConfiguration) {
        val config = configuration.scannerConfiguration
        // Each format configuration is carried over to the native type by serialising it to JSON
        // and then to a map.
        val formats = config.barcodeFormatConfigurations.map {
            CBarcodeFormatConfigurationBase(it.toJson().toJSONObject().toMap())
        }

        barcodeScannerResult.getOrNull()?.setConfiguration(CBarcodeScannerConfiguration().apply {
            accumulationConfig = CBarcodeAccumulationConfiguration(config.accumulationConfig.toJson().toJSONObject())
            onlyAcceptDocuments = config.onlyAcceptDocuments
            returnBarcodeImage = config.returnBarcodeImage
            optimizedForOverlays = config.optimizedForOverlays
            // The enum conversions here match by name, so a common enum value with no native
            // constant of the same name makes valueOf throw IllegalArgumentException.
            engineMode = CBarcodeScannerEngineMode.valueOf(config.engineMode.name)
            processingMode = CProcessingMode.valueOf(config.processingMode.name)
            extractedDocumentFormats = config.extractedDocumentFormats
                .map { format -> CBarcodeDocumentFormat.valueOf(format.name) }
            // An empty format list falls back to the single common configuration instead of
            // passing an empty list to the scanner.
            barcodeFormatConfigurations = if (formats.isEmpty()) {
                listOf(CBarcodeFormatConfigurationBase.barcodeFormatCommonConfiguration())
            } else {
                formats
            }
        })
    }
    LaunchedEffect(configuration.flashEnabled) {
        scannerView?.viewController?.useFlash(configuration.flashEnabled)
    }

    LaunchedEffect(configuration.detectionEnabled) {
        // This turns frame processing on or off without stopping the camera preview.
        scannerView?.viewController?.isFrameProcessingEnabled = configuration.detectionEnabled
    }
    LaunchedEffect(configuration.cameraZoomFactor) {
        // scale the zoom factor to a physical zoom ratio
        scannerView?.cameraConfiguration?.setPhysicalZoomRatio(1 + 11 * configuration.cameraZoomFactor)
    }
    LaunchedEffect(configuration.cameraModule) {
        // The camera module is matched to the native enum by name, so a name with no matching
        // constant throws.
        scannerView?.cameraConfiguration?.setCameraModule(CameraModule.valueOf(configuration.cameraModule.name))
    }
    LaunchedEffect(configuration.cameraZoomRange) {
        // The range bounds are converted to Float before the native ZoomRange is built.
        scannerView?.cameraConfiguration?.setPhysicalZoomRange(ZoomRange(
            configuration.cameraZoomRange.from.toFloat(), configuration.cameraZoomRange.to.toFloat()
        ))
    }
    LaunchedEffect(configuration.finderConfiguration) {
        scannerView?.finderViewController?.apply {
            setFinderEnabled(configuration.finderConfiguration.enabled)

            setStrokeWidth(configuration.finderConfiguration.lineWidth)
            setStrokeColor(configuration.finderConfiguration.lineColor.rgbaHexColor())
            setOverlayColor(configuration.finderConfiguration.backgroundColor.rgbaHexColor())
            // Exactly one required aspect ratio is passed, built from the configured width and
            // height.
            setRequiredAspectRatios(mutableListOf(
                AspectRatio(
                    configuration.finderConfiguration.aspectRatio.width,
                    configuration.finderConfiguration.aspectRatio.height
                )
            ))
            // The insets are converted with toInt, which truncates toward zero, so an inset of
            // 12.7 becomes 12.
            setFinderInset(
                configuration.finderConfiguration.insets.left.toInt(),
                configuration.finderConfiguration.insets.top.toInt(),
                configuration.finderConfiguration.insets.right.toInt(),
                configuration.finderConfiguration.insets.bottom.toInt()
            )
        }
    }

    // When scanner creation has failed, this composable emits no UI at all.
    if (scannerView != null) {
        // The factory returns the remembered view instead of creating one. The update block sets
        // the lifecycle owner again on each update pass.
        AndroidView(
            modifier = modifier,
            factory = { scannerView },
        ) { scannerView ->
            scannerView.viewController.setLifecycleOwner(lifecycleOwner)
        }
    }
}

/**
 * Forwards one scan's items to updateBarcodeItems. The configuration passed in is the one read
 * when the coroutine was launched.
 */
private suspend fun launchedBarcodeScannerViewBlock(
    mappedBarcodes: List<BarcodeItem>,
    barcodeEntries: List<Pair<String, BarcodeItem>>,
    cachedBarcodeItems: MutableStateFlow<Map<String, BarcodeItemOverlay>>,
    configuration: BarcodeCameraConfiguration
) {
    // The anonymous State always returns that same captured configuration, so configuration
    // changes made later do not reach this update.
    updateBarcodeItems(mappedBarcodes, barcodeEntries, cachedBarcodeItems, object : State<BarcodeCameraConfiguration> {
        override val value = configuration
    })
}
