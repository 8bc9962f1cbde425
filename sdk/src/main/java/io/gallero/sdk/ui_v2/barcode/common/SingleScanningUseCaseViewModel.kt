/*
 * Runs a scanning screen that takes one barcode at a time through a state machine held in the
 * steps flow. Camera frames reach a BarcodeScannerFrameHandler, and its result handler turns a
 * usable detection into a LoadingData step. A collector started in initViewModel reacts to each
 * new step by switching frame processing on or off, emitting barcode actions, results or close
 * events, and sometimes setting the next step. UI clicks become actions that processAction accepts
 * only from one matching step, and the data-load callbacks move a step forward only when the UUID
 * belongs to the item currently shown.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.camera.ZoomCameraValue
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * The scanner arrives as a Result, so a failure to create it becomes an Error step rather than an
 * exception thrown from the constructor.
 */
class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    configuration.cameraConfiguration,
    nativeConfiguration,
    dispatcher,
    flashAvailable,
    beeper,
) {

    /**
     * Requires configuration.useCase to be a SingleScanningMode; any other use case makes
     * construction fail with a ClassCastException.
     */
    private val useCase = configuration.useCase as SingleScanningMode

    /**
     * Starts at Scanning and is written only by this class; every transition goes through this
     * flow.
     */
    private val steps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)
    /**
     * The UI sees PermissionDenied whenever permission is not granted and the real step otherwise;
     * Eagerly keeps the value up to date from construction even with no collector, and it starts
     * as PermissionDenied until the first combined value arrives.
     */
    internal val uiSteps: StateFlow<SingleScanningStep> = combine(
        permissionEnabled,
        steps,
    ) { permissionGranted, step ->
        if (permissionGranted) step else SingleScanningStep.PermissionDenied
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = SingleScanningStep.PermissionDenied,
    )

    override val barcodeInfoMapping: BarcodeInfoMapping = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping.barcodeItemMapper

    /**
     * When the overlay is visible but automatic selection is off, processBarcodeResult ignores
     * every frame, so a barcode can only be chosen by a tap through onArBarcodeItemClick.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    override var frameHandler: BarcodeScannerFrameHandler? = null
    /**
     * Set only by the steps collector: true in Scanning and false in every other step, so frames
     * stop producing new LoadingData steps while a result is pending.
     */
    private var scanProcessingEnabled = false

    /**
     * Zero means no barcode has been accepted yet; otherwise holds the time of the last accepted
     * frame for the throttle in processBarcodeResult.
     */
    private var lastScanningTime: Long = 0L

    /**
     * True exactly in the three steps that show the confirmation sheet; goBack uses it to choose
     * between restarting and closing.
     */
    val showConfirmationDialog = uiSteps.map {
        it is SingleScanningStep.MappingFailure ||
                it is SingleScanningStep.LoadingData ||
                it is SingleScanningStep.PresentingResult
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false,
        )

    /**
     * Called for each processed frame. Successful results count only while scanProcessingEnabled
     * is true. A failure disables the frame handler and moves to Error. The handler always returns
     * false.
     */
    private val resultHandler =
        BarcodeScannerFrameHandler.ResultHandler { result, frame ->
            if (result is Result.Success) {
                if (scanProcessingEnabled) {
                    processBarcodeResult(result.data, frame)
                }
            } else if (result is Result.Failure) { val error = result
                    frameHandler?.isEnabled = false
                    viewModelScope.launch {
                        steps.value = SingleScanningStep.Error(error)
                    }
                }

            return@ResultHandler false
        }

    init {
        // On failure no frame handler or step collector is created, so the Error step is visible
        // only through uiSteps.
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch {
                steps.value = SingleScanningStep.Error(scannerWrapper)
            }
        } else {
            // Reached only for a non-failure result, so getOrThrow does not throw here.
            initViewModel(scannerWrapper.getOrThrow())
        }
    }

    private fun processBarcodeResult(data: BarcodeScannerResult, frame: FrameHandler.Frame) {
        // Empty detections and overlay-only mode return early without touching the throttle timer.
        if (data.barcodes.isEmpty() || (arOverlayEnabled && !arOverlayAutoSelectionEnabled)) return
        // The first accepted frame records the time and goes on; later frames are dropped until
        // 500 ms after the last accepted one, e.g. last accepted at 1000, a frame at 1400 is
        // dropped (1500 > 1400) and one at 1500 is processed.
        if (lastScanningTime == 0L) {
            lastScanningTime = currentSyncTimeMillis()
        } else if (lastScanningTime + TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS > currentSyncTimeMillis()) {
            return
        }

        // If getFocusedBarcode returns null no step changes, but the timestamp below is still
        // renewed, so the next 500 ms of frames are dropped anyway.
        data.barcodes.getFocusedBarcode(frame)?.let { barcodeItem ->
            steps.value = SingleScanningStep.LoadingData(barcodeItem)
        }
        lastScanningTime = currentSyncTimeMillis()
    }

    /**
     * Stale callbacks for a barcode other than the one loading are ignored. The !! requires
     * scannedBarcodes to already hold an entry for this UUID; without one this throws a
     * NullPointerException.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        val step = steps.value
        if (step is SingleScanningStep.LoadingData) {
            if (getUniqueBarcodeUUID(step.item) == uuid) {
                steps.value = SingleScanningStep.PresentingResult(
                    item = step.item,
                    data = scannedBarcodes.value[uuid]!!,
                )
            }
        }
    }

    /**
     * A load error for the current barcode switches to MappingFailure so the sheet can offer retry
     * or cancel.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        val step = steps.value
        if (step is SingleScanningStep.LoadingData) {
            if (getUniqueBarcodeUUID(step.item) == uuid) {
                steps.value = SingleScanningStep.MappingFailure(step.item)
            }
        }
    }

    /**
     * Going back to LoadingData for the same item makes the collector run its LoadingData branch
     * again for that barcode.
     */
    override suspend fun onBarcodeDataRetry(uuid: String) {
        val step = steps.value
        if (step is SingleScanningStep.MappingFailure) {
            if (getUniqueBarcodeUUID(step.item) == uuid) {
                steps.value = SingleScanningStep.LoadingData(step.item)
            }
        }
    }

    /**
     * Runs once from init: beeper and auto-cancel first, then the frame handler and scanner
     * configuration, then the collectors, and finally the initial scan delay.
     */
    private fun initViewModel(scanner: BarcodeScanner) {
        setupBeeper(beepConfig = configuration.sound, vibrationEnabled = configuration.vibration.enabled)
        setUpAutoCancelTimeout()

        frameHandler = BarcodeScannerFrameHandler(
            barcodeScanner = scanner,
        ).also {
            it.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
            it.addResultHandler(resultHandler)
        }

        val scannerConfiguration = configuration.scannerConfiguration
        // Only ever turns the overlay flag on; nothing here clears it when the overlay is hidden.
        if (useCase.arOverlay.visible) {
            scannerConfiguration.optimizedForOverlays = true
        }
        scanner.setConfiguration(scannerConfiguration)

        // Every write to steps, including the ones made inside this collector, is handled here.
        steps.onEach { step ->
            when (step) {
                SingleScanningStep.Scanning -> {
                    scanProcessingEnabled = true
                }

                is SingleScanningStep.Error -> {
                    scanProcessingEnabled = false
                    // An Error step is forwarded to the close action with its error.
                    _closeAction.emit(step.error)
                }

                SingleScanningStep.PermissionDenied -> {
                    scanProcessingEnabled = false
                    // Do nothing here, we can enable back the processing if user grants permission
                }

                is SingleScanningStep.PresentingResult -> {
                    scanProcessingEnabled = false
                    // Do nothing here, the user must decide what to do with the result
                }

                is SingleScanningStep.MappingFailure -> {
                    scanProcessingEnabled = false
                    // Do nothing here, the user must decide what to do with the error
                }

                is SingleScanningStep.LoadingData -> {
                    // Beeps and stops processing. With the sheet enabled, a barcode not yet in
                    // scannedBarcodes is added through AddBarcode. An existing entry with an error
                    // goes straight to MappingFailure, a finished one is mapped again, and one
                    // still loading waits for onBarcodeDataLoaded.
                    playBleepSound()
                    scanProcessingEnabled = false
                    if (useCase.confirmationSheetEnabled) {
                        val uuid = getUniqueBarcodeUUID(step.item)
                        if (!scannedBarcodes.value.contains(uuid)) {
                            barcodeActions.emit(
                                BarcodeAction.AddBarcode(step.item, getInitialCount(), false)
                            )
                        } else {
                            val barcodeData = scannedBarcodes.value[uuid]
                            when {
                                barcodeData != null && barcodeData.isError -> steps.value =
                                    SingleScanningStep.MappingFailure(step.item)

                                barcodeData != null && !barcodeData.isLoading -> mapDataForBarcodeItem(
                                    step.item
                                )

                                else -> {}
                            }
                        }
                    } else {
                        // Without the confirmation sheet the scan goes straight to Success.
                        steps.value = SingleScanningStep.Success(step.item)
                    }
                }

                is SingleScanningStep.Success -> {
                    scanProcessingEnabled = false
                    // Emits exactly one barcode with quantity 1, together with the current zoom
                    // factor.
                    _resultFlow.emit(
                        BarcodeScannerUiResult(
                            selectedZoomFactor = zoomState.value.zoomFactor.toDouble(),
                            items = listOf(
                                step.item.toV2(count = 1)
                            )
                        )
                    )

                    // In continuous mode the screen returns to Scanning after the initial delay
                    // instead of staying in Success.
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        steps.value = SingleScanningStep.Scanning
                    }
                }
            }
        }.launchIn(viewModelScope)

        // Mirrors frameHandlerEnabled onto the frame handler for as long as viewModelScope lives.
        frameHandlerEnabled.onEach { enabled ->
            frameHandler?.isEnabled = enabled
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * Each action is checked against the current step and dropped silently from any other step.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeRestart -> {
                val currentStep = steps.value as? SingleScanningStep.PresentingResult
                if (currentStep != null) {
                    steps.value = SingleScanningStep.Scanning
                }
            }

            is BarcodeArClicked -> {
                // AR taps work only while scanning and only for barcodes already in
                // scannedBarcodes; the stored item is used, not the tapped instance.
                val currentStep = steps.value as? SingleScanningStep.Scanning
                if (currentStep != null) {
                    val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                    scannedBarcodes.value[uuid]?.barcodeItem?.let { barcodeItem ->
                        steps.value = SingleScanningStep.LoadingData(barcodeItem)
                    }
                }
            }

            is BarcodeSubmit -> {
                val currentStep = steps.value as? SingleScanningStep.PresentingResult
                if (currentStep != null) {
                    steps.value = SingleScanningStep.Success(currentStep.item)
                }
            }

            is BarcodeRetryMapping -> {
                val currentStep = steps.value as? SingleScanningStep.MappingFailure
                if (currentStep != null) {
                    barcodeActions.emit(
                        BarcodeAction.RetryMapping(
                            uuid = getUniqueBarcodeUUID(currentStep.item),
                            barcodeItem = currentStep.item
                        )
                    )
                }
            }

            is BarcodeCancelError -> {
                val currentStep = steps.value as? SingleScanningStep.MappingFailure
                if (currentStep != null) {
                    val uuid = getUniqueBarcodeUUID(currentStep.item)
                    // Removing the failed entry means a later scan of the same barcode starts a
                    // fresh AddBarcode instead of reusing the error.
                    scannedBarcodes.value -= uuid
                    steps.value = SingleScanningStep.Scanning
                }
            }

            else -> {}
        }
    }

    /**
     * Only the barcode shown in PresentingResult is highlighted, matched by UUID.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return steps.value is SingleScanningStep.PresentingResult &&
                getUniqueBarcodeUUID((steps.value as SingleScanningStep.PresentingResult).item) == getUniqueBarcodeUUID(
            barcodeItem
        )
    }

    /**
     * The click handlers only emit actions; the step changes happen in processAction.
     */
    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRetryMapping)
        }
    }

    fun onDiscardResultClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRestart)
        }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelError)
        }
    }

    fun onSubmitResultClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSubmit)
        }
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem = barcodeItem))
        }
    }

    override fun submitCurrentResult() {
        forceClose()
    }

    /**
     * During LoadingData or MappingFailure the emitted BarcodeRestart is ignored by processAction,
     * yet back still returns false.
     */
    override fun goBack(): Boolean {
        return if (showConfirmationDialog.value) {
            viewModelScope.launch(dispatcher) {
                actions.emit(BarcodeRestart)
            }
            false
        } else {
            // Outside the sheet, back reports an OperationCanceledError through the close action
            // and returns true.
            _closeAction.tryEmit(Result.OperationCanceledError("Canceled by user"))
            true
        }
    }

    companion object {
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
        private const val TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS = 500
    }
}
