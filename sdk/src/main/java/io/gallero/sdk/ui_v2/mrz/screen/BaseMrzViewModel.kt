/*
 * Runs an MRZ camera screen as a small state machine. It moves from Initial, through an optional
 * intro dialog, to Scanning, then shows a hit for a set time (Presentation) before Success emits
 * the result on submitAction. Scanner results arrive through frameResultHandler, which moves
 * Scanning to Presentation and starts a beep. The steps collector in initViewModel reacts to each
 * state by toggling the bitmap overlay, the intro button and whether the scanner frame handler
 * runs. If the scanner wrapper reports a license error or any other failure, a close reason is
 * emitted and no scanner is set up. registerFrameHandlers has to be called with the camera so that
 * frames reach both handlers.
 */
package io.gallero.sdk.ui_v2.mrz.screen

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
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
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.NoLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.ThreeLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.TwoLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzViewModel.MrzState.Initial
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzViewModel.MrzState.Presentation
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzViewModel.MrzState.Scanning
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

abstract class BaseMrzViewModel(
    val configuration: MrzScannerScreenConfiguration,
    nativeConfiguration: MrzNativeConfiguration,
    mrzScannerWrapper: Result<MrzScanner>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController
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
    initialFpsLimit = cameraConfiguration.fpsLimit
) {

    /**
     * replay = 1 keeps the last close reason, so a reason emitted from init before the UI starts
     * collecting still reaches a later collector.
     */
    val closeAction = MutableSharedFlow<CloseReason>(replay = 1)
    /**
     * With no replay or buffer, a result emitted while nothing collects is lost.
     */
    val submitAction = MutableSharedFlow<MrzScannerResult?>()
    val showIntroDialog = MutableStateFlow(false)
    val introDialogButtonEnabled = MutableStateFlow(false)
    /**
     * This is the single writable state; uiSteps is a derived view of it that also reacts to
     * preview changes.
     */
    private val steps = kotlinx.coroutines.flow.MutableStateFlow<MrzState>(MrzState.Initial)

    // While the preview runs, the first Initial step either opens the intro once or moves on to scanning;
    // without preview the flow falls back to Initial.
    val uiSteps: StateFlow<MrzState> = steps.combine(previewEnabled) { step, previewEnabled ->
        when {
            previewEnabled -> when (step) {
                Initial -> when {
                    // userGuidanceShown limits the automatic intro to one showing. While it is
                    // visible the state stays Initial until onIntroDialogDismiss moves it to
                    // Scanning.
                    !userGuidanceShown && configuration.introScreen.showAutomatically -> {
                        showIntroDialog.value = true
                        userGuidanceShown = true
                        step
                    }

                    else -> {
                        // Writing steps here re-runs this combine, so Initial is emitted first and
                        // Scanning follows on the next pass.
                        steps.value = Scanning
                        step
                    }
                }

                else -> step
            }

            else -> {
                // Turning the preview off resets any step, including Presentation or Success, back
                // to Initial.
                Initial.apply { steps.value = this }
            }
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Initial)

    sealed interface MrzState {
        data object Initial : MrzState

        data object Scanning : MrzState

        data object Error : MrzState

        data class Success(val result: MrzScannerResult) : MrzState

        data class Presentation(val result: MrzScannerResult) : MrzState
    }

    val bitmap = MutableStateFlow<Bitmap?>(null)
    /**
     * Draws frames into the bitmap flow; the steps collector decides through showBitmap whether
     * the frozen frame is shown.
     */
    private val bitmapFrameHandler = CustomBitmapFrameHandler(bitmap)
    /**
     * Combined with showIntroDialog in initViewModel, so scanning pauses while the intro is
     * visible even when this is true.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)
    /**
     * When true, a Success step loops back to Initial so scanning can continue.
     */
    private var enableContinuousScanning = false
    private val frameResultHandler = MrzScannerFrameHandler.ResultHandler { result, _ ->
        if (result is Result.Success) {
            // Only a successful result that arrives during Scanning counts. Later frames come in
            // once the state is Presentation, so they are ignored, and only one result is taken
            // per pass.
            if (result.data.success && steps.value == Scanning) {
                viewModelScope.launch {
                    playBleepSound()
                }

                steps.value = Presentation(result.data)
            }
        } else if (result is Result.InvalidLicenseError) {
            viewModelScope.launch {
                closeAction.emit(LicenseInvalid)
            }
        }
        false
    }

    // An explicit view finder ratio wins; otherwise the ratio follows the MRZ overlay preset.
    val aspectRatio = when {
        // A ratio of 0 by 0 falls through to the overlay preset. For example, NoLayoutPreset gives
        // 4:3, and the line presets give adjustedFinderAspectRatio:1.
        configuration.viewFinder.aspectRatio.height > 0.0 || configuration.viewFinder.aspectRatio.width > 0.0 ->
            configuration.viewFinder.aspectRatio

        else -> when (val layout = configuration.mrzExampleOverlay) {
            is ThreeLineMrzFinderLayoutPreset -> AspectRatio(
                width = layout.adjustedFinderAspectRatio,
                height = 1.0
            )

            is TwoLineMrzFinderLayoutPreset -> AspectRatio(
                width = layout.adjustedFinderAspectRatio,
                height = 1.0
            )

            is NoLayoutPreset -> AspectRatio(4.0, 3.0)
        }
    }
    /**
     * Holds the beep that is playing, so hits that arrive close together do not stack sounds.
     */
    var beepJob: Job? = null

    init {
        // A license error and any other failure both close the screen without creating
        // frameHandler.
        when (mrzScannerWrapper) {
            is Result.InvalidLicenseError -> viewModelScope.launch {
                closeAction.emit(LicenseInvalid)
            }

            is Result.Success -> initViewModel(mrzScannerWrapper.getOrThrow())
            else -> viewModelScope.launch {
                closeAction.emit(ForceClose)
            }
        }
    }

    private fun initViewModel(mrzScanner: MrzScanner) {
        frameHandler = MrzScannerFrameHandler(mrzScanner)
        beeper.setUp()
        // For example, if frameHandlerEnabled is true and the intro is showing, isEnabled becomes
        // false; closing the intro turns it back on.
        frameHandlerEnabled.combine(showIntroDialog) { enabled, showIntro ->
            frameHandler.isEnabled = enabled && !showIntro
        }.launchIn(viewModelScope)
        steps.onEach { step ->
            when (step) {
                Initial -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }

                Scanning -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }

                // Error stops scanning but leaves showBitmap as it was.
                MrzState.Error -> {
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                }

                is MrzState.Success -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false
                    submitAction.emit(step.result)
                    // Otherwise the flow stays at Success, with the scanner off and the frame
                    // frozen.
                    if (enableContinuousScanning) {
                        steps.value = Initial
                    }
                }

                is Presentation -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false
                    val timeout = configuration.successOverlay.timeout
                    // The hit stays on screen for timeout milliseconds; for example, 1000 gives
                    // one second before Success.
                    delay(timeout.toLong())
                    steps.value = MrzState.Success(step.result)
                }
            }
        }.launchIn(viewModelScope)
        // The scanner is configured only after the state collectors are wired up.
        mrzScanner.setConfiguration(configuration.scannerConfiguration)
        setupBeeper(configuration.sound, configuration.vibration.enabled)
    }

    /**
     * Sound types other than the two beeps leave bleepResId unchanged. The enable flags are
     * applied in every case.
     */
    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        with(beeper) {
            when (beepConfig.soundType) {
                SoundType.MODERN_BEEP -> this.bleepResId = R.raw.bleep_modern
                SoundType.CLASSIC_BEEP -> this.bleepResId = io.gallero.sdk.base.R.raw.bleep
                else -> {}
            }
            setBleepEnabled(beepConfig.successBeepEnabled)
            setVibrationEnabled(vibrationEnabled)
        }
    }

    protected fun playBleepSound() {
        // A request that arrives while a beep is still playing is dropped instead of queued.
        if (beepJob?.isActive == true) {
            return
        }
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            // Clearing the job lets the next hit beep.
            beepJob = null
        }
    }

    fun onIntroClicked() {
        showIntroDialog.value = true
    }

    fun onIntroDialogDismiss() {
        showIntroDialog.value = false
        // Dismissing always moves to Scanning, even when the intro was reopened during a later
        // state through onIntroClicked.
        steps.value = Scanning
    }

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    fun registerFrameHandlers(camera: IGalleroCameraView) {
        camera.run {
            // Removing before adding keeps repeated calls, for example after the camera view is
            // recreated, from registering a handler twice.
            removeFrameHandler(bitmapFrameHandler)
            addFrameHandler(bitmapFrameHandler)
            // frameHandler is set only when the scanner wrapper succeeded, so a failed setup
            // registers just the bitmap handler.
            if (::frameHandler.isInitialized) {
                removeFrameHandler(frameHandler)
                addFrameHandler(frameHandler)
                frameHandler.removeResultHandler(frameResultHandler)
                frameHandler.addResultHandler(frameResultHandler)
            }
        }
    }

    fun onBackPressed() {
        when {
            // Back closes the intro first; only a second press cancels the screen.
            showIntroDialog.value -> onIntroDialogDismiss()
            else -> viewModelScope.launch {
                closeAction.emit(CanceledByUser)
            }
        }
    }

    /**
     * Assigned in initViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var frameHandler: MrzScannerFrameHandler
}
