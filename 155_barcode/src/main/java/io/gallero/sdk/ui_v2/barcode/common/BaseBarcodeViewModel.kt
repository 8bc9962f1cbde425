/*
 * Keeps the barcodes scanned on a camera screen in a map keyed by barcode text and format, and
 * changes that map mostly through actions pushed into a buffered flow and handled one at a time in
 * the view model scope. Adding a barcode stores a formatted entry, then starts a mapping job that
 * uses the optional item mapper to load a title, subtitle and image under a timeout, caches the
 * result and sends the update back as another action. Subclasses supply the frame handler,
 * configuration and mappers, and override hooks that run after counter changes, deletes and
 * mapping success or failure. Results and close requests leave through replaying shared flows,
 * while coroutines drive the timeouts, the initial scan delay and beeps.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext

/**
 * Passes the camera configuration to the camera view model with image bitmaps turned off. The
 * beeper is set up in init and released in onCleared.
 */
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    val nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController
) : GalleroComposeCameraViewModel(
    cameraModule = cameraConfiguration.cameraModule,
    zoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashStatus = cameraConfiguration.flashEnabled,
    lockFocusDistance = cameraConfiguration.minFocusDistanceLock,
    enableTouchToFocus = cameraConfiguration.touchToFocusEnabled,
    enablePinchToZoom = cameraConfiguration.pinchToZoomEnabled,
    orientationLockMode = cameraConfiguration.orientationLockMode,
    cameraMode = cameraConfiguration.cameraPreviewMode,
    enableImageBitmaps = false,
    flashAvailable = flashAvailable,
    fpsLimit = cameraConfiguration.fpsLimit,
    cameraLiveScannerResolution = cameraConfiguration.cameraLiveScannerResolution
), IForceCloseCallback {

    abstract var frameHandler: BarcodeScannerFrameHandler?

    abstract val configuration: BarcodeScannerScreenConfiguration

    /**
     * With replay of 1, a collector that subscribes late still receives the last result.
     */
    protected val _resultFlow = MutableSharedFlow<BarcodeScannerUiResult>(replay = 1)
    val resultFlow: SharedFlow<BarcodeScannerUiResult> = _resultFlow

    /**
     * Receives the failures that should close the screen: the auto-cancel timeout, a forced close
     * and a failed source image conversion, each replayed once to late collectors.
     */
    protected val _closeAction = MutableSharedFlow<Result.Failure>(replay = 1)
    val closeAction: SharedFlow<Result.Failure> = _closeAction

    /**
     * The extra buffer lets up to 100 actions wait while the collector is busy without suspending
     * the sender; once the buffer is full, emit suspends.
     */
    protected val barcodeActions = MutableSharedFlow<BarcodeAction>(extraBufferCapacity = 100)

    /**
     * Stays false until setInitialScanDelay enables it, at once or after the configured delay.
     */
    protected val frameHandlerEnabled = MutableStateFlow(value = false)
    /**
     * Keys come from getUniqueBarcodeUUID. Each change assigns a new map, so the StateFlow emits
     * on every update.
     */
    protected var scannedBarcodes: MutableStateFlow<Map<String, BarcodeFormattedData>> =
        MutableStateFlow(value = emptyMap())

    /**
     * Holds at most one running mapping job per uuid; a job removes its own entry when it
     * finishes, fails or is cancelled.
     */
    protected var barcodeMappingJobs = MutableStateFlow<Map<String, Job>>(value = emptyMap())
    /**
     * Cache of mapped results per uuid, written only after a successful load; a cached uuid is
     * later mapped without calling the loader again.
     */
    internal val barcodeMappedData = mutableMapOf<String, BarcodeMappedData>()
    /**
     * Read once when the view model is built.
     */
    protected val enableContinuousScanning: Boolean = nativeConfiguration.enableContinuousScanning

    /**
     * Non-null while a beep is playing; playBleepSound uses it to skip overlapping beeps.
     */
    var beepJob: Job? = null

    /**
     * When barcodeItemMapper is null, new entries do not start in the loading state and
     * onBarcodeDataLoaded runs at once with no loading.
     */
    abstract val barcodeInfoMapping: BarcodeInfoMapping?
    abstract val barcodeItemMapper: BarcodeItemMapper?

    init {
        beeper.setUp()
        // Actions are handled strictly in order, and each suspending hook finishes before the next
        // action starts.
        barcodeActions.onEach { action ->
            when (action) {
                is BarcodeAction.AddBarcode -> {
                    addBarcodeItem(action)
                }
                is BarcodeAction.CounterDown -> {
                    val key = action.uuid
                    val oldData = scannedBarcodes.value[key]
                    oldData?.let {
                        // A count of 2 becomes 1. A count of 1 is not lowered to 0; the entry is
                        // removed as DeleteBarcode does, so that onDeleteBarcode also runs.
                        if (oldData.count > 1) {
                            scannedBarcodes.value = scannedBarcodes.value + Pair(
                                key,
                                oldData.copy(count = oldData.count - 1)
                            )
                        } else {
                            scannedBarcodes.value = scannedBarcodes.value.minus(key)
                            onDeleteBarcode(key)
                        }
                    }
                }
                is BarcodeAction.CounterUp -> {
                    // onBarcodeCounterUp runs even when no entry exists for the uuid.
                    val key = action.uuid
                    val oldData = scannedBarcodes.value[key]
                    oldData?.let {
                        scannedBarcodes.value = scannedBarcodes.value + Pair(
                            key, oldData.copy(count = oldData.count + 1)
                        )
                    }
                    onBarcodeCounterUp(key)
                }

                is BarcodeAction.UpdateFormattedData -> {
                    // Only existing entries are updated, so updates arriving after a delete or
                    // ClearAll are dropped. Count, timestamp and image are kept from the current
                    // entry, not from the sender's snapshot: if mapping began at count 1 and the
                    // user raised it to 3, the entry keeps 3.
                    val oldData = scannedBarcodes.value[action.uuid]
                    oldData?.let {
                        scannedBarcodes.value = scannedBarcodes.value + Pair(
                            action.uuid, action.data.copy(
                                count = oldData.count,
                                timestamp = oldData.timestamp,
                                barcodeImage = oldData.barcodeImage
                            )
                        )
                    }
                }

                is BarcodeAction.DeleteBarcode -> {
                    // A running mapping job for this uuid is not cancelled; its later
                    // UpdateFormattedData is dropped because the key is gone.
                    scannedBarcodes.value = scannedBarcodes.value.minus(action.uuid)
                    onDeleteBarcode(action.uuid)
                }

                is BarcodeAction.ClearAll -> {
                    // barcodeMappedData is kept, so a barcode scanned again after clearing reuses
                    // its cached mapping.
                    barcodeMappingJobs.value.values.forEach { barcodeMappingJob ->
                        barcodeMappingJob.cancel()
                    }
                    barcodeMappingJobs.value = emptyMap()
                    scannedBarcodes.value = emptyMap()
                }

                is BarcodeAction.UpdateTimestamp -> {
                    // Timestamps use the synced clock, as addBarcodeItem does.
                    val key = action.uuid
                    val oldData = scannedBarcodes.value[key]
                    oldData?.let {
                        scannedBarcodes.value = scannedBarcodes.value + Pair(
                            key, oldData.copy(timestamp = currentSyncTimeMillis())
                        )
                    }
                }

                is BarcodeAction.UpdateImage -> {
                    val key = action.uuid
                    val oldData = scannedBarcodes.value[key]
                    oldData?.let {
                        scannedBarcodes.value = scannedBarcodes.value + Pair(
                            key, oldData.copy(barcodeImage = action.image)
                        )
                    }
                }

                is BarcodeAction.SetCount -> {
                    // onBarcodeCounterSetupUp is called with the new count even when the uuid has
                    // no entry.
                    val key = action.uuid
                    val count = action.count
                    val oldData = scannedBarcodes.value[key]
                    oldData?.let {
                        scannedBarcodes.value = scannedBarcodes.value + Pair(
                            key, oldData.copy(count = count)
                        )
                    }
                    onBarcodeCounterSetupUp(key, count)
                }

                is BarcodeAction.RegisterExpectedBarcode -> {
                    onRegisterExpectedBarcode(action.barcodeItem)
                }

                is BarcodeAction.MapBarcode -> mapDataForBarcodeItem(action.barcodeItem)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A barcode whose uuid is already stored is ignored here, so a repeat scan does not change its
     * count; counting is left to the counter actions.
     */
    internal open suspend fun addBarcodeItem(action: BarcodeAction.AddBarcode) {
        val barcodeItem = action.barcodeItem
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        val oldBarcodeData = scannedBarcodes.value[uuid]

        if (oldBarcodeData == null) {
            // With withTimeStamp false the entry has no timestamp, as for entries queued by
            // getFormattedData.
            val timeStamp = if (action.withTimeStamp) {
                currentSyncTimeMillis()
            } else {
                null
            }
            val barcodeFormattedElement = getNewBarcodeData(barcodeItem).copy(
                count = action.count,
                timestamp = timeStamp
            )
            // The entry must be stored before mapDataForBarcodeItem is called, because it
            // returns early for uuids not in scannedBarcodes.
            scannedBarcodes.value = scannedBarcodes.value + Pair(uuid, barcodeFormattedElement)
            // Map formatted data for newly added barcode item:
            mapDataForBarcodeItem(barcodeItem)
        }
    }

    /**
     * Called after every CounterUp action, after the count has been raised.
     */
    protected open suspend fun onBarcodeCounterUp(uuid: String) {
        // open for inheritance, by default do nothing
    }

    /**
     * Called after every SetCount action with the requested count.
     */
    protected open suspend fun onBarcodeCounterSetupUp(uuid: String, newValue: Int) {
        // open for inheritance, by default do nothing
    }

    protected open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        // open for inheritance, by default do nothing
    }

    /**
     * Called after an entry is removed by DeleteBarcode, or by CounterDown at a count of 1.
     */
    protected open suspend fun onDeleteBarcode(uuid: String) {
        // open for inheritance, by default do nothing
    }

    /**
     * Called after mapping succeeds, or straight away when there is no item mapper.
     */
    protected open suspend fun onBarcodeDataLoaded(uuid: String) {
        // open for inheritance, by default do nothing
    }

    /**
     * Called after the mapping loader fails or times out, once the entry is marked as an error.
     */
    protected open suspend fun onBarcodeDataError(uuid: String) {
        // open for inheritance, by default do nothing
    }

    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    /**
     * The same text in two formats makes two entries: if textWithExtension is "ABC" and the format
     * is CODE_128, the key is "ABC_CODE_128".
     */
    protected open fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return item.textWithExtension + "_" + item.format.name
    }

    /**
     * Maps barcode item data using barcodeItemMapper
     */
    suspend fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        // Nothing happens when a job for this uuid is already running, or when the uuid has no
        // stored entry. The entry read here is the snapshot that every later update is copied
        // from.
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        barcodeItemMapper?.let { mapper ->
            if (!barcodeMappingJobs.value.containsKey(uuid)) {
                val item = scannedBarcodes.value[uuid] ?: return

                // The job starts lazily so it is recorded in barcodeMappingJobs before it runs.
                // Otherwise a job that finished quickly could run its cleanup first, leaving a
                // finished job in the map that would block any later mapping of this uuid.
                val job = viewModelScope.launch(dispatcher, start = CoroutineStart.LAZY) {
                    try {
                        // Cached data skips the loading state and the timeout. If the loader takes
                        // longer than mappingTimeout (5000 ms), the null result becomes an
                        // exception and the error path below runs.
                        val mappedData = barcodeMappedData[uuid] ?: withTimeoutOrNull(
                            mappingTimeout
                        ) {
                            withContext(dispatcher) {
                                // The entry is shown as loading, with any earlier error cleared,
                                // before the loader is called.
                                barcodeActions.emit(
                                    BarcodeAction.UpdateFormattedData(
                                        uuid, item.copy(isLoading = true, isError = false)
                                    )
                                )
                                // The result is cached only when the load returns inside the
                                // timeout.
                                loadData(mapper, barcodeItem.toV2(1)).also {
                                    barcodeMappedData[uuid] = it
                                }
                            }
                        } ?: throw IllegalStateException("Mapping timeout")

                        // Only title, subtitle, image type and flags matter here, because the
                        // UpdateFormattedData reducer keeps the stored count, timestamp and image.
                        val updatedFormattedData = item.copy(
                            title = mappedData.title,
                            subtitle = mappedData.subtitle,
                            imageType = mappedData.barcodeImage,
                            isLoading = false,
                            isError = false
                        )
                        // Sending event to update formatted data with correct title, subtitle and barcode image
                        barcodeActions.emit(
                            BarcodeAction.UpdateFormattedData(uuid, updatedFormattedData)
                        )

                        onBarcodeDataLoaded(uuid)
                    } catch (e: Throwable) {
                        // Both loader failures and the timeout end here; the isError flag lets
                        // onRetryErrorClicked find the entry later.
                        LoggerProvider.getLogger().e(
                            TAG, "Mapping error for barcode item: $barcodeItem :${e.message}"
                        )
                        barcodeActions.emit(
                            BarcodeAction.UpdateFormattedData(
                                uuid, item.copy(isLoading = false, isError = true)
                            )
                        )
                        onBarcodeDataError(uuid)
                    } finally {
                        // Removing the entry lets a later call, such as a retry, start a new job
                        // for this uuid.
                        val job = barcodeMappingJobs.value[uuid]
                        barcodeMappingJobs.value = barcodeMappingJobs.value.minus(uuid)
                        job?.cancel()
                    }
                }
                // The job is recorded first, then started, which the lazy start makes possible.
                barcodeMappingJobs.value = barcodeMappingJobs.value.plus(uuid to job)
                job.start()
            }
        } ?: run {
            // With no mapper there is nothing to load, so the loaded hook runs at once in its own
            // coroutine.
            viewModelScope.launch {
                onBarcodeDataLoaded(uuid)
            }
        }

    }

    /**
     * A timeout of zero or less turns auto-cancel off. Otherwise a TimeoutError is sent to
     * closeAction after the delay, unless viewModelScope has been cancelled by then.
     */
    protected fun setUpAutoCancelTimeout() {
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout)
                _closeAction.emit(Result.TimeoutError("Canceled by time out"))
            }
        }
    }

    /**
     * Scanning is disabled first and turned on after the delay; for example, an initialScanDelay
     * of 500 sets the flag back to true 500 ms later, and zero or less enables it at once.
     */
    protected fun setInitialScanDelay() {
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

    /**
     * Closing is reported as a cancellation failure through closeAction instead of a result.
     */
    override fun forceClose() {
        viewModelScope.launch {
            _closeAction.emit(Result.OperationCanceledError("Force close invoked"))
        }
    }

    /**
     * Starts mapping again for every entry marked as an error; entries without a barcode item are
     * skipped. Each call only launches a job, so retries run at the same time.
     */
    open suspend fun onRetryErrorClicked() {
        val barcodeItems: Map<String, BarcodeFormattedData> = scannedBarcodes.value.filter {
            it.value.isError
        }
        barcodeItems.values.forEach {
            it.barcodeItem?.let { barcodeItem ->
                mapDataForBarcodeItem(barcodeItem)
            }
        }
    }

    /**
     * Returns the stored entry, or else a new one that is not stored yet and queues AddBarcode to
     * store it. Several calls before that action is handled queue several adds, but addBarcodeItem
     * ignores all but the first.
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        val scannedBarcodes = scannedBarcodes.value
        return if (scannedBarcodes.containsKey(uuid)) {
            scannedBarcodes[uuid]!!
        } else {
            val barcodeFormattedElement = getNewBarcodeData(barcodeItem)
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(
                    BarcodeAction.AddBarcode(
                        barcodeItem = barcodeItem, count = getInitialCount(), withTimeStamp = false
                    )
                )
            }
            barcodeFormattedElement
        }
    }

    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        // A failed conversion of the source image is sent to closeAction and the entry gets no
        // image; a null conversion result also leaves the image empty.
        val barcodeImage = barcodeItem.sourceImage?.let { imageRef ->
            imageRef.toBitmap()?.let {
                when (it) {
                    is Result.Failure -> {
                        viewModelScope.launch {
                            _closeAction.emit(it)
                        }
                        null
                    }
                    is Result.Success -> it.data
                }
            }
        }
        // The count set here is replaced by the action's count in addBarcodeItem.
        return BarcodeFormattedData(
            uniqueId = getUniqueBarcodeUUID(barcodeItem),
            title = barcodeItem.textWithExtension,
            subtitle = getName(barcodeItem.format),
            imageType = "BARCODE_IMAGE",
            barcodeImage = barcodeImage,
            barcodeItem = barcodeItem,
            isLoading = isLoadingDefault(),
            count = getInitialCount()
        )
    }

    /**
     * Entries start as loading only when a mapper will load their data.
     */
    private fun isLoadingDefault(): Boolean {
        return barcodeItemMapper != null
    }

    protected open fun getInitialCount(): Int {
        return 1
    }

    /**
     * The sound type picks the beep resource; the beep and vibration flags are set separately.
     */
    protected fun setupBeeper(
        beepConfig: Sound,
        vibrationEnabled: Boolean
    ) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(io.gallero.sdk.ui_v2.common.R.raw.bleep_modern)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(io.gallero.sdk.base.R.raw.bleep)
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    /**
     * A beep asked for while another is still playing is dropped, not queued.
     */
    protected suspend fun playBleepSound() {
        if (beepJob?.isActive == true) {
            return
        }
        // The job clears beepJob when the sound is done, so the next call can play again.
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Unlike ClearAll, this also clears the mapping cache but leaves the scanned entries in place.
     */
    protected fun resetMapping() {
        barcodeMappingJobs.value.values.forEach { barcodeMappingJob ->
            barcodeMappingJob.cancel()
        }
        barcodeMappingJobs.value = emptyMap()
        barcodeMappedData.clear()
    }

    open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        // Default: no highlighting of barcodes
        return false
    }

    /**
     * Assigns the map directly, outside the action queue, and does not cancel running mapping
     * jobs.
     */
    protected open fun resetScannedBarcodes() {
        scannedBarcodes.value = emptyMap()
    }

    open fun goBack(): Boolean = true

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    companion object {
        /**
         * Milliseconds passed to withTimeoutOrNull in each mapping job.
         */
        const val mappingTimeout = 5_000L // 5 seconds, timeout for mapping async task
        const val TAG = "BarcodeViewModel"
    }
}
