/*
 * Runs a camera screen that feeds preview frames to a document data extractor and turns each
 * extraction result into a step of a small state machine held in `steps`. Results come back
 * through `frameResultHandler` and are routed by status to `submitResult`, `nothingFound` or
 * `processAccumulationResult`, which write the next step. A collector started in `initViewModel`
 * reacts to each step: it toggles the frame handler, the frozen bitmap overlay and the intro
 * button, clears timers, and on success plays a sound, waits, then restarts or submits. `uiSteps`
 * masks the state while the preview is disabled, and feeds `alertDialog` and
 * `showScanningPolygon`. `registerFrameHandlers` only wires up extraction once construction
 * succeeded, because `frameHandler` is created only then.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import android.graphics.Bitmap

import androidx.lifecycle.viewModelScope

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.camera.FrameHandler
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

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Camera settings default to those inside `configuration` and are passed straight to the base
 * camera view model; `flashAvailable` and `dispatcher` come from the caller.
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
    initialCameraModule = cameraConfiguration.cameraModule,
    initialZoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
    initialFpsLimit = cameraConfiguration.fpsLimit,
) {
    lateinit var documentDataExtractor: DocumentDataExtractor

    /**
     * Replay of 1 keeps a failure emitted during `init`, before the screen starts collecting, so a
     * collector that subscribes later still receives it and can close the screen.
     */
    val closeAction = MutableSharedFlow<Result.Failure>(replay = 1)
    /**
     * No replay or buffer: if nothing is collecting when `emit` runs, the result is dropped;
     * otherwise `emit` suspends until collectors receive it.
     */
    val submitAction = MutableSharedFlow<DocumentDataExtractionResult>()

    val showIntroDialog = MutableStateFlow(false)
    val introDialogButtonEnabled = MutableStateFlow(false)

    val aspectRatio: AspectRatio = configuration.viewFinder.aspectRatio

    /**
     * Both timeouts are compared against differences of `System.currentTimeMillis()`, so they are
     * read as milliseconds.
     */
    private val accumulationTimeout: Long = configuration.accumulationTimeout.toLong()
    private val noDocumentFoundTimeout: Long = configuration.noDocumentFoundTimeout.toLong()

    /**
     * A null timer means its phase has not started. Each result path clears the other path's
     * timer, so switching between "nothing found" and "accumulating" restarts the clock of the new
     * phase.
     */
    private var accumulationTimerStarted: Long? = null
    private var documentNotFoundTimerStarted: Long? = null

    private val steps = MutableStateFlow<DocumentExtractionState>(DocumentExtractionState.Initial)

    /**
     * While the preview is disabled, observers see `Initial`, which hides dialogs and the polygon.
     * `steps` itself keeps its real value, so the screen resumes where it was once the preview is
     * enabled again.
     */
    val uiSteps: StateFlow<DocumentExtractionState> = steps
        .combine(previewEnabled) { step, previewEnabled ->
            if (previewEnabled) step else DocumentExtractionState.Initial
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, DocumentExtractionState.Initial)

    /**
     * Only the four error steps produce a dialog; every other step yields null. `onBackPressed`
     * uses a non-null value here to know that a dialog is on screen.
     */
    val alertDialog: StateFlow<GalleroDialogHandler?> = uiSteps
        .map {
            when (it) {
                DocumentExtractionState.ErrorUnknown -> unsupportedDataDialog()
                DocumentExtractionState.ErrorUnacceptable -> unacceptableDataDialog()
                DocumentExtractionState.ErrorTooLong -> scanningTooLongDialog()
                DocumentExtractionState.ErrorNoDocument -> scanningNoDocumentDialog()
                else -> null
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)

    val showScanningPolygon: StateFlow<Boolean> = uiSteps
        .map {
            it is DocumentExtractionState.Scanning
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    private val _bitmap = MutableStateFlow<Bitmap?>(null)
    val bitmap: StateFlow<Bitmap?> = _bitmap

    // writes frame bitmaps into _bitmap
    private val bitmapFrameHandler = CustomBitmapFrameHandler(_bitmap)

    /**
     * Set by the step collector; it is combined with the intro flag before reaching the frame
     * handler.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)
    /**
     * When true, a success returns to `Initial` for the next document instead of emitting
     * `submitAction`.
     */
    private val enableContinuousScanning: Boolean = nativeConfiguration.enableContinuousScanning

    /**
     * On failure, setup is skipped entirely, so `frameHandler` stays uninitialized and
     * `registerFrameHandlers` leaves extraction unwired. Only the failure is sent through
     * `closeAction`.
     */
    init {
        if (documentDataExtractorWrapper is Result.Failure) {
            viewModelScope.launch {
                closeAction.emit(documentDataExtractorWrapper)
            }
        } else {
            initViewModel(documentDataExtractorWrapper.getOrThrow())
        }
    }

    private fun initViewModel(documentDataExtractor: DocumentDataExtractor) {

        // Created first because the combine collector below and `registerFrameHandlers` both read
        // `frameHandler`.
        this.frameHandler = DocumentDataExtractorFrameHandler(documentDataExtractor)

        beeper.setUp()

        // Extraction runs only when the step allows it and the intro dialog is closed. For
        // example, in `Scanning` with the intro open, the handler is disabled until the dialog is
        // dismissed.
        frameHandlerEnabled.combine(showIntroDialog) { frameHandlerEnabled, showIntroDialog ->
            frameHandler.isEnabled = frameHandlerEnabled && !showIntroDialog
        }
            .launchIn(viewModelScope)

        // The collector is the only place that applies side effects for a step. Because `steps` is
        // a StateFlow, a value replaced while the collector is busy, such as during the success
        // delay, may never be seen.
        steps
            .onEach {
                when (it) {
                    DocumentExtractionState.Initial -> {
                        introDialogButtonEnabled.value = true
                        bitmapFrameHandler.showBitmap = false
                        frameHandlerEnabled.value = true
                        accumulationTimerStarted = null
                        documentNotFoundTimerStarted = null
                        // Runs last so that any step it sets starts from cleared timers.
                        onInitialStep()
                    }

                    is DocumentExtractionState.Scanning -> {
                        introDialogButtonEnabled.value = true
                        bitmapFrameHandler.showBitmap = false
                        frameHandlerEnabled.value = true
                    }

                    DocumentExtractionState.ErrorNoDocument,
                    DocumentExtractionState.ErrorUnacceptable,
                    DocumentExtractionState.ErrorUnknown,
                    DocumentExtractionState.ErrorTooLong,
                    -> {
                        // Freezing on the captured bitmap while processing stops keeps the frame
                        // that caused the error visible behind the dialog.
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
                        // Launched separately so that the sound does not hold up the overlay delay
                        // below.
                        viewModelScope.launch {
                            playBleepSound()
                        }
                        // This suspends the collector for the success overlay time. Frame
                        // processing is already disabled, so no new results arrive meanwhile.
                        delay(configuration.successOverlay.timeout.toLong())
                        if (enableContinuousScanning) {
                            steps.value = DocumentExtractionState.Initial
                        } else {
                            submitAction.emit(it.result)
                        }
                    }
                }
            }
            .launchIn(viewModelScope)

        // Must follow `beeper.setUp()` above, since it configures the already set-up controller.
        setupBeeper(configuration.sound, configuration.vibration.enabled)

        // apply the configured scanner settings to the extractor
        documentDataExtractor.setConfiguration(configuration.scannerConfiguration)
    }

    /**
     * On the first `Initial` step, if the intro is set to show automatically, it opens the intro
     * and marks guidance as shown. In that case the step stays `Initial` until a result arrives
     * after dismissal. Otherwise it moves straight to `Scanning` with the "nothing detected /
     * nothing found" statuses.
     */
    private fun onInitialStep() {
        if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
            showIntroDialog.value = true
            userGuidanceShown = true
        } else {
            steps.value = DocumentExtractionState.Scanning(
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                DocumentDataExtractionStatus.ERROR_NOTHING_FOUND
            )
        }
    }

    /**
     * All four dialog builders follow the same pattern: OK returns to `Initial`, whose collector
     * branch resets the timers and restarts scanning. Cancel closes the screen with an
     * `OperationCanceledError`.
     */
    private suspend fun unsupportedDataDialog() = GalleroDialogHandler(
        config = configuration.unsupportedDocumentAlertDialog,
        shouldLock = false,
        okButtonClick = {
            accumulationTimerStarted = null
            steps.value = DocumentExtractionState.Initial
        },
        cancelButtonClick = {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    )

    private suspend fun unacceptableDataDialog() = GalleroDialogHandler(
        config = configuration.cantProcessDocumentAlertDialog,
        shouldLock = false,
        okButtonClick = {
            steps.value = DocumentExtractionState.Initial
        },
        cancelButtonClick = {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    )

    private suspend fun scanningTooLongDialog() = GalleroDialogHandler(
        config = configuration.scanningTooLongAlertDialog,
        shouldLock = false,
        okButtonClick = {
            steps.value = DocumentExtractionState.Initial
        },
        cancelButtonClick = {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    )

    private suspend fun scanningNoDocumentDialog() = GalleroDialogHandler(
        config = configuration.noDocumentDetectedAlertDialog,
        shouldLock = false,
        okButtonClick = {
            steps.value = DocumentExtractionState.Initial
        },
        cancelButtonClick = {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    )

    /**
     * Gives an empty camera view a grace period before reporting an error. Example with a 3000 ms
     * timeout: the first empty result at t=0 starts the timer and shows `Scanning`. Results up to
     * t=3000 keep `Scanning`. A result at t=3001 is mapped by status, and any status other than
     * unknown or unacceptable becomes `ErrorNoDocument`.
     */
    private suspend fun nothingFound(
        result: DocumentDataExtractionResult
    ) {
        accumulationTimerStarted = null
        when (val startTime = documentNotFoundTimerStarted) {
            null -> {
                documentNotFoundTimerStarted = System.currentTimeMillis()
                steps.value = DocumentExtractionState.Scanning(
                    detectionStatus = result.documentDetectionResult.status,
                    extractionStatus = result.status,
                )
            }

            else -> {
                if (System.currentTimeMillis() - startTime <= noDocumentFoundTimeout) {
                    steps.value = DocumentExtractionState.Scanning(
                        detectionStatus = result.documentDetectionResult.status,
                        extractionStatus = result.status,
                    )
                } else {
                    when (result.status) {
                        DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT ->
                            steps.value = DocumentExtractionState.ErrorUnknown
                        DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT ->
                            steps.value = DocumentExtractionState.ErrorUnacceptable
                        else ->
                            steps.value = DocumentExtractionState.ErrorNoDocument
                    }
                }
            }
        }
    }

    /**
     * Handles every status other than `SUCCESS` and `ERROR_NOTHING_FOUND`: a document is seen but
     * data is still being gathered. Example with a 5000 ms timeout: the timer starts on the first
     * such result. At t=5001, an unknown document becomes `ErrorUnknown`, an unacceptable one
     * becomes `ErrorUnacceptable`, and anything else becomes `ErrorTooLong`.
     */
    private suspend fun processAccumulationResult(
        result: DocumentDataExtractionResult
    ) {
        documentNotFoundTimerStarted = null
        when (val startTime = accumulationTimerStarted) {
            null -> {
                accumulationTimerStarted = System.currentTimeMillis()
                steps.value = DocumentExtractionState.Scanning(
                    detectionStatus = result.documentDetectionResult.status,
                    extractionStatus = result.status,
                )
            }

            else -> {
                if (System.currentTimeMillis() - startTime <= accumulationTimeout) {
                    steps.value = DocumentExtractionState.Scanning(
                        detectionStatus = result.documentDetectionResult.status,
                        extractionStatus = result.status,
                    )
                } else {
                    when (result.status) {
                        DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT ->
                            steps.value = DocumentExtractionState.ErrorUnknown
                        DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT ->
                            steps.value = DocumentExtractionState.ErrorUnacceptable
                        else ->
                            steps.value = DocumentExtractionState.ErrorTooLong
                    }
                }
            }
        }
    }

    /**
     * Only records the step; the collector handles the sound, overlay delay and submission.
     */
    private suspend fun submitResult(result: DocumentDataExtractionResult) {
        steps.value = DocumentExtractionState.Success(result)
    }

    /**
     * Chooses the sound resource from the configured type, then applies the sound and vibration
     * switches.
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
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    var beepJob: Job? = null

    /**
     * Skips a new sound while one is still playing, so repeated successes do not stack. The job
     * runs on `dispatcher` and clears itself when done.
     */
    protected suspend fun playBleepSound() {
        if (beepJob?.isActive == true) {
            // skip while a previous sound is still playing
            return
        }
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Opening the intro also pauses frame processing through the combine in `initViewModel`.
     */
    fun onIntroClicked() {
        showIntroDialog.value = true
    }

    fun onIntroDialogDismiss() {
        showIntroDialog.value = false
    }

    override fun onCleared() {
        // The sound controller is released before the base class clears its own state.
        beeper.release()
        super.onCleared()
    }

    // passes the handlers to the camera.
    // if the frameHandler is not created, it does not get registered
    fun registerFrameHandlers(camera: IGalleroCameraView) {
        // Removing before adding keeps exactly one registration if this is called again, for
        // example when the camera view is recreated.
        camera.removeFrameHandler(bitmapFrameHandler)
        camera.addFrameHandler(bitmapFrameHandler)
        if(::frameHandler.isInitialized) {
            camera.removeFrameHandler(frameHandler)
            camera.addFrameHandler(frameHandler)
            // The same remove-then-add rule applies here, so each result reaches the handler only
            // once.
            frameHandler.removeResultHandler(frameResultHandler)
            frameHandler.addResultHandler(frameResultHandler)
        }
    }

    /**
     * Back closes things in priority order: first the intro, then an open error dialog (returning
     * to `Initial`, like its OK button), and only then the screen itself.
     */
    fun onBackPressed() {
        if (showIntroDialog.value) {
            showIntroDialog.value = false
        } else if (alertDialog.value != null) {
            steps.value = DocumentExtractionState.Initial
        } else {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    }

    /**
     * Assigned only in `initViewModel`; reading it after a failed construction throws, which is
     * why `registerFrameHandlers` checks `isInitialized`.
     */
    lateinit var frameHandler: DocumentDataExtractorFrameHandler

    /**
     * `runBlocking` bridges this non-suspending callback to the suspend state functions, so the
     * caller waits until the step is written. On failure, extraction is switched off before the
     * failure is emitted, so that no further results follow it.
     */
    private val frameResultHandler = object : DocumentDataExtractorFrameHandler.ResultHandler {
      override fun handle(result: Result<DocumentDataExtractionResult>, frame: FrameHandler.Frame): Boolean {

        result.onSuccess { data ->
            runBlocking {
                // Status decides the path: success ends the scan, nothing found starts the
                // no-document timer, and every other status counts toward accumulation.
                when (data.status) {
                    DocumentDataExtractionStatus.SUCCESS -> submitResult(data)
                    DocumentDataExtractionStatus.ERROR_NOTHING_FOUND -> nothingFound(data)
                    else -> processAccumulationResult(data)
                }
            }
        }
            .onFailure { failure ->
                frameHandler.isEnabled = false
                runBlocking {
                    closeAction.emit(failure)
                }
            }

        return false
      }
    }
}
