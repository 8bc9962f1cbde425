/*
 * Runs the VIN screen as a state machine over steps. Initial and Scanning keep the scanner's frame
 * handler running, Presentation stops it and turns on the bitmap handler's showBitmap, and Success
 * emits the result. Frame results feed the word box overlay and move a complete read to
 * Presentation; the confirmation dialog or the success overlay timeout then leads to Success.
 * uiSteps and confirmationDialog derive the shown state from steps and the preview flag. A failed
 * scanner skips setup, leaving only closeAction.
 */
package io.gallero.sdk.ui_v2.vin.screen

import android.graphics.Bitmap
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.ForceClose
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.animation.CustomBitmapFrameHandler
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import io.gallero.sdk.vin.VinScannerResult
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

/**
 * The VIN scanner screen's state, written from its callers (`VinModule`, `VinScannerView`) on the text pattern
 * screen's view model: the camera runs the VIN scanner's frame handler; a VIN whose check digit holds, or one taken
 * from a barcode, is presented (or offered for confirmation) and then submitted as [submitAction]. A close of the
 * screen is reported as the [Result.Failure] in [closeAction].
 */
abstract class BaseVinViewModel(
    val configuration: VinScannerScreenConfiguration,
    scanner: Result<VinScanner>,
    internal val backgroundDispatcher: CoroutineContext,
    hasFlash: Boolean,
    private val soundController: SoundController,
) : GalleroComposeCameraViewModel(
    initialCameraModule = configuration.cameraConfiguration.cameraModule,
    initialZoomSteps = configuration.cameraConfiguration.zoomSteps,
    defaultZoomFactor = configuration.cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = configuration.cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = configuration.cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = configuration.cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = configuration.cameraConfiguration.pinchToZoomEnabled,
    initialOrientationLockMode = configuration.cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = configuration.cameraConfiguration.cameraPreviewMode,
    flashAvailable = hasFlash,
    initialFpsLimit = configuration.cameraConfiguration.fpsLimit,
) {
    /**
     * Set only in initViewModel, so it stays uninitialised when the scanner failed;
     * registerFrameHandlers checks for that.
     */
    private lateinit var frameHandler: VinScannerFrameHandler

    /**
     * replay = 1 keeps a close emitted during init, before the view collects, for a collector that
     * subscribes later. submitAction below has no buffer or replay, so a result emitted with no
     * collector is dropped.
     */
    val closeAction: MutableSharedFlow<Result.Failure> = MutableSharedFlow(replay = 1)
    val submitAction: MutableSharedFlow<VinScannerUiResult> = MutableSharedFlow()

    /** The word boxes of each read, and the frame they were read on, for the word box overlay. */
    val wordBoxes: MutableSharedFlow<List<WordBox>> = MutableSharedFlow(extraBufferCapacity = 16)
    /**
     * extraBufferCapacity lets up to 16 frames or word box lists wait for slow collectors before
     * emit suspends.
     */
    val frameFlow: MutableSharedFlow<FrameHandler.Frame> = MutableSharedFlow(extraBufferCapacity = 16)

    val showIntroDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * True in Initial and Scanning, false once a VIN is presented or submitted.
     */
    val introDialogButtonEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val steps: MutableStateFlow<VinState> = MutableStateFlow(VinState.Initial)

    /**
     * Switching the preview off resets steps to Initial. On Initial, the intro dialog opens once
     * when introScreen.showAutomatically is set and userGuidanceShown is false; otherwise the
     * block writes Scanning, which runs it again. After an automatic intro the step stays Initial,
     * which scans just as Scanning does.
     */
    val uiSteps: StateFlow<VinState> = combine(steps, previewEnabled) { step, previewEnabled ->
        if (!previewEnabled) {
            steps.value = VinState.Initial
            return@combine VinState.Initial
        }
        if (step == VinState.Initial) {
            if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                showIntroDialog.value = true
                userGuidanceShown = true
            } else {
                steps.value = VinState.Scanning
            }
        }
        step
    }.stateIn(viewModelScope, SharingStarted.Eagerly, VinState.Initial)

    val confirmationDialog: StateFlow<GalleroDialogHandler?> = uiSteps.map { step ->
        if (configuration.confirmationAlertDialogEnabled && step is VinState.Presentation) {
            val alertDialog = configuration.confirmationAlertDialog
            // Writes the VIN into the configuration's own dialog object, so the text stays there
            // until the next presentation.
            alertDialog.subtitle.text = step.result.vin()
            GalleroDialogHandler(
                config = alertDialog,
                dialogAlignment = Alignment.BottomCenter,
                okButtonClick = { steps.value = VinState.Success(step.result) },
                cancelButtonClick = { steps.value = VinState.Initial },
            )
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)

    val bitmap = MutableStateFlow<Bitmap?>(null)
    private val bitmapFrameHandler = CustomBitmapFrameHandler(bitmap)
    /**
     * Starts false; the steps collector sets it true as soon as it sees Initial.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)

    private val frameResultHandler = VinScannerFrameHandler.ResultHandler { result, frame ->
        when (result) {
            is Result.Success -> {
                // Each successful read updates the overlay, complete or not; the two emits run in
                // a coroutine on viewModelScope.
                viewModelScope.launch {
                    frameFlow.emit(frame)
                    wordBoxes.emit(result.data.textResult.wordBoxes)
                }
                // A text read whose check digit fails still counts when the barcode status is
                // SUCCESS, and vin() then returns the barcode's extractedVIN.
                if (result.data.isComplete()) {
                    viewModelScope.launch { playBleepSound() }
                    // Presentation turns the frame handler off, so no further reads arrive until
                    // the step returns to Initial.
                    steps.value = VinState.Presentation(result.data)
                }
            }
            is Result.InvalidLicenseError -> viewModelScope.launch { closeAction.emit(LicenseInvalid.toResultFailure()) }
            else -> {}
        }
        true
    }

    /**
     * Runs after the properties declared above it, so steps, the flows and frameResultHandler
     * exist when initViewModel wires them.
     */
    init {
        when (scanner) {
            is Result.InvalidLicenseError -> viewModelScope.launch { closeAction.emit(LicenseInvalid.toResultFailure()) }
            // Any other non-success closes with ForceClose, and the scanner is then never
            // configured.
            !is Result.Success -> viewModelScope.launch { closeAction.emit(ForceClose.toResultFailure()) }
            else -> initViewModel(scanner.getOrThrow())
        }
    }

    private fun initViewModel(scanner: VinScanner) {
        frameHandler = VinScannerFrameHandler(scanner)
        soundController.setUp()
        // Pauses the frame handler while the intro dialog is open, whatever the step.
        combine(frameHandlerEnabled, showIntroDialog) { enabled, intro ->
            frameHandler.isEnabled = enabled && !intro
        }.launchIn(viewModelScope)

        steps.onEach { step ->
            when (step) {
                VinState.Initial, VinState.Scanning -> {
                    introDialogButtonEnabled.value = true
                    bitmapFrameHandler.showBitmap = false
                    frameHandlerEnabled.value = true
                }
                is VinState.Presentation -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false
                    // Without confirmation, the collector waits successOverlay.timeout
                    // milliseconds (1000 gives one second) and then moves to Success.
                    if (!configuration.confirmationAlertDialogEnabled) {
                        delay(configuration.successOverlay.timeout.toLong())
                        steps.value = VinState.Success(step.result)
                    }
                }
                is VinState.Success -> {
                    introDialogButtonEnabled.value = false
                    bitmapFrameHandler.showBitmap = true
                    frameHandlerEnabled.value = false
                    // Emitted from the collector; with no subscriber on submitAction the result is
                    // lost.
                    submitAction.emit(VinScannerUiResult(step.result))
                }
            }
        }.launchIn(viewModelScope)

        scanner.setConfiguration(configuration.scannerConfiguration)
        // Other sound types leave bleepResId as the controller had it.
        when (configuration.sound.soundType) {
            SoundType.MODERN_BEEP -> soundController.bleepResId = R.raw.bleep_modern
            SoundType.CLASSIC_BEEP -> soundController.bleepResId = io.gallero.sdk.base.R.raw.bleep
            else -> {}
        }
        soundController.setBleepEnabled(configuration.sound.successBeepEnabled)
        soundController.setVibrationEnabled(configuration.vibration.enabled)
    }

    private var beepJob: Job? = null
    private fun playBleepSound() {
        // A complete read that arrives while a beep plays does not start a second beep.
        if (beepJob?.isActive == true) return
        beepJob = viewModelScope.launch(backgroundDispatcher) {
            soundController.playBleepSound()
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
        soundController.release()
        super.onCleared()
    }

    fun registerFrameHandlers(camera: IGalleroCameraView) {
        // Removing before adding leaves one registration of each handler when this is called
        // again.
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
     * Back closes the innermost layer first. The intro dialog goes first, then the confirmation
     * dialog (back to Initial and scanning). Only after both does the screen close with
     * CanceledByUser.
     */
    fun onBackPressed() {
        if (showIntroDialog.value) {
            showIntroDialog.value = false
            return
        }
        if (confirmationDialog.value != null) {
            steps.value = VinState.Initial
            return
        }
        viewModelScope.launch { closeAction.emit(CanceledByUser.toResultFailure()) }
    }

    /** A VIN read whose check digit holds, or one the scanner took from a barcode. */
    private fun VinScannerResult.isComplete(): Boolean =
        textResult.validationSuccessful || barcodeResult.status == VinBarcodeExtractionStatus.SUCCESS

    /**
     * Falls back to the barcode's extracted VIN only when text validation failed; for a presented
     * result, isComplete then guarantees the barcode status was SUCCESS.
     */
    private fun VinScannerResult.vin(): String =
        if (textResult.validationSuccessful) textResult.rawText else barcodeResult.extractedVIN

    /**
     * Initial and Scanning act the same in the steps collector; only uiSteps tells them apart,
     * using Initial as the point to offer the intro.
     */
    sealed interface VinState {
        data object Initial : VinState
        data object Scanning : VinState
        data class Presentation(val result: VinScannerResult) : VinState
        data class Success(val result: VinScannerResult) : VinState
    }
}
