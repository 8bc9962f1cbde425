/*
 * Runs the multi-barcode scanning screen: detector results come in through a frame-handler
 * callback, are turned into per-barcode actions, and those actions are emitted to the base view
 * model's streams. It keeps a set of barcode UUIDs that are currently in the list. Combined with
 * the base class's scannedBarcodes map, that set yields the shown list, the total count and the
 * loading flag. The mode decides what a repeat sighting does: COUNTING raises the counter, subject
 * to a repeat delay, while UNIQUE ignores it. UI callbacks emit UiActions that processAction
 * handles, and an open count-edit or error dialog pauses detection. The init block must set up the
 * detector configuration, the filters and the result handler before frames are processed.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodesExtensionFilter
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * configuration.useCase must be a MultipleScanningMode; otherwise the cast in the useCase property
 * throws while the object is being built.
 */
internal class MultipleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerConfiguration,
    detector: GalleroBarcodeDetector,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    configuration = configuration.cameraConfiguration,
    dispatcher = dispatcher,
    hasFlash = flashAvailable,
    beeper = beeper
) {

    companion object {
        /**
         * Handed to frameHandler.setDetectionInterval in init.
         */
        private const val defaultDetectionIntervalMs = 10L
    }

    private val useCase: MultipleScanningMode = (configuration.useCase as MultipleScanningMode)

    override val frameHandler: BarcodeDetectorFrameHandler = BarcodeDetectorFrameHandler(detector)

    /**
     * When the overlay is visible but automatic selection is off, processBarcodeResult drops every
     * detection, so barcodes reach the list only through AR taps.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * A non-null value holds the UUID and the current count for the manual edit dialog, and null
     * means the dialog is closed; while it is non-null, detectionProcessingEnabled is false.
     */
    val countEditDialog = MutableStateFlow<ManualEditDialogData?>(null)
    val showErrorDialog = MutableStateFlow(false)
    val showCountEditDialog: StateFlow<Boolean> =
        countEditDialog
            .map { it != null }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The initial value is false, so frames that arrive before all four sources have emitted are
     * ignored.
     */
    private var detectionProcessingEnabled: StateFlow<Boolean> = combine(
        permissionEnabled,
        cameraHovered,
        countEditDialog,
        showErrorDialog
    ) { permissionGranted, hovered, editDialog, errorDialog ->
        permissionGranted && !hovered && editDialog == null && !errorDialog
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Barcode data can stay in scannedBarcodes after its UUID leaves this set, for example after a
     * UNIQUE-mode AR deselect or onDeleteBarcode. addNewBarcode then reuses that entry.
     */
    private val barcodesInTheList: MutableStateFlow<Set<String>> = MutableStateFlow(setOf())
    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * UUIDs with no scannedBarcodes entry yet are skipped, and the order follows the insertion
     * order of the set.
     */
    val barcodes: StateFlow<List<BarcodeFormattedData>> = combine(
        barcodesInTheList,
        scannedBarcodes
    ) { inTheList, scanned ->
        inTheList.mapNotNull { scanned[it] }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    /**
     * Sums the counts of the listed entries only; listed counts of 3 and 2 give 5.
     */
    val count: StateFlow<Int> = combine(
        barcodesInTheList,
        scannedBarcodes
    ) { inTheList, scanned ->
        inTheList.mapNotNull { scanned[it] }.sumOf { it.count }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * True while at least one listed UUID is still contained in barcodeMappingJobs.
     */
    val isLoading = combine(
        barcodesInTheList,
        barcodeMappingJobs
    ) { inTheList, jobs ->
        inTheList.any { it in jobs }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val resultHandler = object : BarcodeDetectorFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // Frames are processed only when detection is enabled and the result holds at
                    // least one barcode.
                    if (detectionProcessingEnabled.value && result.value?.barcodeItems
                            ?.isNotEmpty() == true
                    ) {
                        processBarcodeResult(result)
                    }
                }

                is FrameHandlerResult.Failure -> {
                    // The failure is handled in a coroutine, so the frame callback returns without
                    // waiting for it.
                    viewModelScope.launch {
                        resultHandlerFailure()
                    }
                }
            }
            // The handler returns false for both success and failure.
            return false
        }
    }

    init {
        setupBeeper(
            soundsEnabled = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled
        )
        // The extension filter is chosen from configuration.recognizerConfiguration, and modes
        // other than the two named ones pass null to setBarcodeFilter.
        setUpAutoCancelTimeout()

        detector.setConfig(configuration.recognizerConfiguration.toSdk())

        val barcodeFilter = when (configuration.recognizerConfiguration.barcodesExtensionFilter) {
            BarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
            BarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
            else -> null
        }
        frameHandler.setBarcodeFilter(barcodeFilter)

        // A non-blank regex is passed to setBarcodeFilter after the extension filter call; a blank
        // regex skips this call.
        configuration.recognizerConfiguration.barcodesRegexFilter.takeIf { it.isNotBlank() }?.let { regex ->
            frameHandler.setBarcodeFilter(BarcodeRegexFilter(regex))
        }

        frameHandler.setDetectionInterval(defaultDetectionIntervalMs)
        frameHandler.addResultHandler(resultHandler)
        // Keeps the frame handler's enabled state in step with frameHandlerEnabled for the
        // lifetime of viewModelScope.
        frameHandlerEnabled.onEach {
            frameHandler.setEnabled(it)
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * runBlocking holds the calling thread until every action from this frame has finished. As a
     * result, the next frame handled on that thread sees the updated list and timestamps.
     */
    private fun processBarcodeResult(result: FrameHandlerResult.Success<BarcodeScanningResult>) {
        runBlocking {
            result.value?.also { barcodesData ->
                if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) {
                    // Returns from runBlocking, discarding this frame's detections.
                    return@runBlocking
                }
                val barcodeItems = when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> barcodesData.barcodeItems
                    // UNIQUE drops duplicates within one frame. COUNTING keeps them, so the second
                    // copy of a code goes through addCountedBarcode, and that yields nothing until
                    // the barcode's data exists in scannedBarcodes.
                    MultipleBarcodesScanningMode.UNIQUE -> barcodesData.barcodeItems.distinctBy { getUniqueBarcodeUUID(it) }
                }
                // Frames are skipped while currentFrameSize is still null.
                if (barcodeItems.isNotEmpty() && currentFrameSize != null) {
                    // Items are processed one after another, so the set changes made by
                    // addNewBarcode for earlier items are visible to later items.
                    val actions = barcodeItems
                        .map { processBarcodeItem(it) }
                        .flatten()

                    // One beep per frame, however many actions the frame produced.
                    if (actions.isNotEmpty()) {
                        playBleepSound()
                    }

                    // Each action runs in its own coroutine and all are awaited; their relative
                    // order is not fixed.
                    actions.map {
                        viewModelScope.async {
                            processBarcodeResultAsync(it)
                        }
                    }.awaitAll()
                }
            }
        }
    }

    private suspend fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        // A UUID not in the list is treated as new, even if data for it already exists in
        // scannedBarcodes.
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        return if (!barcodesInTheList.value.contains(uuid)) {
            addNewBarcode(uuid, barcodeItem)
        } else {
            when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> addCountedBarcode(
                    uuid,
                    scannedBarcodes.value[uuid] ?: return emptyList()
                )
                MultipleBarcodesScanningMode.UNIQUE -> emptyList()
            }
        }
    }

    /**
     * A repeat is ignored until countingRepeatDelay has passed since the stored timestamp. With a
     * delay of 1000, a timestamp of 5000 and a current time of 5600, the difference of 600 is
     * ignored; at 6200 the counter goes up. A null timestamp counts at once.
     */
    private suspend fun addCountedBarcode(uuid: String, data: BarcodeFormattedData): List<BarcodeAction> {
        val lastFoundTime = data.timestamp
        if (lastFoundTime != null &&
            (currentSyncTimeMillis() - lastFoundTime) < useCase.countingRepeatDelay
        ) {
            return emptyList()
        }
        return listOf(
            BarcodeAction.UpdateTimestamp(uuid),
            BarcodeAction.CounterUp(uuid)
        )
    }

    private suspend fun addNewBarcode(uuid: String, barcodeItem: BarcodeItem): List<BarcodeAction> {
        // The set is updated immediately, before the actions run, so later items in the same frame
        // find the UUID already listed.
        barcodesInTheList.value = barcodesInTheList.value.plus(uuid)
        // Existing data is reused with its count reset to 1; otherwise a new barcode is added with
        // count 1.
        return if (scannedBarcodes.value[uuid] != null) {
            listOf(
                BarcodeAction.UpdateTimestamp(uuid),
                BarcodeAction.SetCount(uuid, 1)
            )
        } else {
            listOf(BarcodeAction.AddBarcode(barcodeItem, 1, true))
        }
    }

    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeAction.CounterUp -> barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
            is BarcodeAction.CounterDown -> barcodeActions.emit(BarcodeAction.CounterDown(action.uuid))
            is BarcodeEditCount -> {
                scannedBarcodes.value[action.uuid]?.let { item ->
                    when (useCase.mode) {
                        // Opens the dialog pre-filled with the current count.
                        MultipleBarcodesScanningMode.COUNTING -> countEditDialog.value =
                            ManualEditDialogData(action.uuid, item.count)
                        // Manual count editing only applies to counting mode
                        MultipleBarcodesScanningMode.UNIQUE -> {}
                    }
                }
            }

            is BarcodeSetCount -> {
                // Applies the count only if the barcode data still exists, then closes the dialog.
                scannedBarcodes.value[action.uuid]?.let {
                    barcodeActions.emit(BarcodeAction.SetCount(action.uuid, action.count))
                    countEditDialog.value = null
                }
            }

            is BarcodeDeleteItem -> barcodeActions.emit(BarcodeAction.DeleteBarcode(action.uuid))
            is BarcodeSubmit -> {
                // An empty list is never submitted, and entries whose barcodeItem is null are
                // dropped from the result.
                if (barcodes.value.isNotEmpty()) {
                    resultFlow.emit(
                        Result.Success(value = BarcodeScannerResult(items = barcodes.value.mapNotNull {
                            it.barcodeItem?.toV2(it.count)
                        }))
                    )
                }
            }

            is BarcodeClearAll -> {
                // The local set is cleared before the ClearAll action is emitted to the base.
                barcodesInTheList.value = emptySet()
                barcodeActions.emit(BarcodeAction.ClearAll)
            }
            is BarcodeRetryMapping -> {
                showErrorDialog.value = false
                onRetryErrorClicked()
            }
            is BarcodeArClicked -> {
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> proceedCountingModeArClick(uuid)
                    MultipleBarcodesScanningMode.UNIQUE -> proceedUniqueModeArClick(uuid)
                }
            }
            is BarcodeCancelCounter -> countEditDialog.value = null
            is BarcodeCancelError -> {
                showErrorDialog.value = false
                // Deletes every errored entry in scannedBarcodes, including entries that are not
                // in the list.
                scannedBarcodes.value.filterValues { it.isError }
                    .forEach { (uuid, _) ->
                        barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid))
                    }
            }
            else -> {
                // unsupported action
            }
        }
    }

    /**
     * Acts as a toggle. A listed UUID is removed from the list, while its data is kept. An
     * unlisted UUID is added, with a beep, only if its data exists without error. Errored data
     * opens the error dialog, and unknown UUIDs are ignored.
     */
    private suspend fun proceedUniqueModeArClick(uuid: String) {
        if (barcodesInTheList.value.contains(uuid)) {
            barcodesInTheList.value = barcodesInTheList.value.minus(uuid)
        } else {
            val item = scannedBarcodes.value[uuid]
            if (item != null) {
                if (!item.isError) {
                    barcodesInTheList.value = barcodesInTheList.value.plus(uuid)
                    playBleepSound()
                } else {
                    showErrorDialog.value = true
                }
            }
        }
    }

    /**
     * Each tap on a barcode with valid data raises its counter, refreshes its timestamp, makes
     * sure it is in the list and beeps. Errored data opens the error dialog instead, and unknown
     * UUIDs do nothing.
     */
    private suspend fun proceedCountingModeArClick(uuid: String) {
        val item = scannedBarcodes.value[uuid]
        if (item != null) {
            if (!item.isError) {
                barcodeActions.emit(BarcodeAction.CounterUp(uuid))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
            } else {
                showErrorDialog.value = true
                return
            }
        } else {
            return
        }
        barcodesInTheList.value = barcodesInTheList.value.plus(uuid)
        playBleepSound()
    }

    override fun getInitialCount(): Int {
        return when (useCase.mode) {
            // In COUNTING mode with the overlay visible this returns 0, and each AR tap emits
            // CounterUp. In every other case it returns 1.
            MultipleBarcodesScanningMode.COUNTING -> if (useCase.arOverlay.visible) 0 else 1
            MultipleBarcodesScanningMode.UNIQUE -> 1
        }
    }

    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        // Only UUIDs in the list are highlighted.
        return barcodesInTheList.value
            .contains(getUniqueBarcodeUUID(barcodeItem))
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        // AR taps go through the actions stream, so processAction handles them alongside the other
        // UI actions.
        viewModelScope.launch { actions.emit(BarcodeArClicked(barcodeItem)) }
    }

    override suspend fun onDeleteBarcode(uuid: String) {
        // Removes the UUID from the list only; the data in scannedBarcodes is not touched here.
        barcodesInTheList.value = barcodesInTheList.value.minus(uuid)
    }

    fun onClearClick() {
        viewModelScope.launch { actions.emit(BarcodeClearAll) }
    }

    fun onSubmitClick() {
        viewModelScope.launch { actions.emit(BarcodeSubmit) }
    }

    fun onItemDelete(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeDeleteItem(uuid)) }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.CounterDown(uuid)) }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.CounterUp(uuid)) }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeEditCount(uuid)) }
    }

    override suspend fun onBarcodeDataError(uuid: String) {
        // Mapping errors for barcodes that are not in the list do not open the dialog.
        if (barcodesInTheList.value.contains(uuid)) {
            showErrorDialog.value = true
        }
    }

    fun onSetBarcodeCounter(uuid: String, count: Int) {
        // Unlike the other UI callbacks, the dialog callbacks launch on the injected dispatcher.
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeSetCount(uuid, count)) }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeCancelCounter) }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeCancelError) }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) { actions.emit(BarcodeRetryMapping) }
    }

    /**
     * Private actions that only this class's callbacks create and only processAction consumes.
     */
    private class BarcodeEditCount(val uuid: String) : UiAction
    private class BarcodeSetCount(val uuid: String, val count: Int) : UiAction
    private object BarcodeCancelCounter : UiAction
    private class BarcodeDeleteItem(val uuid: String) : UiAction
    private object BarcodeClearAll : UiAction
}
