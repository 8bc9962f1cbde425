/*
 * Keeps the list of scanned barcodes for a barcode scanner screen, grouped by an id built from
 * each item, and routes every change to that list through one action flow. The init block consumes
 * that flow one action at a time. Adding a new barcode queues a MapBarcode action. That action
 * starts at most one lazily started mapping job per id, which loads extra display data through the
 * item mapper, caches it and reports MappingStarted, MappingSucceeded or MappingFailed back
 * through the same flow. Subclasses supply the configuration, frame handler and mappers, react
 * through the open hooks, and call the protected helpers to arm the timers and the beeper.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.getTextWithExtension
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
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The dispatcher given here runs mapping jobs, the auto-cancel and initial-delay timers, and the
 * beep sound; the camera settings are passed straight to the camera base view model.
 */
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    val nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
) : GalleroComposeCameraViewModel(
    initialCameraModule = cameraConfiguration.cameraModule,
    initialZoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    initialPlayFlashOnSnap = false,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
    initialFpsLimit = cameraConfiguration.fpsLimit,
), IForceCloseCallback {
    /**
     * Replay of one means a collector that subscribes after the result was emitted still receives
     * it.
     */
    protected val _resultFlow = MutableSharedFlow<BarcodeScannerUiResult>(replay = 1)
    val resultFlow: SharedFlow<BarcodeScannerUiResult> = _resultFlow

    /**
     * Close reasons emitted here include the auto-cancel timeout, a forced close and a failed
     * source image conversion; replay of one keeps the latest one for late collectors.
     */
    protected val _closeAction = MutableSharedFlow<Result.Failure>(replay = 1)
    val closeAction: SharedFlow<Result.Failure> = _closeAction

    /**
     * The extra buffer lets emit return without waiting for the consumer while up to 100 actions
     * are pending; past that, emit suspends until the consumer catches up.
     */
    protected val barcodeActions = MutableSharedFlow<BarcodeAction>(extraBufferCapacity = 100)

    /**
     * Scanning is gated by frameHandlerEnabled, which stays false until setInitialScanDelay turns
     * it on.
     */
    abstract var frameHandler: BarcodeScannerFrameHandler?
    protected val frameHandlerEnabled = MutableStateFlow(false)
    abstract val configuration: BarcodeScannerScreenConfiguration

    /**
     * Re-runs mapping for every entry flagged isError and skips entries without a barcodeItem.
     * Failed results are never cached, so each retry loads the data again and first emits
     * MappingStarted.
     */
    open suspend fun onRetryErrorClicked() {
        scannedBarcodes.value.filterValues { it.isError }.values
            .mapNotNull { it.barcodeItem }
            .forEach { barcodeItem ->
                mapDataForBarcodeItem(barcodeItem)
            }
    }

    /**
     * A flow that emits a map of unique barcode UUIDs to their description. At any given moment, it represents a list of
     * enlisted Barcodes. A barcode can be added or Removed from the list if an [BarcodeAction.AddBarcode]
     * or [BarcodeAction.DeleteBarcode] or other actions is dispatched to [barcodeActions] flow.
     */
    protected var scannedBarcodes = MutableStateFlow<Map<String, BarcodeFormattedData>>(emptyMap())
    /**
     * Holds at most one in-flight mapping job per barcode id; all reads that decide ownership and
     * all writes happen under barcodeMappingJobsLock.
     */
    protected var barcodeMappingJobs = MutableStateFlow<Map<String, Job>>(emptyMap())
    private val barcodeMappingJobsLock = Any()
    /**
     * Caches successful mapping results by barcode id so later mapping requests skip loading; it
     * is written from mapping coroutines and emptied only by resetMapping.
     */
    internal val barcodeMappedData: MutableMap<String, BarcodeMappedData> = ConcurrentHashMap()
    abstract val barcodeInfoMapping: BarcodeInfoMapping?

    abstract val barcodeItemMapper: BarcodeItemMapper?

    protected val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * The consumer runs in viewModelScope and handles actions strictly in emission order, so a
     * suspending hook delays every action queued behind it.
     */
    init {
        beeper.setUp()
        // Every change of the scanned barcode list goes through this single consumer
        barcodeActions.onEach { action ->
            when (action) {
                is BarcodeAction.AddBarcode -> addBarcodeItem(action)
                is BarcodeAction.CounterDown -> {
                    val uuid = action.uuid
                    // A count of 3 becomes 2, while a count of 1 queues DeleteBarcode instead of
                    // reaching 0; an unknown id is ignored.
                    scannedBarcodes.value[uuid]?.let { item ->
                        if (item.count > 1) {
                            scannedBarcodes.value =
                                scannedBarcodes.value + (uuid to item.copy(count = item.count - 1))
                        } else {
                            // Emitting from a separate coroutine puts the delete behind any actions
                            // already queued without blocking the consumer.
                            viewModelScope.launch {
                                barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid))
                            }
                        }
                    }
                }

                is BarcodeAction.CounterUp -> {
                    val uuid = action.uuid
                    scannedBarcodes.value[uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value + (uuid to item.copy(count = item.count + 1))
                    }
                    // The hook runs even when the id is not in the list.
                    onBarcodeCounterUp(uuid)
                }

                is BarcodeAction.MappingStarted -> {
                    // Marks the entry as loading and clears an earlier error, so the list shows
                    // progress again.
                    scannedBarcodes.value[action.uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value +
                                (action.uuid to item.copy(isLoading = true, isError = false))
                    }
                }

                is BarcodeAction.MappingSucceeded -> {
                    // Only an entry still in the list is updated, so a barcode deleted while its
                    // data loaded is not brought back, and the hook then does not run.
                    scannedBarcodes.value[action.uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value + (action.uuid to item.copy(
                            title = action.data.title,
                            subtitle = action.data.subtitle,
                            barcodeImage = action.data.barcodeImage,
                            isLoading = false,
                            isError = false,
                        ))
                        onBarcodeDataLoaded(action.uuid)
                    }
                }

                is BarcodeAction.MappingFailed -> {
                    // The entry stops loading and is flagged as an error, which makes it a target
                    // for onRetryErrorClicked.
                    scannedBarcodes.value[action.uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value +
                                (action.uuid to item.copy(isLoading = false, isError = true))
                        onBarcodeDataError(action.uuid)
                    }
                }

                is BarcodeAction.RetryMapping -> {
                    scannedBarcodes.value[action.uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value +
                                (action.uuid to item.copy(isLoading = true, isError = false))
                        onBarcodeDataRetry(action.uuid)
                        // Runs after the hook; if a job for this id is still registered, the new
                        // job is cancelled and the running one finishes instead.
                        mapDataForBarcodeItem(action.barcodeItem)
                    }
                }

                is BarcodeAction.DeleteBarcode -> {
                    // Deleting leaves any running mapping job and the cached mapped data in place;
                    // a later MappingSucceeded for this id finds no entry and is dropped.
                    scannedBarcodes.value = scannedBarcodes.value - action.uuid
                    onDeleteBarcode(action.uuid)
                }

                is BarcodeAction.ClearAll -> {
                    // Jobs are copied and the map is emptied under the lock, then cancelled
                    // outside it. Their finally blocks then find no matching entry and skip
                    // removal. Unlike resetMapping, the cached mapped data is kept.
                    val jobs = synchronized(barcodeMappingJobsLock) {
                        val snapshot = barcodeMappingJobs.value.values.toList()
                        barcodeMappingJobs.value = emptyMap()
                        snapshot
                    }
                    jobs.forEach(Job::cancel)
                    scannedBarcodes.value = emptyMap()
                }

                is BarcodeAction.UpdateTimestamp -> {
                    val uuid = action.uuid
                    // Sets the timestamp to the current sync time, for example when the same
                    // barcode is seen again.
                    scannedBarcodes.value[uuid]?.let { item ->
                        scannedBarcodes.value =
                            scannedBarcodes.value + (uuid to item.copy(timestamp = currentSyncTimeMillis()))
                    }
                }

                is BarcodeAction.UpdateImage -> {
                    val uuid = action.uuid
                    val barcodeImage = action.image
                    // Replaces only the bitmap and leaves the title, subtitle and count as they
                    // are.
                    scannedBarcodes.value[uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value + (uuid to item.copy(barcodeImageBitmap = barcodeImage))
                    }
                }

                is BarcodeAction.SetCount -> {
                    val uuid = action.uuid
                    val count = action.count
                    scannedBarcodes.value[uuid]?.let { item ->
                        scannedBarcodes.value = scannedBarcodes.value + (uuid to item.copy(count = count))
                    }
                    // The hook receives the requested count even when the id is not in the list.
                    onBarcodeCounterSetupUp(uuid, count)
                }

                is BarcodeAction.RegisterExpectedBarcode -> onRegisterExpectedBarcode(action.barcodeItem)
                is BarcodeAction.MapBarcode -> mapDataForBarcodeItem(action.barcodeItem)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Hooks for subclasses; the defaults do nothing.
     */
    protected open suspend fun onBarcodeCounterUp(uuid: String) {}
    protected open suspend fun onBarcodeCounterSetupUp(uuid: String, newValue: Int) {}

    protected open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {}

    protected open suspend fun onDeleteBarcode(uuid: String) {}

    /**
     * Only the first sighting of an id creates an entry. A second AddBarcode for the same text and
     * format leaves the list untouched, and any counting goes through CounterUp or SetCount.
     */
    internal open suspend fun addBarcodeItem(action: BarcodeAction.AddBarcode) {
        val newItem = action.barcodeItem
        val uuid = getUniqueBarcodeUUID(newItem)
        val oldItem = scannedBarcodes.value[uuid]
        if (oldItem == null) {
            // getFormattedData queues its adds with withTimeStamp false, so those entries start
            // without a timestamp.
            val timeStamp = if (action.withTimeStamp) currentSyncTimeMillis() else null
            val newFormattedDataItem = getNewBarcodeData(newItem).copy(
                count = action.count,
                timestamp = timeStamp,
            )
            val updatedMap = scannedBarcodes.value + (uuid to newFormattedDataItem)
            scannedBarcodes.value = updatedMap

            // Mapping is queued through the flow, so it runs only after this add has finished and
            // the id is already in the list.
            viewModelScope.launch {
                barcodeActions.emit(BarcodeAction.MapBarcode(newItem))
            }
        }
    }

    /**
     * @return unique barcode for item
     *
     * Override this method to define custom grouping logic
     *
     * Default unique barcode id is defined by generating unique barcode from text + extension + barcode format name
     *
     */
    protected open fun getUniqueBarcodeUUID(item: BarcodeItem): String =
        "${item.getTextWithExtension()}_${item.format.name}"

    /**
     * Called after data has loaded, or right away when no item mapper is set.
     */
    protected open suspend fun onBarcodeDataLoaded(uuid: String) {}

    protected open suspend fun onBarcodeDataError(uuid: String) {}

    protected open suspend fun onBarcodeDataRetry(uuid: String) {}

    /**
     * Checks if barcode data loading job is already present in [barcodeMappingJobs]
     * and triggers new work only if it's not present. Data already cached in [barcodeMappedData] is reused.
     */
    suspend fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        // Returning early here means a barcode deleted before its mapping started never loads
        // data.
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        if (!scannedBarcodes.value.containsKey(uuid)) return

        // If item mapping implementation is not set then directly call onBarcodeDataLoaded
        // with the uuid of barcode to allow consumer to do any additional logic if required
        val delegate = barcodeItemMapper
        // Without a mapper, new entries were created with isLoading false, so only the hook is
        // needed here.
        if (delegate == null) {
            onBarcodeDataLoaded(uuid)
            return
        }

        // Declared before assignment so the job's own finally block can compare the registered job
        // by identity with itself.
        lateinit var mappingJob: Job
        // Started lazily so the job cannot run, and reach its finally block, before it is
        // registered; otherwise the cleanup could run first and leave a stale entry in the map.
        mappingJob = viewModelScope.launch(dispatcher, CoroutineStart.LAZY) {
            try {
                // A cache hit skips MappingStarted and the timeout entirely. A miss loads under a
                // limit of mappingTimeout, 5000 ms. Running past the limit yields null, which
                // error turns into MappingFailed.
                val mappingData = barcodeMappedData[uuid]
                    ?: withTimeoutOrNull(mappingTimeout.milliseconds) {
                        barcodeActions.emit(BarcodeAction.MappingStarted(uuid))
                        val item = barcodeItem.toV2(1)
                        // The cache is filled only when loading completes inside the limit, so
                        // timed-out or failed loads are tried again on the next request.
                        loadData(delegate, item).also {
                            barcodeMappedData[uuid] = it
                        }
                    } ?: error("Mapping timeout")
                barcodeActions.emit(BarcodeAction.MappingSucceeded(uuid, mappingData))
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (t: Throwable) {
                LoggerProvider.getLogger()
                    .e("BarcodeViewModel", "Mapping error for barcode item: $barcodeItem :${t.message}")
                barcodeActions.emit(BarcodeAction.MappingFailed(uuid))
            } finally {
                // The entry is removed only if it still points to this job, so a newer job
                // registered for the same id after a reset is not dropped.
                synchronized(barcodeMappingJobsLock) {
                    if (barcodeMappingJobs.value[uuid] === mappingJob) {
                        barcodeMappingJobs.value = barcodeMappingJobs.value - uuid
                    }
                }
            }
        }
        // The check and the registration happen under one lock, so of two concurrent requests for
        // the same id only one job runs; the other is cancelled before it ever starts.
        val shouldStartMapping = synchronized(barcodeMappingJobsLock) {
            // Another mapping already claimed this UUID while this one was launching.
            if (barcodeMappingJobs.value.containsKey(uuid)) {
                false
            } else {
                barcodeMappingJobs.value = barcodeMappingJobs.value + (uuid to mappingJob)
                true
            }
        }
        if (shouldStartMapping) {
            mappingJob.start()
        } else {
            mappingJob.cancel()
        }
    }

    /**
     * With a positive autoCancelTimeout, emits a TimeoutError to closeAction after that many
     * milliseconds; zero or less arms nothing. Nothing here cancels the timer except clearing the
     * scope.
     */
    protected fun setUpAutoCancelTimeout() {
        // trigger auto cancel timer, if timeout supplied via configuration
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout.toLong())
                _closeAction.emit(Result.TimeoutError("Canceled by time out"))
            }
        }
    }

    private var initialScanDelayJob: Job? = null

    /**
     * Scanning is disabled first, so calling this again restarts the delay; a delay of zero or
     * less enables scanning at once.
     */
    protected fun setInitialScanDelay() {
        initialScanDelayJob?.cancel()
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            initialScanDelayJob = viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay.toLong())
                frameHandlerEnabled.value = true
            }
        } else frameHandlerEnabled.value = true
    }

    /**
     * The close request is emitted on viewModelScope, so callers do not suspend.
     */
    override fun forceClose() {
        viewModelScope.launch {
            _closeAction.emit(Result.OperationCanceledError("Force close invoked"))
        }
    }

    /**
     * For an unknown id, returns freshly built data right away and queues an AddBarcode without a
     * timestamp. The entry that AddBarcode stores is built again and is a separate object from the
     * one returned.
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val id = getUniqueBarcodeUUID(barcodeItem)
        return scannedBarcodes.value[id] ?: getNewBarcodeData(barcodeItem).also {
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(BarcodeAction.AddBarcode(barcodeItem, getInitialCount(), false))
            }
        }
    }

    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        // A missing source image gives a null bitmap. A failed conversion is forwarded to
        // closeAction, and the data is still built with a null bitmap.
        val bitmapResult = barcodeItem.sourceImage?.toBitmap()
        val bitmap = when (bitmapResult) {
            is Result.Success -> bitmapResult.data
            is Result.Failure -> {
                viewModelScope.launch {
                    _closeAction.emit(bitmapResult)
                }
                null
            }

            null -> null
        }
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        // The count comes from getInitialCount, and isLoading is true only when an item mapper
        // exists, because mapping later clears it.
        return BarcodeFormattedData(
            uuid,
            barcodeItem.getTextWithExtension(),
            barcodeItem.format.getName(),
            "BARCODE_IMAGE",
            bitmap,
            count = getInitialCount(),
            isLoading = isLoadingDefault(),
            barcodeItem = barcodeItem
        )
    }

    private fun isLoadingDefault() =
        barcodeItemMapper != null // if we don't have a delegate, then we skip loading

    /**
     * Used both for new entries and for the AddBarcode queued by getFormattedData, so an override
     * changes both paths.
     */
    protected open fun getInitialCount(): Int = 1

    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    /**
     * Pass the shouldHighlight state for each barcodeItem.
     */
    open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        // By default no item is highlighted.
        return false
    }

    /**
     * The sound type picks which raw resource the beeper plays, while the two flags switch sound
     * and vibration on or off independently.
     */
    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.bleepResId = io.gallero.sdk.ui_v2.common.R.raw.bleep_modern
            SoundType.CLASSIC_BEEP -> beeper.bleepResId = io.gallero.sdk.base.R.raw.bleep
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    var beepJob: Job? = null
    protected suspend fun playBleepSound() {
        // If a beep is still playing, the call returns at once, so rapid scans do not stack
        // sounds; the job clears itself when playback ends.
        if (beepJob?.isActive == true) return
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Cancels all mapping jobs and empties the data cache but keeps the list entries, so the next
     * mapping request for each id loads its data again.
     */
    protected  fun resetMapping() {
        val jobs = synchronized(barcodeMappingJobsLock) {
            val snapshot = barcodeMappingJobs.value.values.toList()
            barcodeMappingJobs.value = emptyMap()
            snapshot
        }
        jobs.forEach(Job::cancel)
        barcodeMappedData.clear()
    }

    /**
     * Empties the list only; running mapping jobs and cached data stay, and a late
     * MappingSucceeded finds no entry and is dropped.
     */
    protected open fun resetScannedBarcodes() {
        scannedBarcodes.value = emptyMap()
    }

    /**
     * The beeper is released before the base class clears its own state.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    companion object {
        /**
         * Upper limit in milliseconds for loading one barcode's mapped data in
         * mapDataForBarcodeItem.
         */
        const val mappingTimeout: Long = 5000L
        const val TAG = "BarcodeViewModel"
    }

    /**
     * Returns true by default; subclasses may override it.
     */
    open fun goBack(): Boolean = true
}
