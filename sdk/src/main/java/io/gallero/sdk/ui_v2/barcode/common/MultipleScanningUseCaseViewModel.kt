/*
 * Runs the screen for scanning several barcodes at once. It takes scanner results from a frame
 * handler, decides for each barcode whether to add it, count it up or skip it, and turns user
 * events into actions on barcode state shared with BaseBarcodeViewModel. Results enter through
 * resultHandler and are processed only while scanProcessingEnabled is true; processBarcodeResult
 * emits BarcodeAction values on barcodeActions. User taps are emitted as UiAction objects on
 * actions and handled in processAction. barcodesInTheList holds the selected UUIDs, from which
 * barcodes, count, submitEnabled and isLoading are derived together with scannedBarcodes and
 * barcodeMappingJobs.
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
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The scanner arrives as a Result, so a failed scanner creation is reported through the close
 * action instead of being thrown from the constructor.
 */
internal class MultipleScanningUseCaseViewModel(
    configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    cameraConfiguration = configuration.cameraConfiguration,
    nativeConfiguration = nativeConfiguration,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper
) {

    override val configuration = configuration

    /**
     * True while the mapping-error dialog is shown; while it is true, scanProcessingEnabled is
     * false and frames add nothing.
     */
    val showErrorDialog = MutableStateFlow(false)

    /**
     * The screen configuration must carry a MultipleScanningMode use case; any other type makes
     * this cast throw during construction.
     */
    private val useCase = configuration.useCase as MultipleScanningMode

    /**
     * Stays null until initViewModel runs, and stays null for good when the scanner wrapper is a
     * failure.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null

    private val arOverlayEnabled = useCase.arOverlay.visible

    /**
     * When the AR overlay is visible but automatic selection is off, processBarcodeResult returns
     * at once, so barcodes enter the list only through AR taps.
     */
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * Non-null while the manual count dialog is open, holding the UUID being edited and its count
     * when the dialog opened.
     */
    val countEditDialog = MutableStateFlow<ManualEditDialogData?>(null)
    val showCountEditDialog = countEditDialog
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Frames are processed only with camera permission, no hover over the camera, and neither
     * dialog open; for example, permission granted but the error dialog shown gives false, so
     * resultHandler ignores that frame's barcodes.
     */
    private var scanProcessingEnabled = combine(
        permissionEnabled,
        cameraHovered,
        countEditDialog,
        showErrorDialog
    ) { permission, hovered, editDialog, errorDialog ->
        permission && !hovered && editDialog == null && !errorDialog
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // set of unique barcode UUIDs currently selected by the user
    // (the user is able to remove items from it)
    private val barcodesInTheList = MutableStateFlow(emptySet<String>())

    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping

    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * Looks up each selected UUID in scannedBarcodes; a UUID with no data yet is dropped from the
     * list instead of showing an empty entry.
     */
    val barcodes = combine(barcodesInTheList, scannedBarcodes) { uuids, scanned ->
        uuids.mapNotNull { scanned[it] }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Sums the counts of selected barcodes only; selected A with count 3 and B with count 2 gives
     * 5, and a UUID missing from scannedBarcodes adds 0.
     */
    val count = combine(barcodesInTheList, scannedBarcodes) { uuids, scanned ->
        uuids.sumOf { scanned[it]?.count ?: 0 }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * The initial value equals what the map yields for a count of 0, so the button state is right
     * before the first emission.
     */
    val submitEnabled = count
        .map { it > 0 || useCase.allowEmptySubmission }
        .stateIn(viewModelScope, SharingStarted.Eagerly, useCase.allowEmptySubmission)

    /**
     * True while any selected barcode still has a mapping job running; jobs for barcodes not in
     * the selection do not count.
     */
    val isLoading = combine(barcodesInTheList, barcodeMappingJobs) { uuids, jobs ->
        uuids.any { it in jobs }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Called for every scanner result and always returns false. A successful result is processed
     * only when allowed; an exception thrown during processing is turned into a failure result.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
        val handledResult = if (result is Result.Success) {
            try {
                val data = result.data
                if (scanProcessingEnabled.value && data.barcodes.isNotEmpty()) {
                    processBarcodeResult(data, frame)
                }
                result
            } catch (e: Result.Failure) {
                e
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        } else {
            result
        }

        // Any failure except cancellation disables the frame handler so no more frames are
        // processed, then emits the failure on _closeAction to close the screen.
        if (handledResult is Result.Failure && handledResult !is Result.OperationCanceledError) {
            try {
                frameHandler?.isEnabled = false
                viewModelScope.launch {
                    _closeAction.emit(handledResult)
                }
            } catch (e: Throwable) {
                // errors while reporting the failure are ignored
            }
        }

        false
    }

    init {
        // A failed scanner skips all setup, so frameHandler stays null and the screen only emits
        // the close action.
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch {
                _closeAction.emit(scannerWrapper)
            }
        } else {
            initViewModel(scannerWrapper.getOrThrow())
        }
    }

    private fun initViewModel(scanner: BarcodeScanner) {
        setupBeeper(this.configuration.sound, this.configuration.vibration.enabled)
        setUpAutoCancelTimeout()

        val configuration = this.configuration.scannerConfiguration
        // The overlay flag is set before setConfiguration so the scanner receives it with the rest
        // of the configuration.
        if (useCase.arOverlay.visible) {
            configuration.optimizedForOverlays = true
        }

        scanner.setConfiguration(configuration)

        // The result handler is attached only after the scanner is configured, so no result
        // arrives from an unconfigured scanner.
        frameHandler = BarcodeScannerFrameHandler(scanner)
        frameHandler?.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
        frameHandler?.addResultHandler(resultHandler)

        // enable / disable frame processing with respect to frameHandlerEnabled
        frameHandlerEnabled.onEach { enabled ->
            frameHandler?.isEnabled = enabled
        }.launchIn(viewModelScope)

        // Runs last, after the frame handler exists and is bound to frameHandlerEnabled.
        setInitialScanDelay()
    }

    /**
     * runBlocking makes the calling thread wait until every action's emit has returned, so the
     * frame handler's call does not return before the actions are sent.
     */
    private fun processBarcodeResult(data: BarcodeScannerResult, frame: FrameHandler.Frame) {
        runBlocking {
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) {
                return@runBlocking
            }

            // COUNTING keeps repeated codes within one frame. A known barcode whose timestamp is
            // old enough and that appears twice yields two UpdateTimestamp and CounterUp pairs,
            // because actions are emitted only after every item is mapped and both copies see the
            // same old timestamp.
            val barcodeItems = when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> {
                    data.barcodes
                }

                MultipleBarcodesScanningMode.UNIQUE -> {
                    // remove duplicate barcodes
                    data.barcodes.distinctBy { getUniqueBarcodeUUID(it) }
                }
            }
            // Nothing to do and no sound when the frame had no usable items.
            if (barcodeItems.isEmpty()) return@runBlocking

            val barcodeActions = barcodeItems.map { processBarcodeItem(it) }.flatten()

            // At most one bleep per frame, however many barcodes or actions it produced.
            if (barcodeActions.isNotEmpty()) {
                // play single bleep sound
                playBleepSound()
            }

            // in case for multiple mode - perform all possible actions in parallel asynchronously
            barcodeActions.map { action ->
                viewModelScope.async {
                    // Each emit runs in its own coroutine in viewModelScope; awaitAll holds
                    // runBlocking until all of them finish.
                    this@MultipleScanningUseCaseViewModel.barcodeActions.emit(action)
                }
            }.awaitAll()
        }
    }

    /**
     * Selected barcodes are skipped in UNIQUE mode and counted in COUNTING mode; barcodes not yet
     * selected are added.
     */
    private suspend fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        // generate unique ID for the barcode item
        val uuid = getUniqueBarcodeUUID(barcodeItem)

        return if (barcodesInTheList.value.contains(uuid)) {
            // A UUID can be selected before its data exists, for example when it was added earlier
            // in the same frame; it then yields no action.
            val data = scannedBarcodes.value[uuid] ?: return emptyList()
            when (useCase.mode) {
                MultipleBarcodesScanningMode.UNIQUE -> emptyList()
                MultipleBarcodesScanningMode.COUNTING -> {
                    addCountedBarcode(uuid, data)
                }
            }

        } else {
            addNewBarcode(uuid, barcodeItem)
        }
    }

    private suspend fun addCountedBarcode(uuid: String, data: BarcodeFormattedData): List<BarcodeAction> {
        val timestamp = data.timestamp
        // With countingRepeatDelay 1000 and a timestamp of 5000, a scan at 5600 is 600 apart and
        // is skipped, while a scan at 6000 counts. A null timestamp always counts.
        return if (timestamp == null || currentSyncTimeMillis() - timestamp >= useCase.countingRepeatDelay) {
            listOf(BarcodeAction.UpdateTimestamp(uuid), BarcodeAction.CounterUp(uuid))
        } else {
            emptyList()
        }
    }

    private suspend fun addNewBarcode(uuid: String, barcodeItem: BarcodeItem): List<BarcodeAction> {
        // add to user choice list
        barcodesInTheList.value += uuid

        val data = scannedBarcodes.value[uuid]
        // Data may remain from an earlier scan after the barcode left the selection; it is then
        // reused with its count reset to 1 instead of being created again.
        return if (data != null) {
            // barcode already scanned
            listOf(BarcodeAction.UpdateTimestamp(uuid), BarcodeAction.SetCount(uuid, 1))
        } else {
            // create new barcode data object for user display
            listOf(BarcodeAction.AddBarcode(barcodeItem, 1, true))
        }
    }

    /**
     * With the AR overlay in COUNTING mode new barcodes start at 0, since each AR tap then sends
     * CounterUp.
     */
    override fun getInitialCount() = when (useCase.mode) {
        MultipleBarcodesScanningMode.UNIQUE -> {
            1
        }

        MultipleBarcodesScanningMode.COUNTING -> {
            if (useCase.arOverlay.visible) 0 else 1
        }
    }

    /**
     * Highlights exactly the barcodes in the current selection, matched by their unique UUID.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem) =
        barcodesInTheList.value.contains(getUniqueBarcodeUUID(barcodeItem))

    /**
     * AR taps go through actions, so they are handled in processAction like every other user
     * event.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    override suspend fun processAction(action: UiAction) {
        when (action) {

            is BarcodeAction.CounterUp -> barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))

            is BarcodeAction.CounterDown -> barcodeActions.emit(BarcodeAction.CounterDown(action.uuid))

            is BarcodeEditCount -> {
                // Opens the edit dialog only for barcodes that have data and only in COUNTING
                // mode.
                scannedBarcodes.value[action.uuid]?.let { barcodeData ->
                    when (useCase.mode) {
                        MultipleBarcodesScanningMode.COUNTING -> {
                            countEditDialog.value = ManualEditDialogData(
                                uuid = action.uuid,
                                count = barcodeData.count
                            )
                        }

                        MultipleBarcodesScanningMode.UNIQUE -> {
                            // count is not editable in unique mode
                        }
                    }
                }
            }

            is BarcodeSetCount -> {
                // Unknown UUIDs are ignored and leave the dialog open; otherwise the count is set
                // and the dialog closes.
                scannedBarcodes.value[action.uuid]?.let {
                    barcodeActions.emit(BarcodeAction.SetCount(action.uuid, action.count))
                    countEditDialog.value = null
                }
            }

            is BarcodeDeleteItem -> {
                barcodeActions.emit(BarcodeAction.DeleteBarcode(action.uuid))
            }

            is BarcodeClearAll -> {
                // The selection is cleared before ClearAll is emitted, so the derived lists empty
                // first.
                barcodesInTheList.value = emptySet()
                barcodeActions.emit(BarcodeAction.ClearAll)
            }

            is BarcodeRetryMapping -> {
                showErrorDialog.value = false
                onRetryErrorClicked()
            }

            is BarcodeSubmit -> {
                // An empty submit is dropped unless the use case allows it.
                if (barcodes.value.isEmpty() && !useCase.allowEmptySubmission) {
                    return
                }
                // Entries without a barcodeItem are left out of the result, and each item carries
                // its current count.
                _resultFlow.emit(
                    BarcodeScannerUiResult(
                        selectedZoomFactor = zoomState.value.zoomFactor.toDouble(),
                        items = barcodes.value.mapNotNull { data ->
                            data.barcodeItem?.let { it.toV2(count = data.count) }
                        }
                    )
                )
                // Continuous scanning starts a fresh session with an empty selection, cleared scan
                // data and mappings, and a new initial delay.
                if (enableContinuousScanning) {
                    setInitialScanDelay()
                    barcodesInTheList.value = emptySet()
                    resetScannedBarcodes()
                    resetMapping()
                }
            }

            is BarcodeArClicked -> {
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.UNIQUE -> {
                        proceedUniqueModeArClick(uuid)
                    }

                    MultipleBarcodesScanningMode.COUNTING -> {
                        proceedCountingModeArClick(uuid)
                    }
                }
            }

            is BarcodeCancelCounter -> {
                countEditDialog.value = null
            }

            is BarcodeCancelError -> {
                // Every entry marked as error is removed, whether or not it is currently selected.
                showErrorDialog.value = false

                // remove all items marked as error
                scannedBarcodes.value
                    .filterValues { it.isError }
                    .forEach { (uuid, _) -> barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid)) }
            }

            else -> {}
        }
    }

    /**
     * With no selected barcodes the screen closes through forceClose instead of emitting a submit.
     */
    override fun submitCurrentResult() {
        viewModelScope.launch {
            if (barcodes.value.isNotEmpty()) {
                actions.emit(BarcodeSubmit)
            } else {
                forceClose()
            }
        }
    }

    /**
     * In UNIQUE mode a tap toggles selection; unknown UUIDs are ignored, and an entry marked as
     * error opens the error dialog instead of being selected.
     */
    private suspend fun proceedUniqueModeArClick(uuid: String) {
        if (barcodesInTheList.value.contains(uuid)) {
            barcodesInTheList.value -= uuid
        } else {
            val data = scannedBarcodes.value[uuid]
            if (data != null) {
                if (!data.isError) {
                    barcodesInTheList.value += uuid
                    // play sound
                    playBleepSound()
                } else {
                    showErrorDialog.value = true
                }
            }
        }
    }

    /**
     * In COUNTING mode a tap never deselects; each tap on a barcode without an error adds one and
     * selects it.
     */
    private suspend fun proceedCountingModeArClick(uuid: String) {
        val data = scannedBarcodes.value[uuid] ?: return
        if (data.isError) {
            showErrorDialog.value = true
            return
        }

        barcodeActions.emit(BarcodeAction.CounterUp(uuid))
        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
        barcodesInTheList.value += uuid
        // play sound
        playBleepSound()
    }

    /**
     * Removes the UUID from the selection so the derived barcodes, count and loading state drop
     * it.
     */
    override suspend fun onDeleteBarcode(uuid: String) {
        barcodesInTheList.value -= uuid
    }

    /**
     * Errors on barcodes that are not selected stay silent; only selected ones open the dialog.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        if (barcodesInTheList.value.contains(uuid)) {
            showErrorDialog.value = true
        }
    }

    /**
     * The error dialog is closed first, then the count dialog; each returns false. Only with no
     * dialog open does control pass to the base class.
     */
    override fun goBack(): Boolean {

        if (showErrorDialog.value) {
            viewModelScope.launch(dispatcher) {
                actions.emit(BarcodeCancelError)
            }
            return false
        }

        if (showCountEditDialog.value) {
            viewModelScope.launch(dispatcher) {
                actions.emit(BarcodeCancelCounter)
            }
            return false
        }

        return super.goBack()
    }

    fun onClearClick() {
        viewModelScope.launch {
            actions.emit(BarcodeClearAll)
        }
    }

    fun onSubmitClick() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    fun onItemDelete(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeDeleteItem(uuid))
        }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterDown(uuid))
        }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterUp(uuid))
        }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeEditCount(uuid))
        }
    }

    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSetCount(uuid, count))
        }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelCounter)
        }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelError)
        }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRetryMapping)
        }
    }

    /**
     * These action types are private, so only this class creates them and only processAction
     * handles them.
     */
    private object BarcodeCancelCounter : UiAction

    private object BarcodeClearAll : UiAction

    private class BarcodeDeleteItem(val uuid: String) : UiAction

    private class BarcodeEditCount(val uuid: String) : UiAction

    private class BarcodeSetCount(val uuid: String, val count: Int) : UiAction

    companion object {
        /**
         * Interval passed to setScanningInterval, in milliseconds.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
    }

}
