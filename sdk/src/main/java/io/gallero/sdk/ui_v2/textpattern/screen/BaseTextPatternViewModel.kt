/*
 * Runs a text-pattern scanning screen on top of the shared camera view model. Camera frames reach
 * a scanner frame handler, and its result callback emits frames and results; a validated result
 * moves the private steps flow to Presentation, then to Success after a timeout or a dialog
 * confirmation. An observer of steps switches the frame handler, the bitmap overlay and the intro
 * button, and uiSteps adds the preview state, opening the intro dialog or moving Initial to
 * Scanning. Results arrive only after registerFrameHandlers is called with the camera view; if the
 * scanner wrapper is not Success, frameHandler stays unset and only a close reason is emitted.
 */
package io.gallero.sdk.ui_v2.textpattern.screen

import android.graphics.Bitmap
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.ForceClose
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.animation.CustomBitmapFrameHandler
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.Job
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
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@Suppress("RemoveExplicitTypeArguments")
abstract class BaseTextPatternViewModel(
    val configuration: TextPatternScannerScreenConfiguration,
    textPatternScannerWrapper: Result<TextPatternScanner>,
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

    /**
     * Assigned only in initViewModel, which runs only when the scanner wrapper is Success, so
     * registerFrameHandlers checks isInitialized before touching it.
     */
    lateinit var frameHandler: TextPatternScannerFrameHandler

    // replays the last close reason to late collectors
    val closeAction: MutableSharedFlow<CloseReason> = MutableSharedFlow(replay = 1)

    // to notify the user of completion
    val submitAction: MutableSharedFlow<TextPatternScannerResult> = MutableSharedFlow()

    // emitting scanning results
    val scanningResults: MutableSharedFlow<TextPatternScannerResult> =
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    // frames of successful scan results
    val frameFlow: MutableSharedFlow<FrameHandler.Frame> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Set by uiSteps on the first automatic showing or by onIntroClicked; while it is true the
     * frame handler is disabled regardless of frameHandlerEnabled.
     */
    val showIntroDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // the button in the intro page is enabled only while idle or scanning
    val introDialogButtonEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // internal steps flow
    private val steps: MutableStateFlow<TextPatternState> = MutableStateFlow(TextPatternState.Initial)

    // exposed ui state
    val uiSteps: StateFlow<TextPatternState> = combine(steps, previewEnabled) { step, previewEnabled ->
        if (previewEnabled) {
            // This block has side effects: for Initial it either opens the intro dialog once or
            // writes Scanning into steps, which re-runs the combine; the value emitted for this
            // pass is still Initial.
            when (step) {
                TextPatternState.Initial -> {
                    if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                        showIntroDialog.value = true
                        userGuidanceShown = true
                    } else {
                        steps.value = TextPatternState.Scanning
                    }
                }

                else -> {
                    // nop
                }
            }
        } else {
            // go back to initial when preview was disabled
            steps.value = TextPatternState.Initial
            // Disabling the preview forces steps back to Initial, so turning the preview on again
            // restarts from Initial and goes through the intro or Scanning check again.
            return@combine TextPatternState.Initial
        }
        step
    }.stateIn(viewModelScope, SharingStarted.Eagerly, TextPatternState.Initial)

    /**
     * A dialog exists only for Presentation when confirmation is enabled; OK moves to Success with
     * the same result and Cancel returns to Initial, which re-enables scanning.
     */
    val confirmationDialog: StateFlow<GalleroDialogHandler?> = uiSteps.map { step ->
        if (configuration.confirmationAlertDialogEnabled) {
            when (step) {
                is TextPatternState.Presentation -> {
                    val alertDialog = configuration.confirmationAlertDialog
                    // Writes the raw text into the configured dialog's subtitle object itself, so
                    // the shared configuration carries the last presented text.
                    alertDialog.subtitle.text = step.result.rawText
                    GalleroDialogHandler(
                        config = alertDialog,
                        dialogAlignment = Alignment.BottomCenter,
                        okButtonClick = { steps.value = TextPatternState.Success(step.result) },
                        cancelButtonClick = { steps.value = TextPatternState.Initial },
                    )
                }

                else -> null
            }
        } else {
            null
        }

    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)

    val bitmap = MutableStateFlow<Bitmap?>(null)
    /**
     * Given the bitmap flow above; the steps observer turns its showBitmap flag on for
     * Presentation and Success and off for Initial and Scanning.
     */
    private val bitmapFrameHandler: CustomBitmapFrameHandler = CustomBitmapFrameHandler(bitmap)

    /**
     * Combined with showIntroDialog in initViewModel to compute frameHandler.isEnabled.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)

    /**
     * When true, Success sends steps back to Initial after submitting so scanning resumes; it
     * starts false.
     */
    private var enableContinuousScanning = false

    /**
     * The emits run in a coroutine, but both flows have an unbounded extra buffer, so they never
     * wait for slow collectors.
     */
    private val frameResultHandler = TextPatternScannerFrameHandler.ResultHandler { result, frame ->
        when (result) {
            is Result.Success -> {
                viewModelScope.launch {
                    frameFlow.emit(frame)
                    scanningResults.emit(result.data)
                }
                // Only validated results beep and advance; the step is set directly in the
                // callback so the steps observer can disable the frame handler without waiting for
                // the launched coroutine.
                if (result.data.validationSuccessful) {
                    viewModelScope.launch {
                        playBleepSound()
                    }
                    steps.value = TextPatternState.Presentation(result.data)
                }
            }

            is Result.InvalidLicenseError -> viewModelScope.launch { closeAction.emit(LicenseInvalid) }
            else -> {} // Ignore other types of results
        }

        // The handler always returns true, whatever the result type.
        return@ResultHandler true
    }

    val aspectRatio = configuration.viewFinder.aspectRatio

    /**
     * InvalidLicenseError is tested first because it is also not a Success; any other non-Success
     * wrapper ends in ForceClose.
     */
    init {
        when (textPatternScannerWrapper) {
            is Result.InvalidLicenseError -> viewModelScope.launch { closeAction.emit(LicenseInvalid) }

            !is Result.Success -> viewModelScope.launch { closeAction.emit(ForceClose) }

            else -> initViewModel(textPatternScannerWrapper.getOrThrow())
        }
    }

    private fun initViewModel(scanner: TextPatternScanner) {

        // init the frame handler adapter
        frameHandler = TextPatternScannerFrameHandler(scanner)

        // Set up before setupBeeper applies the sound resource and the enable flags.
        beeper.setUp()

        // the frame handler is paused while the intro dialog is shown
        combine(frameHandlerEnabled, showIntroDialog) { frameHandlerEnabled, showIntroDialog ->
            frameHandler.isEnabled = frameHandlerEnabled && !showIntroDialog
        }.launchIn(viewModelScope)

        // Each step is handled in turn by this one collector, so the delay in Presentation
        // suspends it; steps is a StateFlow, so values set meanwhile are conflated and only the
        // latest is seen afterwards.
        steps.onEach { step ->
            when (step) {
                // Error disables scanning and the intro button but leaves the bitmap flag as it
                // was.
                TextPatternState.Error -> {
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                }

                TextPatternState.Initial,
                TextPatternState.Scanning,
                -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }

                is TextPatternState.Presentation -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false

                    if (!configuration.confirmationAlertDialogEnabled) {
                        // The timeout is in milliseconds; for example 1000 keeps the overlay for
                        // one second before Success.
                        delay(configuration.successOverlay.timeout.toLong())
                        steps.value = TextPatternState.Success(step.result)
                    }
                }

                is TextPatternState.Success -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false
                    // submitAction has no replay or buffer, so this suspends until the collectors
                    // take the result; with no collector the result is dropped.
                    submitAction.emit(step.result)
                    if (enableContinuousScanning) {
                        steps.value = TextPatternState.Initial
                    }
                }
            }
        }.launchIn(viewModelScope)


        // Applied after the observers are started.
        scanner.setConfiguration(configuration.scannerConfiguration)

        setupBeeper(configuration.sound, configuration.vibration.enabled)
    }


    /**
     * MODERN_BEEP and CLASSIC_BEEP select a sound resource; any other type keeps the beeper's
     * current resource.
     */
    protected fun setupBeeper(
        beepConfig: Sound,
        vibrationEnabled: Boolean,
    ) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.bleepResId = R.raw.bleep_modern
            SoundType.CLASSIC_BEEP -> beeper.bleepResId = io.gallero.sdk.base.R.raw.bleep
            else -> {
                /* nop */
            }
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    var beepJob: Job? = null
    /**
     * A beep still running suppresses a new one, so quick successive successes play a single
     * sound; the job clears itself when done.
     */
    protected fun playBleepSound() {
        if (beepJob?.isActive == true) return
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    fun onIntroClicked() {
        showIntroDialog.value = true
    }

    fun onIntroDialogDismiss() {
        showIntroDialog.value = false
    }

    /**
     * Releases the beeper before the base class clears its own state.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Remove-then-add on each handler prevents duplicate registrations when this is called again
     * for the same camera or result handler; without a scanner only the bitmap handler is
     * attached.
     */
    fun registerFrameHandlers(camera: IGalleroCameraView) {
        camera.removeFrameHandler(bitmapFrameHandler)
        camera.addFrameHandler(bitmapFrameHandler)
        if (::frameHandler.isInitialized) {
            camera.removeFrameHandler(frameHandler)
            camera.addFrameHandler(frameHandler)
            frameHandler.removeResultHandler(frameResultHandler)
            frameHandler.addResultHandler(frameResultHandler)
        }
    }

    /**
     * Back presses close the intro dialog first, then dismiss an open confirmation dialog by
     * returning to Initial, and only otherwise close the screen as canceled by the user.
     */
    fun onBackPressed() {
        // Cancels the intro dialog when hardware back button is pressed.
        if (showIntroDialog.value) {
            showIntroDialog.value = false
            return
        }

        // Resets to initial state when hardware back button is pressed.
        if (confirmationDialog.value != null) {
            steps.value = TextPatternState.Initial
            return
        }

        viewModelScope.launch { closeAction.emit(CanceledByUser) }
    }

    /**
     * The usual path is Initial to Scanning to Presentation to Success, with Initial reached again
     * on cancel, on disabling the preview or in continuous scanning.
     */
    sealed interface TextPatternState {
        data object Initial : TextPatternState
        data object Scanning : TextPatternState
        data class Presentation(val result: TextPatternScannerResult) : TextPatternState
        data class Success(val result: TextPatternScannerResult) : TextPatternState
        data object Error : TextPatternState
    }
}
