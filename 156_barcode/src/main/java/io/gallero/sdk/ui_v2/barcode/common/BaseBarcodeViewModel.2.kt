/*
 * Base view model for barcode scanner screens that keeps the scanned barcodes in a map keyed by a
 * string built from each item. Every change to that map after the first insert goes through the
 * barcodeActions shared flow, and a collector started in init applies the actions one at a time in
 * the order they were emitted. Adding a barcode inserts default formatted data and then starts a
 * mapping job that calls the configured delegate under a timeout, caches the result, and emits
 * UpdateFormattedData actions for the loading, loaded and error states. The beeper is set up in
 * init and released in onCleared.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Subclasses supply configuration and frameHandler; dispatcher runs the mapping, timeout, delay
 * and beep coroutines, while the action collector runs in viewModelScope's own context.
 */
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
) : GalleroComposeCameraViewModel(cameraConfiguration, flashAvailable) {

    abstract val configuration: BarcodeScannerConfiguration
    abstract val frameHandler: BarcodeDetectorFrameHandler

    /**
     * Written by screenSizeFrameHandler with frame metadata whose byte array has been emptied;
     * null until the first frame arrives.
     */
    internal var currentFrameSize = null as FrameHandler.Frame?
    val resultFlow = MutableSharedFlow<Result<BarcodeScannerResult, ScanningError>>()

    internal val barcodeActions = MutableSharedFlow<BarcodeAction>()

    /**
     * replay = 1 lets a collector that subscribes late still receive the latest frame metadata.
     */
    val frameSizeFlow = MutableSharedFlow<FrameHandler.Frame>(replay = 1)
    /**
     * Held false until setInitialScanDelay turns it on.
     */
    protected val frameHandlerEnabled = MutableStateFlow(false)

    /**
     * Keys come from getUniqueBarcodeUUID; values are replaced with copies rather than mutated, so
     * each change publishes a new map.
     */
    internal var scannedBarcodes = MutableStateFlow<Map<String, BarcodeFormattedData>>(emptyMap())
    /**
     * An entry exists while a mapping job for that uuid is running, which lets
     * mapDataForBarcodeItem skip duplicate requests.
     */
    internal var barcodeMappingJobs = MutableStateFlow<Map<String, Job>>(emptyMap())
    /**
     * Cache of successful mapping results, so a later mapping of the same uuid (for example a
     * retry) skips the delegate entirely.
     */
    internal val barcodeMappedData = mutableMapOf<String, BarcodeMappedData>()

    /**
     * Provides the delegate that maps data to barcode items
     */
    protected open val barcodeInfoMapping: BarcodeInfoMapping? = null

    /**
     * The delegate function to map data to barcode item
     */
    protected open val barcodeItemMapper: BarcodeItemMapper? = null

    /**
     * New items start in the loading state only when an item mapper is configured.
     */
    private val isLoadingDefault
        get() = barcodeItemMapper != null

    /**
     * Because onEach suspends until each handler returns, actions are applied strictly one after
     * another, so read-modify-write updates of scannedBarcodes do not interleave.
     */
    init {
        beeper.setUp()
        barcodeActions.onEach { action ->
            when (action) {
                is BarcodeAction.AddBarcode -> addBarcodeItem(action)
                is BarcodeAction.CounterDown -> {
                    val uuid = action.uuid
                    // Actions for a uuid that is not in the map are ignored.
                    val data = scannedBarcodes.value[uuid] ?: return@onEach
                    // A count of 3 becomes 2; a count of 1 removes the entry and calls
                    // onDeleteBarcode instead of dropping to 0.
                    if (data.count > 1) {
                        scannedBarcodes.value += uuid to data.copy(count = data.count - 1)
                    } else {
                        scannedBarcodes.value -= uuid
                        onDeleteBarcode(uuid)
                    }
                }

                is BarcodeAction.CounterUp -> {
                    val uuid = action.uuid
                    val data = scannedBarcodes.value[uuid] ?: return@onEach
                    scannedBarcodes.value += uuid to data.copy(count = data.count + 1)
                }

                is BarcodeAction.UpdateFormattedData -> {
                    // The update is dropped if the barcode was already removed, so a late mapping
                    // result cannot re-add a deleted item.
                    scannedBarcodes.value[action.uuid] ?: return@onEach
                    scannedBarcodes.value += action.uuid to action.data
                }

                is BarcodeAction.DeleteBarcode -> {
                    scannedBarcodes.value -= action.uuid
                    onDeleteBarcode(action.uuid)
                }

                // Unlike DeleteBarcode, this does not call onDeleteBarcode and leaves running
                // mapping jobs and the mapped-data cache untouched.
                BarcodeAction.ClearAll -> {
                    scannedBarcodes.value = emptyMap()
                }

                is BarcodeAction.UpdateTimestamp -> {
                    val uuid = action.uuid
                    val data = scannedBarcodes.value[uuid] ?: return@onEach
                    scannedBarcodes.value += uuid to data.copy(timestamp = currentSyncTimeMillis())
                }

                is BarcodeAction.SetCount -> {
                    val uuid = action.uuid
                    val count = action.count
                    val data = scannedBarcodes.value[uuid] ?: return@onEach
                    // The count is stored as given with no range check, so a count of 0 keeps the
                    // entry, unlike CounterDown.
                    scannedBarcodes.value += uuid to data.copy(count = count)
                }

                is BarcodeAction.RegisterExpectedBarcode -> onRegisterExpectedBarcode(action.barcodeItem)
            }
        }.launchIn(viewModelScope)
    }

    protected open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {}

    protected open suspend fun onDeleteBarcode(uuid: String) {}
    protected open suspend fun onBarcodeDataLoaded(uuid: String) {}
    protected open suspend fun onBarcodeDataError(uuid: String) {}

    /**
     *  This function generates a unique string for each barcode that is used as a key for the barcode item mapping.
     *  This is usefully if you don't want to distinguish between duplicate barcode items
     *
     *  To distinguish between barcode items, you can override this function and return a true unique identifier
     *  eg. the hashCode of the BarcodeItem
     */
    protected open fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        // For example, text "4006381333931" with a format named EAN_13 gives
        // "4006381333931_EAN_13", so repeated scans of the same code and format share one entry.
        return "${item.textWithExtension}_${item.barcodeFormat.name}"
    }

    /**
     *  Adds the barcode item from the action if it is not scanned yet and starts mapping its data.
     */
    internal open suspend fun addBarcodeItem(action: BarcodeAction.AddBarcode) {
        val barcodeItem = action.barcodeItem
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        // Duplicate adds are ignored entirely; they do not raise the count.
        if (scannedBarcodes.value[uuid] == null) {
            // The timestamp is set only when the action asks for one.
            val timestamp = if (action.withTimeStamp) currentSyncTimeMillis() else null
            scannedBarcodes.value += uuid to getNewBarcodeData(barcodeItem).copy(
                count = action.count,
                timestamp = timestamp,
            )
            // Mapping starts after the entry is inserted, so the loading update it emits finds the
            // entry.
            mapDataForBarcodeItem(barcodeItem)
        }
    }

    val screenSizeFrameHandler = object : FrameHandler {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            // Only metadata is kept, since the pixel bytes are replaced by an empty array; the
            // handler returns false in every case.
            val frameMeta = previewFrame.copy(byteArray = byteArrayOf())
            currentFrameSize = frameMeta
            frameSizeFlow.tryEmit(frameMeta)
            return false
        }
    }

    /**
     * This function calls the delegate function given in the [BarcodeInfoMapping] to map the data to the barcode item
     * with a 5 second timeout
     */
    fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        val delegate = barcodeInfoMapping?.barcodeItemMapper
        // Without a delegate no job is created and the item is reported as loaded immediately.
        if (delegate == null) {
            viewModelScope.launch { onBarcodeDataLoaded(uuid) }
            return
        }
        if (barcodeMappingJobs.value.containsKey(uuid)) return // mapping job already running, prevent duplicate calls

        // The job starts lazily so it is registered in barcodeMappingJobs before its body runs;
        // otherwise a job that finished at once could remove its key before being added and leave
        // a stale entry that blocks later mapping.
        val job = viewModelScope.launch(dispatcher, start = CoroutineStart.LAZY) {
            try {
                // A cached result skips both the loading-state update and the delegate call.
                val mappedData = barcodeMappedData[uuid] ?: (
                        withTimeoutOrNull(mappingTimeout) {
                            withContext(dispatcher) {
                                // The loading state is emitted as an action so the collector
                                // applies it in order with the other changes.
                                scannedBarcodes.value[uuid]?.let { oldBarcodeData ->
                                    barcodeActions.emit(
                                        BarcodeAction.UpdateFormattedData(
                                            uuid,
                                            oldBarcodeData.copy(isLoadingDefault = true, isError = false)
                                        )
                                    )
                                }
                                loadData(delegate, barcodeItem.toV2(1)).also {
                                    barcodeMappedData[uuid] = it
                                }
                            }
                        } ?: throw IllegalStateException("Mapping timeout")
                        )
                // The job entry is cleared before the result is published, so a retry triggered by
                // the update can start a new mapping.
                barcodeMappingJobs.update { it - uuid }

                // If the barcode was deleted meanwhile, nothing is emitted and onBarcodeDataLoaded
                // is not called, but the result stays cached.
                val oldBarcodeData = scannedBarcodes.value[uuid] ?: return@launch
                val newBarcodeData = oldBarcodeData.copy(
                    title = mappedData.title,
                    subtitle = mappedData.subtitle,
                    barcodeImage = mappedData.barcodeImage,
                    isLoadingDefault = false,
                    isError = false,
                )
                barcodeActions.emit(BarcodeAction.UpdateFormattedData(uuid, newBarcodeData))
                onBarcodeDataLoaded(uuid)
            } catch (exception: IllegalStateException) {
                // Only IllegalStateException is handled here, which covers the timeout; other
                // exception types are not caught.
                barcodeMappingJobs.update { it - uuid }
                val oldBarcodeData = scannedBarcodes.value[uuid] ?: return@launch
                barcodeActions.emit(
                    BarcodeAction.UpdateFormattedData(
                        uuid,
                        oldBarcodeData.copy(isLoadingDefault = false, isError = true)
                    )
                )
                onBarcodeDataError(uuid)
            }
        }
        // Registered before start, matching the lazy start above.
        barcodeMappingJobs.update { it + (uuid to job) }
        job.start()
    }

    protected fun setUpAutoCancelTimeout() {
        // A value of zero or less disables the auto-cancel.
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout)
                resultFlow.emit(Result.Failure(ScanningError.AutoCancelTimeout))
            }
        }
    }

    protected fun setInitialScanDelay() {
        // Scanning is switched off first, so it stays off for the whole delay.
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay)
                frameHandlerEnabled.value = true
            }
        } else {
            frameHandlerEnabled.value = true
        }
    }

    open suspend fun onRetryErrorClicked() {
        // Each errored item that still holds its barcodeItem is mapped again; items already in the
        // cache finish without calling the delegate.
        scannedBarcodes.value.filterValues { it.isError }.forEach { (_, data) ->
            data.barcodeItem?.let { mapDataForBarcodeItem(it) }
        }
    }

    /**
     * This function returns the data for the given barcode item.
     * If the data is not available, it will create a new [BarcodeFormattedData] and register the async mapping job.
     *
     * @param barcodeItem The barcode item to get data for
     * @return The formatted data for the given barcode item
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        // The default data is returned at once, while the insert happens later through the action
        // flow; repeated calls before that insert are harmless because addBarcodeItem ignores
        // duplicates.
        var data = scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]
        if (data == null) {
            data = getNewBarcodeData(barcodeItem)
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(BarcodeAction.AddBarcode(barcodeItem, initialCount, false))
            }
        }
        return data
    }

    /**
     * Override this function to change the default count of a new barcode item.
     */
    protected open val initialCount: Int
        get() = 1

    /**
     * Creates a new [BarcodeFormattedData] for the given barcode item
     */
    internal fun getNewBarcodeData(barcodeItem: BarcodeItem) = BarcodeFormattedData(
        uuid = getUniqueBarcodeUUID(barcodeItem),
        title = barcodeItem.textWithExtension,
        subtitle = getName(barcodeItem.barcodeFormat.toV2()),
        image = if (barcodeItemMapper == null) barcodeItem.image else null,
        count = initialCount,
        isLoadingDefault = isLoadingDefault,
        barcodeItem = barcodeItem,
    )

    /**
     * By default no barcode is highlighted.
     */
    open fun shouldHighlight(barcodeItem: BarcodeItem) = false

    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    /**
     * Holds the beep that is playing, so playBleepSound can skip overlapping beeps.
     */
    var beepJob: Job? = null

    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        // NO_SOUND leaves the sound resource unchanged; silencing is controlled by bleepEnabled
        // below.
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.bleepResId = R.raw.bleep_modern
            SoundType.CLASSIC_BEEP -> beeper.bleepResId = io.gallero.sdk.base.R.raw.bleep
            SoundType.NO_SOUND -> Unit
        }
        beeper.bleepEnabled = beepConfig.successBeepEnabled
        beeper.vibrationEnabled = vibrationEnabled
    }

    protected suspend fun playBleepSound() {
        // While a beep is still active, further requests are dropped rather than queued.
        if (beepJob?.isActive == true) return
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            // Cleared after playback so the next call can start a new beep.
            beepJob = null
        }
    }

    companion object {
        /**
         * Milliseconds, passed to withTimeoutOrNull in mapDataForBarcodeItem.
         */
        const val mappingTimeout = 5000L
    }

    override fun onCleared() {
        // Releases the sound controller set up in init before the base class clears its own state.
        beeper.release()
        super.onCleared()
    }
}
