/*
 * Base ViewModel for a credit card scanning screen: camera frames reach a scanner frame handler,
 * whose results are turned into a small state machine held in steps. The uiSteps flow combines
 * steps with previewEnabled and also writes back to steps, moving Initial on to Scanning or
 * opening the intro dialog. A collector started in initViewModel reacts to every step by enabling
 * or disabling frame processing, showing the frozen bitmap, beeping, and, after an overlay
 * timeout, either restarting or emitting submitAction. Failures and user cancellation leave
 * through closeAction. The screen must call registerFrameHandlers with its camera view for any of
 * this to receive frames.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import android.graphics.Bitmap

import androidx.lifecycle.viewModelScope

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.CreditCardScannerFrameHandler
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.entity.CreditCard
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.animation.CustomBitmapFrameHandler
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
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

/**
 * cameraConfiguration defaults to the one inside configuration, and every camera setting passed to
 * the superclass comes from it.
 */
abstract class BaseCreditCardViewModel(
    val configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    creditCardScannerWrapper: Result<CreditCardScanner>,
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

    sealed interface CreditCardScanningState {
        data object Initial : CreditCardScanningState
        /**
         * Success is a plain class, so its equality is by identity and StateFlow treats each new
         * Success as a change, even with the same result.
         */
        class Success(val result: CreditCardScanningResult, val showWarning: Boolean) : CreditCardScanningState
        data class Scanning(val detectionStatus: DocumentDetectionStatus, val cardStatus: CreditCardScanningStatus) :
            CreditCardScanningState

        data object Error : CreditCardScanningState
    }

    /**
     * Set only in initViewModel, which does not run when the scanner could not be created;
     * registerFrameHandlers checks isInitialized before touching it.
     */
    lateinit var frameHandler: CreditCardScannerFrameHandler
    private val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * Wanted state of frame processing; the actual frameHandler.isEnabled is also forced off while
     * the intro dialog is visible.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)
    var beepJob: Job? = null

    /**
     * replay = 1 keeps the failure emitted from init for a collector that subscribes after
     * construction.
     */
    val closeAction = MutableSharedFlow<Result.Failure>(replay = 1)
    /**
     * No replay or buffer, so a result emitted while nothing collects is dropped.
     */
    val submitAction = MutableSharedFlow<CreditCardScanningResult>()
    val showIntroDialog = MutableStateFlow(false)
    val introDialogButtonEnabled = MutableStateFlow(false)

    val bitmap = MutableStateFlow<Bitmap?>(null)

    private val bitmapFrameHandler = CustomBitmapFrameHandler(bitmap)

    val aspectRatio = configuration.viewFinder.aspectRatio

    private val incompleteResultTimeout = configuration.scanIncompleteDataTimeout
    /**
     * Wall-clock start, in milliseconds, of the current run of incomplete results; null when no
     * such run is in progress.
     */
    private var incompleteResultStarted: Long? = null
    private val steps: MutableStateFlow<CreditCardScanningState> = MutableStateFlow(CreditCardScanningState.Initial)
    val uiSteps: StateFlow<CreditCardScanningState> = combine(steps, previewEnabled) { originState, previewEnabled ->
        originState.also {
            // When the preview is off, the screen shows Initial and steps is reset, so scanning
            // starts over when the preview returns.
            if (!previewEnabled) {
                return@combine CreditCardScanningState.Initial.also {
                    steps.value = CreditCardScanningState.Initial
                }
            }
            if (originState == CreditCardScanningState.Initial) {
                // On the first Initial the intro dialog is opened once, if configured to appear
                // automatically; otherwise Initial is replaced by a Scanning state with nothing
                // detected, which produces a new emission.
                if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                    showIntroDialog.value = true
                    userGuidanceShown = true
                } else {
                    steps.value = CreditCardScanningState.Scanning(
                        DocumentDetectionStatus.ERROR_NOTHING_DETECTED, CreditCardScanningStatus.ERROR_NOTHING_FOUND,
                    )
                }
            }
        }
    }.stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = CreditCardScanningState.Initial)

    val showCardLayout = uiSteps.map {
        when (it) {
            is CreditCardScanningState.Scanning -> {
                // The example card overlay shows only while no card outline is found, and only if
                // enabled in the configuration.
                configuration.exampleOverlayVisible && it.detectionStatus in setOf(
                    DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                    DocumentDetectionStatus.NOT_ACQUIRED,
                )
            }

            CreditCardScanningState.Initial -> configuration.exampleOverlayVisible

            CreditCardScanningState.Error -> false
            is CreditCardScanningState.Success -> false
        }
    }.stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = true)

    val showScanningPolygon = uiSteps.map {
        when (it) {
            is CreditCardScanningState.Scanning -> {
                // The scanning polygon appears only once some outline is detected, the opposite of
                // the example overlay, and only if scanning progress is enabled.
                it.detectionStatus !in setOf(
                    DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                    DocumentDetectionStatus.NOT_ACQUIRED,
                ) && configuration.scanningProgress.enabled
            }

            else -> false
        }
    }.stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

    private val frameResultHandler = object : CreditCardScannerFrameHandler.ResultHandler {
      // Always returns false, whatever the result.
      override fun handle(result: Result<CreditCardScanningResult>, frame: FrameHandler.Frame): Boolean {
        result.onSuccess {
            when (it.scanningStatus) {
                CreditCardScanningStatus.SUCCESS -> {
                    incompleteResultStarted = null
                    submitResult(it)
                }

                CreditCardScanningStatus.ERROR_NOTHING_FOUND -> {
                    nothingFound(it)
                }

                CreditCardScanningStatus.INCOMPLETE -> {
                    // An incomplete result counts only if its card number is valid; a missing or
                    // invalid number is handled like nothing found, which also resets the
                    // incomplete timer.
                    when (it.creditCard?.let { CreditCard(it) }?.cardNumber?.isValid) {
                        false, null -> nothingFound(it)
                        true -> processIncompleteResult(it)
                    }
                }
            }
        }.onFailure {
            // On a scanner failure frame processing stops and the failure is sent to closeAction;
            // runBlocking is used because handle is not a suspending function.
            frameHandler.isEnabled = false
            runBlocking { closeAction.emit(it) }
        }

        return false
      }
    }

    private fun nothingFound(result: CreditCardScanningResult) {
        // Any frame without a usable card ends the current incomplete run, so the timeout starts
        // over next time.
        incompleteResultStarted = null
        steps.value = CreditCardScanningState.Scanning(
            detectionStatus = result.detectionStatus,
            cardStatus = result.scanningStatus,
        )
    }

    // An incomplete but valid card keeps scanning until the timeout passes, then it is submitted with a warning.
    private fun processIncompleteResult(result: CreditCardScanningResult) {
        // Example with a timeout of 1000: the first incomplete frame at t=0 records the start, a
        // frame at t=800 keeps Scanning, and a frame at t=1200 exceeds the limit and submits the
        // result.
        when (val incompleteResultStarted = incompleteResultStarted) {
            null -> {
                this.incompleteResultStarted = System.currentTimeMillis()
                steps.value = CreditCardScanningState.Scanning(
                    detectionStatus = result.detectionStatus,
                    cardStatus = result.scanningStatus,
                )
            }

            else -> {
                if (System.currentTimeMillis() - incompleteResultStarted <= incompleteResultTimeout) {
                    steps.value = CreditCardScanningState.Scanning(
                        detectionStatus = result.detectionStatus,
                        cardStatus = result.scanningStatus,
                    )
                } else {
                    this.incompleteResultStarted = null
                    submitResult(result)
                }
            }
        }
    }

    private fun submitResult(result: CreditCardScanningResult) {
        // showWarning is true for any status other than SUCCESS, which here means an incomplete
        // result submitted after the timeout.
        steps.value = CreditCardScanningState.Success(
            result = result,
            showWarning = result.scanningStatus != CreditCardScanningStatus.SUCCESS,
        )
    }

    init {
        // On failure the screen is asked to close and initViewModel is skipped, so frameHandler
        // and the beeper are never set up.
        if (creditCardScannerWrapper is Result.Failure) {
            viewModelScope.launch { closeAction.emit(creditCardScannerWrapper) }
        } else {
            initViewModel(creditCardScannerWrapper.getOrThrow())
        }
    }

    private fun initViewModel(creditCardScanner: CreditCardScanner) {
        frameHandler = CreditCardScannerFrameHandler(creditCardScanner)

        beeper.setUp()

        // Frame processing runs only when wanted and no intro dialog is visible.
        combine(
            flow = frameHandlerEnabled,
            flow2 = showIntroDialog,
            transform = { enabled, dialogVisible -> frameHandler.isEnabled = enabled && !dialogVisible },
        ).launchIn(viewModelScope)

        steps.onEach { state ->
            when (state) {
                CreditCardScanningState.Initial -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }

                is CreditCardScanningState.Scanning -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }

                // The Error branch leaves showBitmap unchanged.
                CreditCardScanningState.Error -> {
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                }

                is CreditCardScanningState.Success -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false
                    viewModelScope.launch {
                        playBleepSound()
                    }
                    // The incomplete-data overlay timeout applies to results submitted with a
                    // warning, the success overlay timeout to complete ones.
                    val timeout = if (state.showWarning) {
                        configuration.incompleteDataOverlay.timeout.toLong()
                    } else {
                        configuration.successOverlay.timeout.toLong()
                    }
                    delay(timeout)
                    // In continuous mode the state returns to Initial, which uiSteps then moves to
                    // Scanning, instead of handing the result to the screen.
                    if (enableContinuousScanning) {
                        steps.value = CreditCardScanningState.Initial
                    } else {
                        submitAction.emit(state.result)
                    }
                }
            }
        }.launchIn(viewModelScope)

        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled,
        )

        // The scanner gets its configuration last, after the frame handler and collectors exist.
        creditCardScanner.setConfiguration(configuration.scannerConfiguration)
    }

    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        // CLASSIC_BEEP takes its sound from the base module's resources, MODERN_BEEP from the
        // common UI module.
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.bleepResId = R.raw.bleep_modern
            SoundType.CLASSIC_BEEP -> beeper.bleepResId = io.gallero.sdk.base.R.raw.bleep
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    protected fun playBleepSound() {
        // A beep still playing is not interrupted or doubled; the new request is ignored.
        if (beepJob?.isActive == true) return
        // Playback runs on the injected dispatcher, and beepJob is cleared when it ends so the
        // next success can beep again.
        beepJob = viewModelScope.launch (dispatcher){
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

    override fun onCleared() {
        // The beeper is released before the superclass cleanup.
        beeper.release()
        super.onCleared()
    }

    /**
     * Each handler is removed before it is added, so calling this again does not register it
     * twice.
     */
    fun registerFrameHandlers(camera: IGalleroCameraView) {
        camera.removeFrameHandler(bitmapFrameHandler)
        camera.addFrameHandler(bitmapFrameHandler)
        // The bitmap handler is registered even when the scanner failed to load; the scanning
        // handler and its result handler only when it exists.
        if (!this::frameHandler.isInitialized) return
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(frameResultHandler)
        frameHandler.addResultHandler(frameResultHandler)
    }

    fun onBackPressed() {
        // Back first closes an open intro dialog and only otherwise cancels the screen through
        // closeAction.
        if (showIntroDialog.value) {
            showIntroDialog.value = false
        } else {
            viewModelScope.launch {
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
        }
    }

}
