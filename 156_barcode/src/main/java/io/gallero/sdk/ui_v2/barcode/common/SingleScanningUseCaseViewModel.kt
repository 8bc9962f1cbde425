/*
 * Runs a single-barcode scanning screen as a state machine held in a flow of SingleScanningStep
 * values. Camera frames reach resultHandler through the frame handler. While the current step
 * allows processing, a throttled frame picks the focused barcode and moves the screen to
 * LoadingData. A collector started in init reacts to each step: it toggles detection processing,
 * adds or maps the barcode, and emits the final result or a license failure on resultFlow. UI
 * callbacks emit actions that processAction turns into step changes, and data-loading callbacks
 * from the base class move LoadingData on to PresentingResult or MappingFailure.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerConfiguration,
    detector: GalleroBarcodeDetector,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(configuration.cameraConfiguration, dispatcher, flashAvailable, beeper) {

    /**
     * The cast throws if the configuration's use case is any other mode, so this view model only
     * accepts SingleScanningMode configurations.
     */
    private val useCase: SingleScanningMode = configuration.useCase as SingleScanningMode

    override val frameHandler: BarcodeDetectorFrameHandler = BarcodeDetectorFrameHandler(detector)

    private val steps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)
    /**
     * Hides the real step behind PermissionDenied whenever permission is not granted, without
     * changing steps itself. For example, Scanning with permission false is shown as
     * PermissionDenied and becomes Scanning again once permission turns true. The initial value is
     * also PermissionDenied until both flows have emitted.
     */
    internal val uiSteps: StateFlow<SingleScanningStep> = permissionEnabled
        .combine(steps) { permissionGranted, step ->
            if (permissionGranted) step else SingleScanningStep.PermissionDenied
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SingleScanningStep.PermissionDenied)

    private val arOverlayEnabled: Boolean = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled: Boolean = useCase.arOverlay.automaticSelectionEnabled

    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * True only for the three steps that show a sheet or dialog: loading the mapped data,
     * presenting the result, or reporting a mapping error.
     */
    val showDialog = uiSteps.map {
        when (it) {
            is SingleScanningStep.MappingFailure,
            is SingleScanningStep.LoadingData,
            is SingleScanningStep.PresentingResult -> true
            else -> false
        }
    }.stateIn(scope = viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Gate read by resultHandler on every successful frame. Only the steps collector in init
     * writes it: it is set to true on Scanning and to false on the other handled steps.
     */
    private var detectionProcessingEnabled = false
    /**
     * Time of the last processed frame. Zero means no frame has been processed yet, which lets the
     * first frame through without waiting.
     */
    private var lastScanningTime: Long = 0L

    private val resultHandler = object : BarcodeDetectorFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            // Always returns false whatever the outcome. Only a license failure changes state; any
            // other failure is ignored.
            when (result) {
                is FrameHandlerResult.Success -> {
                    if (!detectionProcessingEnabled) return false
                    processBarcodeResult(result)
                }

                is FrameHandlerResult.Failure -> {
                    // Moving to LicenseError makes the steps collector stop processing and emit a
                    // LicenseInvalid failure.
                    if (result.error is SdkLicenseError) {
                        steps.value = SingleScanningStep.LicenseError
                    }
                }
            }
            return false
        }
    }

    init {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()

        // Frames are detected at the 10 ms interval set in the companion, while the 500 ms
        // throttle in processBarcodeResult limits how often a detection can start a new step.
        frameHandler.setDetectionInterval(defaultDetectionIntervalMs)
        frameHandler.addResultHandler(resultHandler)
        detector.setConfig(configuration.recognizerConfiguration.toSdk())

        // Maps the extension setting to a filter; any other setting gives null.
        val barcodeFilter: BarcodeFilter? = when (configuration.recognizerConfiguration.barcodesExtensionFilter) {
            BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
            BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
            else -> null
        }
        frameHandler.setBarcodeFilter(barcodeFilter)
        // A blank regex is skipped, and a non-blank one is passed to setBarcodeFilter after the
        // extension filter.
        configuration.recognizerConfiguration.barcodesRegexFilter.takeIf { it.isNotBlank() }?.let {
            frameHandler.setBarcodeFilter(BarcodeRegexFilter(it))
        }

        // Every step change goes through this collector. Branches that assign steps.value feed a
        // new step back into it: for example, LoadingData with the confirmation sheet off goes
        // straight to Success, which then emits the result.
        steps.onEach { step ->
            when (step) {
                is SingleScanningStep.Scanning -> {
                    detectionProcessingEnabled = true
                }

                is SingleScanningStep.Success -> {
                    detectionProcessingEnabled = false
                    // The result always holds exactly one barcode, the item of the Success step.
                    resultFlow.emit(Result.Success(BarcodeScannerResult(listOf(step.item.toV2(1)))))
                }

                is SingleScanningStep.LoadingData -> {
                    // Bleeps on entering LoadingData, so a retry from MappingFailure, which
                    // re-enters this step, bleeps again.
                    playBleepSound()
                    detectionProcessingEnabled = false
                    if (!useCase.confirmationSheetEnabled) {
                        steps.value = SingleScanningStep.Success(step.item)
                    } else {
                        val uuid = getUniqueBarcodeUUID(step.item)

                        // Adds item to scanned barcodes only for the 1st time.
                        // Retry functionality will trigger of loading step again with same item,
                        // in that case we check if the scanned barcode item contains, showing error
                        // if needed, bypassing re-adding
                        if (!scannedBarcodes.value.containsKey(uuid)) {
                            barcodeActions.emit(
                                BarcodeAction.AddBarcode(
                                    step.item,
                                    initialCount,
                                    false
                                )
                            )
                        } else if (scannedBarcodes.value[uuid]?.isError == true) {
                            steps.value = SingleScanningStep.MappingFailure(step.item)
                        }
                        // Mapping is requested both on first entry and on retry. Its outcome comes
                        // back through onBarcodeDataLoaded or onBarcodeDataError.
                        mapDataForBarcodeItem(step.item)
                    }
                }

                is SingleScanningStep.PresentingResult ->
                    detectionProcessingEnabled = false

                is SingleScanningStep.MappingFailure,
                SingleScanningStep.PermissionDenied ->
                    detectionProcessingEnabled = false

                is SingleScanningStep.LicenseError -> {
                    detectionProcessingEnabled = false
                    resultFlow.emit(Result.Failure(ScanningError.LicenseInvalid))
                }

                else -> {
                    // no-op
                }
            }
        }.launchIn(viewModelScope)

        frameHandlerEnabled.onEach { enabled ->
            frameHandler.setEnabled(enabled)
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * Drops frames that contain no barcodes, as well as frames that arrive before a frame size is
     * known.
     */
    private fun processBarcodeResult(result: FrameHandlerResult.Success<BarcodeScanningResult?>) {
        result.value?.let { barcodeResult ->
            if (barcodeResult.barcodeItems.isEmpty()) {
                return@let
            }
            val viewFinder = currentFrameSize ?: return@let
            // With the AR overlay visible and automatic selection disabled, the user
            // selects a barcode manually, so detected frames are not processed here.
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) {
                // Ar overlay is enabled but configured as manual selection where no processing is needed here
                return
            }
            // The first processed frame sets the clock and continues straight on to focus
            // selection.
            if (lastScanningTime == 0L) {
                lastScanningTime = currentSyncTimeMillis()
            } else {
                // With lastScanningTime at 1000, a frame at 1300 is dropped because 1500 > 1300,
                // while a frame at 1600 goes on.
                if (lastScanningTime + timeoutAfterLastFrameProcessedMs > currentSyncTimeMillis()) return
            }
            getFocusedBarcode(barcodeResult.barcodeItems, viewFinder)?.let {
                steps.value = SingleScanningStep.LoadingData(it)
            }
            // The time is refreshed even when no focused barcode was found, so a frame with
            // nothing in focus still starts a new 500 ms wait.
            lastScanningTime = currentSyncTimeMillis()
        }
    }

    /**
     * Ignores the callback unless the screen is still loading data for this same barcode, so late
     * callbacks for an earlier item, or ones arriving after a cancel, change nothing. The entry
     * for uuid is expected in scannedBarcodes here, because the non-null assertion throws
     * otherwise.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        val currentStepValue = steps.value
        if (currentStepValue !is SingleScanningStep.LoadingData || getUniqueBarcodeUUID(currentStepValue.item) != uuid) {
            return
        }
        val document = scannedBarcodes.value[uuid]!!
        steps.value = SingleScanningStep.PresentingResult(currentStepValue.item, document)
    }

    /**
     * Applies the same stale-callback check as onBarcodeDataLoaded, then shows the mapping error
     * for the item being loaded.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        val currentStepValue = steps.value
        if (currentStepValue !is SingleScanningStep.LoadingData || getUniqueBarcodeUUID(currentStepValue.item) != uuid) {
            return
        }
        steps.value = SingleScanningStep.MappingFailure(currentStepValue.item)
    }

    /**
     * Each action acts only in one matching step and is otherwise ignored, so repeated clicks
     * after the step has moved on do nothing.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeRestart -> {
                val currentStepValue = steps.value
                if (currentStepValue is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Scanning
                }
            }
            is BarcodeArClicked -> {
                val currentStepValue = steps.value
                if (currentStepValue is SingleScanningStep.Scanning) {
                    val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                    // Only barcodes already held in scannedBarcodes can be chosen, and the stored
                    // item, not the clicked one, goes into LoadingData.
                    scannedBarcodes.value[uuid]?.barcodeItem?.let {
                        steps.value = SingleScanningStep.LoadingData(it)
                    }
                }
            }
            is BarcodeSubmit -> {
                val currentStepValue = steps.value
                if (currentStepValue is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Success(currentStepValue.item)
                }
            }
            is BarcodeRetryMapping -> {
                val failureState = steps.value
                // onRetryErrorClicked runs whatever the step. The return to LoadingData happens
                // only from MappingFailure, and the loading branch then finds the uuid already
                // present.
                onRetryErrorClicked()
                if (failureState is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.LoadingData(failureState.item)
                }
            }
            is BarcodeCancelError -> {
                val currentStepValue = steps.value
                if (currentStepValue is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.Scanning
                }
            }
        }
    }

    /**
     * Only the barcode being presented is highlighted; in every other step nothing is.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return when (val selectedState = steps.value) {
            is SingleScanningStep.PresentingResult -> {
                (getUniqueBarcodeUUID(selectedState.item) == getUniqueBarcodeUUID(barcodeItem))
            }

            else -> false
        }
    }

    fun onRetryErrorDialogClicked() {
        // This and the three dialog handlers below only emit an action on the dispatcher, leaving
        // processAction to decide whether it applies to the current step.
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
        // Unlike the dialog handlers, this one launches without the dispatcher.
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    companion object {
        private const val defaultDetectionIntervalMs = 10L
        /**
         * Minimum gap in milliseconds between two processed frames, compared against
         * currentSyncTimeMillis.
         */
        private const val timeoutAfterLastFrameProcessedMs = 500
    }
}
