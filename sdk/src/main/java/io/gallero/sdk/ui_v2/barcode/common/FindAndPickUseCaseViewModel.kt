/*
 * Runs a find-and-pick barcode screen: the configured expected barcodes are registered as entries
 * with a count of 0, and scanned frames or AR taps raise each entry's count toward its expected
 * count. Frames reach resultHandler, which turns matching barcodes into BarcodeAction events on
 * barcodeActions, and the derived flows barcodes, count, requestedCount and submitButtonEnabled
 * follow scannedBarcodes. UI callbacks emit private UiActions on actions, and processAction turns
 * them into BarcodeAction events or dialog changes. The dialog flow both picks which dialog the UI
 * shows and pauses frame processing while it holds anything other than None. Submitting builds a
 * BarcodeScannerUiResult, with placeholder items for expected barcodes that were never scanned.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.Eagerly
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FindAndPickUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scanner: BarcodeScanner,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    cameraConfiguration = configuration.cameraConfiguration,
    nativeConfiguration = nativeConfiguration,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper,
) {
    /**
     * None means no dialog. Any other value shows that dialog and turns scanProcessingEnabled off
     * until the dialog is set back to None.
     */
    val dialog = MutableStateFlow<FindAndPickDialog>(None)
    /**
     * Started eagerly, so value stays current even with no collector, starting at false.
     */
    val showDialog = dialog.map { it !is None }.stateIn(viewModelScope, Eagerly, false)

    /**
     * This cast throws when configuration.useCase is another scanning mode, so this view model can
     * only be built with a FindAndPickScanningMode configuration.
     */
    private val useCase = (configuration.useCase as FindAndPickScanningMode)

    /**
     * Wraps the scanner. resultHandler, the scanning interval and the enabled flag are attached to
     * it in init.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = BarcodeScannerFrameHandler(scanner)

    // find and pick maps no barcode infos
    override val barcodeInfoMapping: BarcodeInfoMapping? = null
    override val barcodeItemMapper: BarcodeItemMapper? = null

    /**
     * Read once at construction. With the overlay visible and automatic selection off,
     * processBarcodeResult ignores frames, so only AR taps count.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible

    /**
     * When true, proceedArClick ignores taps and getFormattedData never marks entries as errors.
     */
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * Frames are processed only with camera permission, with the camera not hovered by the sheet,
     * and while no dialog is open.
     */
    private val scanProcessingEnabled = combine(
        permissionEnabled,
        cameraHovered,
        dialog,
    ) { permitted, hovered, openDialog ->
        permitted && !hovered && openDialog == None
    }.stateIn(viewModelScope, Eagerly, false)

    /**
     * Holds one entry per registered or scanned uuid, so expected barcodes appear here at count 0
     * before any scan.
     */
    val barcodes = scannedBarcodes
        .map { it.values.toList() }
        .stateIn(viewModelScope, Eagerly, listOf())

    /**
     * Total of all entry counts; for example, entries with counts 2 and 1 give 3.
     */
    val count = barcodes
        .map { list -> list.sumOf { it.count } }
        .stateIn(viewModelScope, Eagerly, 0)

    /**
     * Sum of expectedCount over all entries, e.g. expected counts 3 and 2 give 5.
     */
    val requestedCount = barcodes
        .map { list -> list.sumOf { it.expectedCount } }
        .stateIn(viewModelScope, Eagerly, 0)

    /**
     * With allowPartialScan off and requestedCount 5, a count of 4 keeps the button disabled and 5
     * enables it. With it on, any count of 1 or more enables it. With no entries, both sums are 0,
     * so 0 >= 0 enables it.
     */
    val submitButtonEnabled = combine(count, requestedCount) { count, requestedCount ->
        (count > 0 && useCase.allowPartialScan) || (count >= requestedCount)
    }.stateIn(viewModelScope, Eagerly, false)

    /**
     * Called for each processed frame. Failures are forwarded to _closeAction, and successes are
     * counted only while scanProcessingEnabled is true. The handler always returns false.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result, _ ->
        if (result is Result.Success) {
            if (scanProcessingEnabled.value && result.data.barcodes.isNotEmpty()) {
                processBarcodeResult(result.data)
            }
        } else if (result is Result.Failure) {
            // The handler is not a suspend function, so the emit is launched in viewModelScope.
            viewModelScope.launch {
                _closeAction.emit(result)
            }
        }
        false
    }

    init {
        // Each expected barcode is emitted as its own RegisterExpectedBarcode event, and awaitAll
        // waits for every emission. resetScannedBarcodes repeats the same registration.
        viewModelScope.launch {
            useCase.expectedBarcodes.map { expectedBarcode ->
                viewModelScope.async {
                    barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(expectedBarcode))
                }
            }.awaitAll()
        }

        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled,
        )
        setUpAutoCancelTimeout()

        // setup frame handler
        val sdkConfig = configuration.scannerConfiguration
        // Mutates the shared configuration.scannerConfiguration object before it is passed to the
        // scanner, so the overlay flag takes effect in the scanner settings.
        if (useCase.arOverlay.visible) {
            sdkConfig.optimizedForOverlays = true
        }
        scanner.setConfiguration(sdkConfig)

        // SCANNING_INTERVAL is 10 ms.
        frameHandler?.setScanningInterval(SCANNING_INTERVAL)
        frameHandler?.addResultHandler(resultHandler)

        // Keeps the frame handler's isEnabled in step with frameHandlerEnabled for the life of
        // viewModelScope.
        frameHandlerEnabled.onEach { frameHandler?.isEnabled = it }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    private fun processBarcodeResult(result: BarcodeScannerResult) {
        // runBlocking blocks the frame callback thread until every action from this frame has been
        // emitted.
        runBlocking {
            // The overlay is visible but automatic selection is off, so counting is left to AR
            // taps.
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) {
                return@runBlocking
            }

            val barcodes = result.barcodes
            if (barcodes.isNullOrEmpty()) {
                return@runBlocking
            }

            // distinctBy on text means a value read twice in one frame is counted once. Each item
            // yields zero or more actions, which are flattened into one list.
            val actions = barcodes
                .distinctBy { it.getUuid() }
                .map { processBarcodeItem(barcodeItem = it) }
                .flatten()
            // Plays one bleep per frame that changed anything, however many barcodes it counted.
            if (actions.isNotEmpty()) {
                playBleepSound()
            }
            actions.map { action ->
                viewModelScope.async { barcodeActions.emit(action) }
            }.awaitAll()
        }
    }

    /**
     * Builds an entry with count 0 and uses barcodeValue as the title when title is null. Adding
     * to the map replaces any entry with the same barcodeValue, so duplicate expected values
     * collapse into one entry with the last one's expectedCount.
     */
    override suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        val barcodeFormattedElement = BarcodeFormattedData(
            uuid = expectedBarcode.getUuid(),
            title = expectedBarcode.title ?: expectedBarcode.barcodeValue,
            subtitle = "",
            barcodeImage = expectedBarcode.image,
            count = 0,
            expectedCount = expectedBarcode.count,
        )

        scannedBarcodes.value = scannedBarcodes.value + (
                barcodeFormattedElement.uuid to barcodeFormattedElement)
    }

    /**
     * Builds the actions for one scanned item and emits nothing itself. Values that are not
     * already entries return no actions, so only expected barcodes are counted.
     */
    private fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = barcodeItem.getUuid()
        val actions = mutableListOf<BarcodeAction>()
        val foundFormattedData = scannedBarcodes.value[barcodeItem.getUuid()] ?: return actions

        val timestamp = foundFormattedData.timestamp
        // Debounces repeat reads: with countingRepeatDelay 1000 and a last update at 5000 ms, a
        // read at 5600 is ignored and one at 6000 is counted.
        if (timestamp != null &&
            currentSyncTimeMillis() - timestamp < useCase.countingRepeatDelay) {
            return emptyList()
        }

        // An expectedCount of 0 or less means no limit. Otherwise, with expectedCount 2, counts 0
        // and 1 increment and a count of 2 yields no actions.
        if (foundFormattedData.expectedCount <= 0 ||
            foundFormattedData.count < foundFormattedData.expectedCount) {
            // increment counter
            actions.add(BarcodeAction.CounterUp(uuid))

            // The image update is added only when the source image converts to a bitmap.
            barcodeItem.sourceImage?.toBitmap()?.getOrNull()?.let {
                actions.add(BarcodeAction.UpdateImage(uuid, it))
            }

            // The timestamp update is what the repeat-delay check above reads on the next frame.
            actions.add(BarcodeAction.UpdateTimestamp(uuid))

            return actions
        } else {
            return emptyList()
        }
    }

    /**
     * The key is the raw barcode text, which is compared by exact equality with
     * ExpectedBarcode.barcodeValue.
     */
    override fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return item.getUuid()
    }

    /**
     * Known entries are copied with isError set when nothing has been counted and automatic
     * selection is off. Unknown barcodes get a fresh entry titled with their text and carrying the
     * item itself.
     */
    override fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        return scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]
            ?.let {
                it.copy(
                    isError = it.count <= 0 && !useCase.arOverlay.automaticSelectionEnabled
                )
            }
            ?: BarcodeFormattedData(
                uuid = barcodeItem.getUuid(),
                title = barcodeItem.text,
                subtitle = "",
            ).copy(barcodeItem = barcodeItem)
    }

    override suspend fun processAction(action: UiAction) {
        // Unlike scanned reads, a manual increment is emitted without checking expectedCount or
        // countingRepeatDelay.
        if (action is BarcodeAction.CounterUp) {
            barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
            barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            return
        }
        if (action is BarcodeAction.CounterDown) {
            val foundFormattedData = scannedBarcodes.value[action.uuid]
            // The count > 0 check keeps counts from going below zero; a count of 1 becomes
            // SetCount 0, and a count of 0 emits nothing.
            if (foundFormattedData != null && foundFormattedData.count > 0) {
                barcodeActions.emit(BarcodeAction.SetCount(action.uuid, foundFormattedData.count - 1))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            }
            return
        }
        if (action is BarcodeEditCount) {
            val foundFormattedData = scannedBarcodes.value[action.uuid]
            if (foundFormattedData != null) {
                // Opening this dialog pauses frame processing. maxCount passes expectedCount,
                // which may be 0 or less for entries with no limit.
                dialog.value = FindAndPickDialogEditCount(
                    ManualEditDialogData(
                        uuid = action.uuid,
                        count = foundFormattedData.count,
                        maxCount = foundFormattedData.expectedCount,
                    )
                )
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            }
            return
        }
        if (action is BarcodeSetCount) {
            val foundFormattedData = scannedBarcodes.value[action.uuid]
            // The dialog closes only when the uuid still has an entry; otherwise it stays open.
            if (foundFormattedData != null) {
                barcodeActions.emit(BarcodeAction.SetCount(action.uuid, action.count))
                dialog.value = None
            }
            return
        }
        if (action is BarcodeDeleteItem) {
            // The entry stays in the list with count 0, so an expected barcode can be found again.
            barcodeActions.emit(BarcodeAction.SetCount(action.uuid, 0))
            return
        }
        if (action is BarcodeSubmit) {
            // Nothing is submitted with no entries. Entries with count 0 are still included in the
            // result.
            if (barcodes.value.isEmpty()) return

            val zoomFactor = zoomState.value.zoomFactor

            val result = BarcodeScannerUiResult(
                selectedZoomFactor = zoomFactor.toDouble(),
                items = barcodes.value.map {
                    // Entries carrying a scanned BarcodeItem are converted with their count. The
                    // others fall back to a placeholder.
                    it.barcodeItem?.toV2(
                        count = it.count,
                    ) ?: run {
                        // The placeholder text uses the matching barcodeValue, or the uuid if no
                        // expected barcode matches.
                        val expectedBarcode = useCase.expectedBarcodes.firstOrNull { item ->
                            item.getUuid() == it.uuid
                        }

                        // placeholder barcode for expected barcodes that were never scanned
                        BarcodeScannerUiItem(
                            barcode = BarcodeItem(
                                format = BarcodeFormat.NONE,
                                text = expectedBarcode?.barcodeValue ?: it.uuid,
                                rawBytes = ByteArray(0),
                                rawBytesEncodings = emptyList(),
                                structuredAppendInfo = null,
                                quad = emptyList(),
                                quadNormalized = emptyList(),
                                extendedQuad = emptyList(),
                                extendedQuadNormalized = emptyList(),
                                upcEanExtension = "",
                                extractedDocument = null,
                            ),
                            count = it.count,
                        )
                    }
                }
            )

            _resultFlow.emit(result)

            // In continuous mode, the screen restarts with the initial delay, clears the entries
            // and registers the expected barcodes again.
            if (enableContinuousScanning) {
                setInitialScanDelay()
                resetScannedBarcodes()
                resetMapping()
            }

            return
        }
        if (action is BarcodeReset) {
            // Only counts are cleared; every entry, including expected ones, stays in the list.
            scannedBarcodes.value.values.forEach {
                barcodeActions.emit(BarcodeAction.SetCount(it.uuid, 0))
            }
            return
        }
        if (action is BarcodeArClicked) {
            val uuid = getUniqueBarcodeUUID(action.barcodeItem)
            proceedArClick(uuid, action.barcodeItem)
            return
        }
        // Both cancel actions close whichever dialog is open, which lets frame processing resume.
        if (action is BarcodeCancelCounter) {
            dialog.value = None
            return
        }
        if (action is BarcodeCancelConfirmation) {
            dialog.value = None
            return
        }
    }

    /**
     * Registration is launched after super clears the entries, so it completes asynchronously
     * after this call returns.
     */
    override fun resetScannedBarcodes() {
        super.resetScannedBarcodes()
        viewModelScope.launch {
            useCase.expectedBarcodes.map { expectedBarcode ->
                viewModelScope.async {
                    barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(expectedBarcode))
                }
            }.awaitAll()
        }
    }

    /**
     * A tap is ignored when the entry is unknown, marked as an error, already at its limit, or
     * when automatic selection counts frames instead. For example, expectedCount 3 with count 3 is
     * ignored.
     */
    private suspend fun proceedArClick(
        uuid: String,
        barcodeItem: BarcodeItem
    ) {
        val foundFormattedData = scannedBarcodes.value[uuid]

        if (foundFormattedData == null) return
        if (foundFormattedData.isError) return
        // Taps stop counting once the count reaches expectedCount; 0 or less means no limit.
        if (foundFormattedData.expectedCount > 0 &&
            foundFormattedData.count >= foundFormattedData.expectedCount) return
        if (useCase.arOverlay.automaticSelectionEnabled) return

        // increment counter
        barcodeActions.emit(BarcodeAction.CounterUp(uuid))

        barcodeItem.sourceImage?.toBitmap()?.getOrNull()?.let {
            barcodeActions.emit(BarcodeAction.UpdateImage(uuid, it))
        }

        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))

        // The bleep plays only after all of this tap's actions have been emitted.
        playBleepSound()
    }

    /**
     * Barcodes with no entry count as 0, so they are not highlighted.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        val foundFormattedData = scannedBarcodes.value[barcodeItem.getUuid()]
        return (foundFormattedData?.count ?: 0) > 0
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    fun onResetClick() {
        viewModelScope.launch {
            actions.emit(BarcodeReset)
        }
    }

    fun onConfirmationDiscarded() {
        viewModelScope.launch {
            actions.emit(BarcodeCancelConfirmation)
        }
    }

    fun onSubmitApproved() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    /**
     * For example, with expected counts 2 and 1, counts 2 and 1 open the confirmation dialog when
     * it is enabled, and counts 1 and 1 open the partial dialog when that is enabled. With no
     * entries, all() is true, so an enabled confirmation dialog still opens.
     */
    fun onSubmitClick() {
        viewModelScope.launch {
            if (useCase.confirmationAlertDialogEnabled &&
                barcodes.value.all { it.count == it.expectedCount }) {
                dialog.value = FindAndPickDialogConfirmation
            } else if (useCase.partialScannedAlertDialogEnabled &&
                barcodes.value.any { it.count < it.expectedCount }) {
                dialog.value = FindAndPickDialogPartial
            } else {
                actions.emit(BarcodeSubmit)
            }
        }
    }

    /**
     * With no entries there is nothing to submit, so the screen closes through forceClose instead.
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

    fun onItemReset(uuid: String) {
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

    /**
     * Unlike the other callbacks, this one and onCancelBarcodeCounter launch on the injected
     * dispatcher.
     */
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

    /**
     * While a dialog is open, back closes it and returns false. Otherwise the base class decides.
     */
    override fun goBack(): Boolean {
        return when (dialog.value) {
            is FindAndPickDialogEditCount -> {
                viewModelScope.launch(dispatcher) {
                    actions.emit(BarcodeCancelCounter)
                }
                false
            }

            is FindAndPickDialogPartial,
            is FindAndPickDialogConfirmation -> {
                viewModelScope.launch(dispatcher) {
                    actions.emit(BarcodeCancelConfirmation)
                }
                false
            }

            else -> super.goBack()
        }
    }

    /**
     * Dialog states held by dialog; None is the only state that allows scanning.
     */
    sealed class FindAndPickDialog

    object None : FindAndPickDialog()

    object FindAndPickDialogPartial : FindAndPickDialog()

    object FindAndPickDialogConfirmation : FindAndPickDialog()

    class FindAndPickDialogEditCount(val data: ManualEditDialogData) : FindAndPickDialog()

    /**
     * Expected and scanned barcodes share one key space, so barcodeValue must equal the scanned
     * text exactly to match.
     */
    private fun ExpectedBarcode.getUuid() = barcodeValue

    private fun BarcodeItem.getUuid() = text

    /**
     * The private actions below are handled only by processAction in this class.
     */
    private class BarcodeEditCount(val uuid: String) : UiAction

    private class BarcodeSetCount(val uuid: String, val count: Int) : UiAction

    private object BarcodeCancelCounter : UiAction

    private object BarcodeCancelConfirmation : UiAction

    private class BarcodeDeleteItem(val uuid: String) : UiAction

    private object BarcodeReset : UiAction

    companion object {
        private const val SCANNING_INTERVAL = 10L // ms between scans
    }
}
