/*
 * Drives a credit card scanning camera screen by turning each frame's recognition result into a
 * screen state and exposing flows that the UI observes. A private state flow of scanning steps is
 * the hub: frame results write to it, uiSteps combines it with preview availability, and an init
 * collector reacts to each step by switching frame processing and the captured bitmap on or off.
 * After a success, that collector waits for an overlay timeout and then either restarts or emits
 * the result. Incomplete results with a valid card number stay in Scanning until a timeout passes,
 * then are accepted with a warning. Frames only reach these handlers after registerFrameHandlers
 * attaches them to a camera view.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.CreditCardScannerFrameHandler
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.entity.CreditCard
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.animation.CustomBitmapFrameHandler
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Base screen model that forwards every camera option to the compose camera view model.
 * cameraConfiguration defaults to the screen configuration's own camera settings, and dispatcher
 * is the context on which the beep coroutine runs.
 */
abstract class BaseCreditCardViewModel(
    val configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    creditCardScanner: CreditCardScanner,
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
    cameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
) {

    /**
     * Runs the scanner on camera frames, but only while frameHandlerEnabled is true and the intro
     * dialog is hidden, as wired in init.
     */
    val frameHandler = CreditCardScannerFrameHandler(creditCardScanner)

    // Handy way to communicate with UI for one-shot events
    val closeAction = MutableSharedFlow<CloseReason>()
    /**
     * Emitted after the success overlay timeout, and only when continuous scanning is off.
     */
    val submitAction = MutableSharedFlow<CreditCardScanningResult>()

    /**
     * Set to true when the intro opens automatically or through onIntroClicked; while it is true,
     * frame processing is paused.
     */
    val showIntroDialog = MutableStateFlow(false)
    /**
     * True in Initial and Scanning, false in Success and Error, as set by the steps collector in
     * init.
     */
    val introDialogButtonEnabled = MutableStateFlow(false)

    val aspectRatio = configuration.viewFinder.aspectRatio

    private val incompleteResultTimeout = configuration.scanIncompleteDataTimeout
    /**
     * Time in milliseconds of the first incomplete frame with a valid card number in the current
     * run, or null when no such run is open; nothingFound and every submission clear it.
     */
    private var incompleteResultStarted: Long? = null

    sealed interface CreditCardScanningState {

        data object Initial : CreditCardScanningState

        data class Scanning(
            val detectionStatus: DocumentDetectionStatus,
            val cardStatus: CreditCardScanningStatus
        ) : CreditCardScanningState

        /**
         * Not a data class, so two Success values are never equal and a StateFlow emits every new
         * instance, even one holding the same result.
         */
        class Success(
            val result: CreditCardScanningResult,
            val showWarning: Boolean
        ) : CreditCardScanningState

        data object Error : CreditCardScanningState
    }

    private val steps = MutableStateFlow<CreditCardScanningState>(CreditCardScanningState.Initial)
    /**
     * The transform writes back to steps, which triggers a new emission. For example, when the
     * preview turns on while the state is Initial and no intro is due, steps becomes Scanning,
     * this pass still returns Initial, and the next pass returns Scanning. Eager sharing keeps
     * this write-back running even when nothing collects uiSteps.
     */
    val uiSteps: StateFlow<CreditCardScanningState> = steps
        .combine(previewEnabled) { step, previewEnabled ->
            when {
                // Once the camera preview is running, leave the initial state: show the intro or start scanning
                previewEnabled && step == CreditCardScanningState.Initial -> {
                    // When the intro opens, steps stays Initial; frames are paused until the
                    // dialog is dismissed, and later frame results move the state on.
                    if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                        showIntroDialog.value = true
                        userGuidanceShown = true
                    } else {
                        steps.value = CreditCardScanningState.Scanning(
                            DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                            CreditCardScanningStatus.ERROR_NOTHING_FOUND
                        )
                    }
                    step
                }
                previewEnabled -> step
                else -> {
                    // Losing the preview resets the shared step, so the intro-or-scan decision
                    // runs again when the preview returns.
                    steps.value = CreditCardScanningState.Initial
                    CreditCardScanningState.Initial
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CreditCardScanningState.Initial)

    /**
     * The example card overlay appears in Initial and while no card is detected or acquired, if it
     * is configured. It is hidden in Success and Error.
     */
    val showCardLayout: StateFlow<Boolean> = uiSteps
        .map { currentState ->
            when (currentState) {
                is CreditCardScanningState.Scanning -> {
                    configuration.exampleOverlayVisible && (currentState.detectionStatus == DocumentDetectionStatus.ERROR_NOTHING_DETECTED ||
                            currentState.detectionStatus == DocumentDetectionStatus.NOT_ACQUIRED)
                }

                is CreditCardScanningState.Initial -> configuration.exampleOverlayVisible
                else -> false
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val showScanningPolygon: StateFlow<Boolean> = uiSteps
        .map { currentState ->
            when (currentState) {
                is CreditCardScanningState.Scanning -> {
                    // This is the exact opposite of the overlay's detection test, so during
                    // Scanning the polygon and the card overlay are never both shown.
                    currentState.detectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                            currentState.detectionStatus != DocumentDetectionStatus.NOT_ACQUIRED &&
                            configuration.scanningProgress.enabled
                }

                else -> false
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Filled by the bitmap frame handler; the steps collector shows it only in Success.
     */
    val bitmap = MutableStateFlow<Bitmap?>(null)
    private val bitmapFrameHandler = CustomBitmapFrameHandler(bitmap)

    private val frameHandlerEnabled = MutableStateFlow(false)
    private val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    private val cardPolygon = MutableStateFlow<DocumentScannerFrameHandler.DetectedFrame?>(null)

    /**
     * Maps each frame result to a state change. If no frame size is known yet, it returns false
     * and leaves all state untouched; otherwise it returns true.
     */
    private val frameResultHandler = CreditCardScannerFrameHandler.ResultHandler {
        when (it) {
            is FrameHandlerResult.Success -> {
                val currentFrame = currentFrameSize ?: return@ResultHandler false
                cardPolygon.value = DocumentScannerFrameHandler.DetectedFrame(
                    status = it.value.detectionStatus,
                    normalizedPolygon = it.value.quadNormalized,
                    frameOrientation = currentFrame.frameOrientation,
                    width = currentFrame.width,
                    height = currentFrame.height,
                    null,
                    finderRect = currentFrame.finderRect,
                )

                when (it.value.scanningStatus) {
                    CreditCardScanningStatus.SUCCESS -> {
                        incompleteResultStarted = null
                        submitResult(it.value)
                    }

                    // A partial read counts toward the incomplete timeout only if its card number
                    // is valid. Any other partial read is treated as nothing found, which also
                    // restarts the timeout window.
                    CreditCardScanningStatus.INCOMPLETE -> {
                        val creditCard = it.value.creditCard?.let { rawCard ->
                            CreditCard(rawCard)
                        }
                        val isCardNumberValid = creditCard?.cardNumber?.isValid ?: false
                        if (isCardNumberValid) {
                            processIncompleteResult(it.value)
                        } else {
                            nothingFound(it.value)
                        }
                    }

                    CreditCardScanningStatus.ERROR_NOTHING_FOUND -> {
                        nothingFound(it.value)
                    }

                    else -> {}
                }
            }

            is FrameHandlerResult.Failure -> {
                // emit suspends, so it runs in a new coroutine, since the handler itself is not a
                // suspend function.
                viewModelScope.launch { closeAction.emit(LicenseInvalid) }
            }
        }
        true
    }

    init {
        beeper.setUp()

        // Pairs the two flags so that the intro dialog can pause the frame handler without
        // changing the step-driven flag.
        combine(frameHandlerEnabled, showIntroDialog, ::Pair).onEach { (enabled, introVisible) ->
            frameHandler.setEnabled(enabled && !introVisible)
        }.launchIn(viewModelScope)

        // Because delay runs inside onEach, the collector is suspended during a Success overlay.
        // Any states set meanwhile are conflated to the latest one.
        steps
            .onEach {
                when (it) {
                    CreditCardScanningState.Initial -> {
                        introDialogButtonEnabled.value = true
                        bitmapFrameHandler.setShowBitmap(false)
                        frameHandlerEnabled.value = true
                    }

                    is CreditCardScanningState.Scanning -> {
                        introDialogButtonEnabled.value = true
                        bitmapFrameHandler.setShowBitmap(false)
                        frameHandlerEnabled.value = true
                    }

                    CreditCardScanningState.Error -> {
                        introDialogButtonEnabled.value = false
                        frameHandlerEnabled.value = false
                    }

                    is CreditCardScanningState.Success -> {
                        introDialogButtonEnabled.value = false
                        bitmapFrameHandler.setShowBitmap(true)
                        frameHandlerEnabled.value = false

                        // For example, an incomplete data timeout of 2000 waits 2000 ms before
                        // moving on; a full success uses the success overlay timeout instead.
                        val timeout = if (it.showWarning) {
                            configuration.incompleteDataOverlay.timeout.toLong()
                        } else {
                            configuration.successOverlay.timeout.toLong()
                        }
                        delay(timeout)
                        if (enableContinuousScanning) {
                            // Returning to Initial turns frames back on, and uiSteps then moves on
                            // to Scanning or to the intro.
                            steps.value = CreditCardScanningState.Initial
                        } else {
                            submitAction.emit(it.result)
                        }
                    }
                }
            }
            .launchIn(viewModelScope)

        setupBeeper(configuration.sound, configuration.vibration.enabled)
        creditCardScanner.setConfiguration(configuration.scannerConfiguration)
    }

    /**
     * Clears the incomplete timer so that a later valid partial read starts a new window.
     */
    private fun nothingFound(result: CreditCardScanningResult) {
        incompleteResultStarted = null
        steps.value = CreditCardScanningState.Scanning(result.detectionStatus, result.scanningStatus)
    }

    /**
     * With a timeout of 3000: a first valid partial read at t=0 records the start; one at t=2500
     * gives 2500 <= 3000, so scanning continues; one at t=3100 gives 3100 > 3000, so the result is
     * submitted with showWarning true.
     */
    private fun processIncompleteResult(result: CreditCardScanningResult) {
        val start = incompleteResultStarted
        if (start == null) {
            incompleteResultStarted = System.currentTimeMillis()
            steps.value = CreditCardScanningState.Scanning(result.detectionStatus, result.scanningStatus)
        } else if (System.currentTimeMillis() - start <= incompleteResultTimeout) {
            // already scanned, but timeout isn't met, just keep scanning
            steps.value = CreditCardScanningState.Scanning(result.detectionStatus, result.scanningStatus)
        } else {
            // time out over: reset start time and go to success
            incompleteResultStarted = null
            submitResult(result)
        }
    }

    /**
     * The beep is launched separately so the state change does not wait for the sound; showWarning
     * is true for any status other than SUCCESS.
     */
    private fun submitResult(result: CreditCardScanningResult) {
        // auto-detected -> notify beeping sound
        viewModelScope.launch {
            playBleepSound()
        }
        steps.value = CreditCardScanningState.Success(
            result = result,
            showWarning = result.scanningStatus != CreditCardScanningStatus.SUCCESS
        )
    }

    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        // Sound types other than these two leave the bleep resource unchanged.
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.bleep_modern)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(io.gallero.sdk.base.R.raw.bleep)
            else -> {}
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    var beepJob: Job? = null
    // a new beep is only started if no previous beep is still playing;
    // the job is cleared once the beep has finished
    protected suspend fun playBleepSound() {
        beepJob?.takeIf { current -> current.isActive }?.let { return }
        // The beep runs on the injected dispatcher rather than the main view model context.
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    fun onIntroClicked() {
        showIntroDialog.value = true
    }

    /**
     * Hiding the dialog lets the frame handler resume, as long as the current step allows it.
     */
    fun onIntroDialogDismiss() {
        showIntroDialog.value = false
    }

    override fun onCleared() {
        // Releases the sound controller before the base class clears its own state.
        beeper.release()
        super.onCleared()
    }

    /**
     * Each handler is removed before it is added, so a repeated call does not register the same
     * handler twice; the result handler is handled the same way on the scanner frame handler.
     */
    fun registerFrameHandlers(camera: GalleroCameraXView) {
        camera.removeFrameHandler(screenSizeFrameHandler)
        camera.addFrameHandler(screenSizeFrameHandler)
        camera.removeFrameHandler(bitmapFrameHandler)
        camera.addFrameHandler(bitmapFrameHandler)
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(frameResultHandler)
        frameHandler.addResultHandler(frameResultHandler)
    }
}
