/*
 * Runs a camera screen that extracts data from a document and turns each frame result into a
 * DocumentExtractionState held in steps. Frame results enter through frameResultHandler and go to
 * submitResult, nothingFound or processAccumulationResult. Those methods use two start-time fields
 * and configured timeouts to choose between Scanning, Success and the error states. A collector on
 * steps reacts to each state: it switches frame processing on or off, freezes the last bitmap, and
 * plays the beep. It then either restarts scanning or emits to submitAction, while error states
 * map to dialogs through alertDialog. The init block must stay last so every property exists
 * before initViewModel runs.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.animation.CustomBitmapFrameHandler
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * ViewModel for Compose DocumentDataExtractor.
 */
abstract class BaseDocumentDataExtractorViewModel(
    val configuration: DocumentDataExtractorScreenConfiguration,
    nativeConfiguration: DocumentDataExtractorNativeConfiguration,
    documentDataExtractorWrapper: Result<DocumentDataExtractor>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
) : GalleroComposeCameraViewModel(
    cameraModule = cameraConfiguration.cameraModule,
    zoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    flashEnabled = cameraConfiguration.flashEnabled,
    minFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    touchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    pinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    false,
    orientationLockMode = cameraConfiguration.orientationLockMode,
    cameraModePreview = cameraConfiguration.cameraPreviewMode,
    cameraPreviewAspectRatio = cameraConfiguration.cameraPreviewAspectRatio,
    hasFlashHardwareCapability = flashAvailable,
    fpsLimit = cameraConfiguration.fpsLimit,
    cameraLiveScannerResolution = cameraConfiguration.cameraLiveScannerResolution,
    hardwareButtonsEnabled = false,
) {
    lateinit var documentDataExtractor: DocumentDataExtractor

    /**
     * Instance for camera frame handling.
     */
    lateinit var frameHandler: DocumentDataExtractorFrameHandler

    /**
     * Wires the frame handler, the step collector and the beeper, then applies the scanner
     * configuration; it is called only from init, and only when the extractor was created
     * successfully.
     */
    private fun initViewModel(
        documentDataExtractor: DocumentDataExtractor,
    ) {
        this.frameHandler = DocumentDataExtractorFrameHandler(documentDataExtractor)
        beeper.setUp()

        // this is a "master" switch regulated by
        // 1. Start/Finish (steps)
        // 2. Intro Dialog
        combine(frameHandlerEnabled, showIntroDialog) { frameHandlerEnabled, showIntroDialog ->
            frameHandler.enabled = frameHandlerEnabled && !showIntroDialog
        }.launchIn(viewModelScope)

        // Because this collector suspends for the whole success delay and steps is a StateFlow,
        // steps set during that delay are conflated and only the latest is handled afterwards.
        steps.onEach { currentStep ->
            when (currentStep) {
                // Clears both timers so the next scan starts its countdowns from zero, and
                // re-enables frames before onInitialStep decides between showing the intro and
                // scanning.
                DocumentExtractionState.Initial -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                    onInitialStep()
                }
                is DocumentExtractionState.Scanning -> {
                    // Leaves the timers alone here, because nothingFound and
                    // processAccumulationResult own them while scanning.
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }
                // Each error state shows the frozen frame, stops processing and clears the timers;
                // alertDialog then shows the matching dialog, whose positive button returns to
                // Initial.
                DocumentExtractionState.ErrorNoDocument -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                }
                DocumentExtractionState.ErrorUnacceptable -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                }
                DocumentExtractionState.ErrorUnknown -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                }
                DocumentExtractionState.ErrorTooLong -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                }
                is DocumentExtractionState.Success -> {
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false

                    // Launched separately so the success delay below is not held up by sound
                    // playback.
                    viewModelScope.launch { playBleepSound() }

                    val extractedData = currentStep.result

                    // Keeps the success overlay visible for the configured timeout before moving
                    // on.
                    delay(configuration.successOverlay.timeout)
                    if (enableContinuousScanning) {
                        steps.value = DocumentExtractionState.Initial
                    } else {
                        // submitAction has no replay or buffer, so this suspends until current
                        // collectors take the value, and the value is dropped if nothing is
                        // collecting.
                        submitAction.emit(extractedData)
                    }
                }
            }
        }.launchIn(viewModelScope)

        setupBeeper(configuration.sound, configuration.vibration.enabled)

        // A failure to apply the scanner configuration closes the screen with that failure.
        documentDataExtractor.setConfiguration(configuration.scannerConfiguration)
            .onFailure { viewModelScope.launch { closeAction.emit(it) } }
    }

    /**
     * Shows the intro only once per view model and only when configured to open by itself;
     * otherwise it moves straight to Scanning. While the intro is open the step stays Initial, and
     * the next frame results after dismissal move it on.
     */
    internal fun onInitialStep() {
        // open intro screen if that configured to show automatically
        if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
            // Opening the intro turns frame processing off through the combine in initViewModel.
            showIntroDialog.update { true }
            userGuidanceShown = true
        } else {
            steps.update {
                DocumentExtractionState.Scanning(
                    DocumentDetectionStatus.ERROR_NOTHING_DETECTED, // placeholder
                    DocumentDataExtractionStatus.ERROR_NOTHING_FOUND // placeholder
                )
            }
        }
    }

    /**
     * The positive button restarts scanning from Initial; the negative button closes the screen as
     * a user cancellation.
     */
    internal suspend fun unsupportedDataDialog(): GalleroDialogHandler {
        return GalleroDialogHandler(
            spec = configuration.unsupportedDocumentAlertDialog,
            isEnabled = true,
            onPositive = {
                accumulationTimerStarted = null
                steps.value = DocumentExtractionState.Initial
            },
            onNegative = {
                viewModelScope.launch {
                    closeAction.emit(Result.OperationCanceledError("Canceled by user"))
                }
            },
        )
    }

    /**
     * Same choices as the unsupported-document dialog, using the cannot-process dialog spec.
     */
    internal suspend fun unacceptableDataDialog(): GalleroDialogHandler {
        return GalleroDialogHandler(
            spec = configuration.cantProcessDocumentAlertDialog,
            isEnabled = true,
            onPositive = { steps.value = DocumentExtractionState.Initial },
            onNegative = {
                viewModelScope.launch {
                    closeAction.emit(Result.OperationCanceledError("Canceled by user"))
                }
            },
        )
    }

    /**
     * Shown after the accumulation timeout ends in ErrorTooLong; retry goes back to Initial.
     */
    internal suspend fun scanningTooLongDialog(): GalleroDialogHandler {
        return GalleroDialogHandler(
            spec = configuration.scanningTooLongAlertDialog,
            isEnabled = true,
            onPositive = { steps.value = DocumentExtractionState.Initial },
            onNegative = {
                viewModelScope.launch {
                    closeAction.emit(Result.OperationCanceledError("Canceled by user"))
                }
            },
        )
    }

    /**
     * Shown after the no-document timeout ends in ErrorNoDocument; retry goes back to Initial.
     */
    internal suspend fun scanningNoDocumentDialog(): GalleroDialogHandler {
        return GalleroDialogHandler(
            spec = configuration.noDocumentDetectedAlertDialog,
            isEnabled = true,
            onPositive = { steps.value = DocumentExtractionState.Initial },
            onNegative = {
                viewModelScope.launch {
                    closeAction.emit(Result.OperationCanceledError("Canceled by user"))
                }
            },
        )
    }

    /**
     * Time in milliseconds when the current accumulation phase began, or null when no phase is
     * running.
     */
    internal var accumulationTimerStarted: Long? = null
    /**
     * Time in milliseconds when frames first came back empty, or null when that countdown is not
     * running.
     */
    internal var documentNotFoundTimerStarted: Long? = null

    /**
     * Called for frames with nothing found. The first such frame starts the countdown, and later
     * ones compare elapsed time with noDocumentFoundTimeout. With a timeout of 3000, frames at t=0
     * and t=2000 keep Scanning. A frame at t=3100 whose status is ERROR_NOTHING_FOUND moves to
     * ErrorNoDocument.
     */
    internal suspend fun nothingFound(result: DocumentDataExtractionResult) {
        // reset the accumulation timer if no document was found
        accumulationTimerStarted = null

        if (documentNotFoundTimerStarted == null) {
            // start the no-document timer
            documentNotFoundTimerStarted = System.currentTimeMillis()
            steps.update { DocumentExtractionState.Scanning(result.documentDetectionResult.status, result.status) }
        } else {
            val timeSinceStart = System.currentTimeMillis() - documentNotFoundTimerStarted!!
            // The comparison is strict, so a frame at exactly the timeout still counts as
            // scanning.
            if (timeSinceStart > noDocumentFoundTimeout) {
                // Completion countdown expired!

                when (result.status) {
                    DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT -> {
                        // unknown document
                        steps.update { DocumentExtractionState.ErrorUnknown }
                    }
                    DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT -> {
                        steps.update { DocumentExtractionState.ErrorUnacceptable }
                    }
                    else -> {
                        // default behaviour - no document found
                        steps.update { DocumentExtractionState.ErrorNoDocument }
                    }
                }
            } else {
                // keep waiting for completion
                steps.update { DocumentExtractionState.Scanning(result.documentDetectionResult.status, result.status) }
            }
        }
    }

    /**
     * Called for in-progress statuses, meaning neither SUCCESS nor nothing found. With
     * accumulationTimeout 5000 and a first frame at t=0, a frame at t=5001 with
     * ERROR_UNKNOWN_DOCUMENT gives ErrorUnknown. ERROR_UNACCEPTABLE_DOCUMENT gives
     * ErrorUnacceptable, and any other status gives ErrorTooLong.
     */
    internal suspend fun processAccumulationResult(result: DocumentDataExtractionResult) {
        // Because this is cleared, a later empty frame restarts the no-document countdown from
        // scratch instead of continuing an old one.
        documentNotFoundTimerStarted = null // we are scanning something - even if its not-ready-yet

        if (accumulationTimerStarted == null) {
            accumulationTimerStarted = System.currentTimeMillis()
            steps.update { DocumentExtractionState.Scanning(result.documentDetectionResult.status, result.status) }
        } else {
            val timeSinceStart = System.currentTimeMillis() - accumulationTimerStarted!!
            if (timeSinceStart > accumulationTimeout) {
                // Completion countdown expired!

                when (result.status) {
                    DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT -> {
                        // unknown document
                        steps.update { DocumentExtractionState.ErrorUnknown }
                    }
                    DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT -> {
                        steps.update { DocumentExtractionState.ErrorUnacceptable }
                    }
                    else -> {
                        // default behaviour - document is incomplete
                        steps.update { DocumentExtractionState.ErrorTooLong }
                    }
                }
            } else {
                // keep waiting for completion
                steps.update { DocumentExtractionState.Scanning(result.documentDetectionResult.status, result.status) }
            }
        }
    }

    internal suspend fun submitResult(result: DocumentDataExtractionResult) {
        // The step collector reacts to Success by stopping frames, beeping, waiting, then
        // restarting or submitting.
        steps.update { DocumentExtractionState.Success(result) }
    }

    // Intro dialog
    fun onIntroClicked() {
        // Ignored for frame processing while open, because the combine in initViewModel disables
        // the frame handler.
        showIntroDialog.update { true }
    }

    fun onIntroDialogDismiss() {
        // Closing the intro lets frame processing resume if the current step has it enabled.
        showIntroDialog.update { false }
    }

    /**
     * Plays the bleep sound on [dispatcher] unless one is already playing.
     */
    protected suspend fun playBleepSound() {
        if (beepJob?.isActive == true) {
            // abort if bleep sound is already playing
            return
        }

        // beepJob clears itself when playback finishes, so the next success can beep again.
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Picks the raw sound resource from the configured sound type, then copies the beep and
     * vibration switches to the controller.
     */
    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> {
                beeper.bleepResId = R.raw.bleep_modern
            }

            SoundType.CLASSIC_BEEP -> {
                beeper.bleepResId = io.gallero.sdk.base.R.raw.bleep
            }
        }

        beeper.bleepEnabled = beepConfig.successBeepEnabled
        beeper.vibrationEnabled = vibrationEnabled
    }

    // Internal
    val aspectRatio: AspectRatio = this.configuration.viewFinder.aspectRatio
    /**
     * Both timeouts are in milliseconds, since they are compared with differences of
     * System.currentTimeMillis.
     */
    private val accumulationTimeout:Long = configuration.accumulationTimeout
    private val noDocumentFoundTimeout:Long = configuration.noDocumentFoundTimeout

    /**
     * Emit action to close/exit the screen.
     */
    val closeAction = MutableSharedFlow<Result.Failure>(1)

    /**
     * Emits extracted data ready to write back to caller.
     */
    val submitAction = MutableSharedFlow<DocumentDataExtractionResult>()

    // Beeper
    var beepJob: Job? = null

    /**
     * Controls intro dialog visibility.
     */
    val showIntroDialog = MutableStateFlow(false)

    /**
     * Set true in Initial and Scanning, and false in error and success states.
     */
    val introDialogButtonEnabled = MutableStateFlow(false)

    /**
     * Single source of truth for the screen state, written by frame results, dialog buttons and
     * back presses.
     */
    internal val steps = MutableStateFlow<DocumentExtractionState>(DocumentExtractionState.Initial)

    /**
     * Passes the step through and ignores the preview value; Eagerly starts collection at
     * construction, so the value is current even before the UI subscribes.
     */
    val uiSteps: StateFlow<DocumentExtractionState> =
        combine(steps, previewEnabled) { step, _ -> step }
            .stateIn(viewModelScope, SharingStarted.Eagerly, DocumentExtractionState.Initial)

    /**
     * Dialog to show for the current UI step, if any.
     */
    val alertDialog: StateFlow<GalleroDialogHandler?> = uiSteps
        .map { step ->
            when (step) {
                // A new dialog handler is built each time an error step arrives; every non-error
                // step maps to null and hides the dialog.
                DocumentExtractionState.ErrorUnknown -> unsupportedDataDialog()
                DocumentExtractionState.ErrorUnacceptable -> unacceptableDataDialog()
                DocumentExtractionState.ErrorTooLong -> scanningTooLongDialog()
                DocumentExtractionState.ErrorNoDocument -> scanningNoDocumentDialog()
                else -> null
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Scanning polygon visibility flow.
     */
    val showScanningPolygon: StateFlow<Boolean> = uiSteps
        .map { it is DocumentExtractionState.Scanning }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Emits last processed frame if available.
     */
    private val _bitmap: MutableStateFlow<Bitmap?> = MutableStateFlow(null)
    /**
     * Read-only view of the frames that bitmapFrameHandler captures.
     */
    val bitmap: StateFlow<Bitmap?> = _bitmap

    /**
     * Captures camera frames into [bitmap].
     */
    internal val bitmapFrameHandler = CustomBitmapFrameHandler(_bitmap)

    /**
     * Controls [frameHandler] processing start/stop.
     */
    internal val frameHandlerEnabled = MutableStateFlow(false)

    /**
     * When enabled, scanning restarts after a successful extraction instead of submitting the result.
     */
    internal val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * Runs on the thread that delivers frame results and blocks it with runBlocking until the step
     * update finishes. SUCCESS submits, ERROR_NOTHING_FOUND feeds the no-document timer, and every
     * other status feeds the accumulation timer.
     */
    private val frameResultHandler = DocumentDataExtractorFrameHandler.ResultHandler { result, _ ->
        result.onSuccess { data ->
            runBlocking {
                when (data.status) {
                    DocumentDataExtractionStatus.SUCCESS -> submitResult(data)
                    DocumentDataExtractionStatus.ERROR_NOTHING_FOUND -> nothingFound(data)
                    else -> processAccumulationResult(data)
                }
            }
        }.onFailure {
            // stop frame processing after a failure and close the screen
            frameHandler.enabled = false

            // closeAction keeps one replayed value, so a collector that subscribes later still
            // receives this failure.
            runBlocking { closeAction.emit(it) }
        }

        false
    }

    override fun onCleared() {
        // Pairs with beeper.setUp in initViewModel.
        beeper.release()
        super.onCleared()
    }

    /**
     * Removing each handler before adding it keeps it registered once when this is called again on
     * the same camera view.
     */
    fun registerFrameHandlers(camera: IGalleroCameraView) {
        with(camera) {
            // always call removeFrameHandler() before addFrameHandler()
            removeFrameHandler(bitmapFrameHandler)
            addFrameHandler(bitmapFrameHandler)
            // frameHandler exists only when the extractor was created, so after a failed creation
            // only the bitmap handler is registered.
            if (this@BaseDocumentDataExtractorViewModel::frameHandler.isInitialized) {
                removeFrameHandler(frameHandler)
                addFrameHandler(frameHandler)
                frameHandler.removeResultHandler(frameResultHandler)
                frameHandler.addResultHandler(frameResultHandler)
            }
        }
    }

    /**
     * Back first closes the intro, then leaves an error dialog by returning to Initial (which maps
     * the dialog to null), and only otherwise cancels the screen.
     */
    fun onBackPressed() {
        if (showIntroDialog.value) {
            showIntroDialog.update { false }
        } else if (alertDialog.value != null) {
            steps.value = DocumentExtractionState.Initial
        } else {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block sits last
     * to let initViewModel use steps, frameHandlerEnabled and the other flows; moving it up would
     * leave them null.
     */
    init {
        if (documentDataExtractorWrapper is Result.Failure) {
            // closeAction replays one value, so a UI that starts collecting after construction
            // still sees this failure.
            viewModelScope.launch { closeAction.emit(documentDataExtractorWrapper) }
        } else {
            // The wrapper is not a Failure in this branch, so this returns the extractor.
            initViewModel(documentDataExtractorWrapper.getOrThrow())
        }
    }

}
