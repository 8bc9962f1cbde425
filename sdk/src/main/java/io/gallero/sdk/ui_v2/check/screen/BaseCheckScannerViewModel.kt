/*
 * Runs the check scanning screen as a state machine held in the private `steps` flow. Results from
 * live frames reach `frameResultHandler`, which sends each frame by status to `nothingFound`,
 * `processIncompleteResult` or `processResult`, and these move `steps` on. The collector in
 * `initViewModel` applies each new state: it switches frame analysis, the shake predicate, the
 * bitmap overlay and the timers on or off. `uiSteps` and the flows derived from it drive the UI.
 * When high-resolution capture is on, `processResult` snaps a photo, and `onPictureTaken` then
 * scans that photo again in crop mode before `submitResult` ends in `Success`.
 */
package io.gallero.sdk.ui_v2.check.screen

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.autosnapping.IShakeAutoSnappingPredicate
import io.gallero.sdk.check.CheckDocumentDetectionMode
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.check.CheckScannerFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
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
import io.gallero.sdk.util.snap.SoundController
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
import kotlin.coroutines.CoroutineContext

/**
 * The camera settings default to the ones in `configuration` and are passed to the camera base
 * class only as initial values.
 */
internal abstract class BaseCheckScannerViewModel(
    val configuration: CheckScannerScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    scannerWrapper: Result<CheckScanner>,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    internal val backgroundDispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
    private val shakePredicate: IShakeAutoSnappingPredicate,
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
     * Kept so that `init` can choose between closing the screen and initialising the scanner.
     */
    private val scannerWrapper: Result<CheckScanner> = scannerWrapper
    /**
     * Assigned only in `initViewModel`, which `init` calls only when the wrapper is
     * `Result.Success`.
     */
    lateinit var checkScanner: CheckScanner
    /**
     * Stays null until `initViewModel` runs, so `registerFrameHandlers` then registers only the
     * bitmap handler.
     */
    var frameHandler: CheckScannerFrameHandler? = null

    /**
     * Replay of 1 keeps a close reason emitted from `init`, before any UI collects, so a later
     * collector still receives it.
     */
    val closeAction = MutableSharedFlow<CloseReason>(replay = 1)
    /**
     * Has no replay or buffer, so a result emitted while nothing collects is dropped.
     */
    val submitAction = MutableSharedFlow<CheckScanningResult>()

    val showIntroDialog = MutableStateFlow(false)
    val introDialogButtonEnabled = MutableStateFlow(false)

    val aspectRatio = configuration.viewFinder.aspectRatio
    val captureHighResolutionImage = configuration.captureHighResolutionImage

    /**
     * Both timeouts are compared against differences of `System.currentTimeMillis()`, so they are
     * read as milliseconds.
     */
    private val incompleteResultTimeout =
        configuration.accumulationTimeout.toLong()
    private val noDocumentTimeout =
        configuration.noCheckFoundTimeout.toLong()
    /**
     * Start times of the two timeout windows; null means that window is not running.
     */
    private var accumulationTimeoutStarted: Long? = null
    private var noDocumentResultStarted: Long? = null

    private val steps: MutableStateFlow<CheckScanningState> = MutableStateFlow(CheckScanningState.Initial)
    /**
     * Holds the previous preview flag, so the transform can detect the moment the preview changes
     * from on to off.
     */
    private var previewWasEnabled = true
    /**
     * Switching the preview off also writes Initial back into steps once, not only into uiSteps, so
     * when the preview returns scanning restarts from Initial with the intro check and timers run
     * again.
     */
    val uiSteps: StateFlow<CheckScanningState> = combine(
        flow = steps, flow2 = previewEnabled,
        transform = { steps, previewEnabled ->
            val previewTurnedOff = previewWasEnabled && !previewEnabled
            previewWasEnabled = previewEnabled
            if (previewEnabled) {
                // While the preview is on, the real scanning state passes through unchanged.
                steps
            } else {
                if (previewTurnedOff) this.steps.value = CheckScanningState.Initial
                CheckScanningState.Initial
            }
        }
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = CheckScanningState.Initial
    )

    /**
     * Builds a dialog only for the two check error states. Because the `StateFlow` skips equal
     * values, the dialog is not rebuilt while the state stays the same.
     */
    val alertDialog: StateFlow<GalleroDialogHandler?> = uiSteps.map { state ->
        when (state) {
            CheckScanningState.ErrorCheck -> noMicrDetectedAlert()
            CheckScanningState.ErrorNoDocumentImage -> imageNotGoodAlertDialog()
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * True for `Initial` and for every `Scanning` status, so the card guide stays visible until a
     * result is captured or an error is shown.
     */
    val showCardLayout: StateFlow<Boolean> = uiSteps.map { state ->
        state == CheckScanningState.Initial || state is CheckScanningState.Scanning
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val showScanningPolygon: StateFlow<Boolean> = uiSteps.map { state ->
        state is CheckScanningState.Scanning
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Filled by `bitmapFrameHandler`; whether it is shown is switched per state in the `steps`
     * collector.
     */
    val bitmap: MutableStateFlow<Bitmap?> = MutableStateFlow(null)
    private val bitmapFrameHandler = CustomBitmapFrameHandler(bitmap)

    /**
     * Combined with `showIntroDialog` in `initViewModel`, so frames are analysed only while this
     * is true and the intro dialog is hidden.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)

    private val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * Called for each analysed frame. `runBlocking` lets the suspend `nothingFound` run from this
     * plain callback, and it holds the calling thread until the state update finishes.
     */
    private val frameResultHandler = object : CheckScannerFrameHandler.ResultHandler {
      override fun handle(result: Result<CheckScanningResult>, frame: FrameHandler.Frame): Boolean {
        runBlocking {
            if (result is Result.Success) {
                val scanningResult = result.data
                when (scanningResult.status) {
                    // A complete MICR read is processed at once; an empty read starts or extends
                    // the no-check window; any other status counts as partial.
                    CheckMagneticInkStripScanningStatus.SUCCESS -> processResult(scanningResult)
                    CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND -> nothingFound(scanningResult)
                    else -> processIncompleteResult(scanningResult)
                }
            } else {
                // Any result that is not a success, not only a licence failure, is shown as
                // `ErrorLicense`.
                steps.value = CheckScanningState.ErrorLicense
            }
        }
        return false
      }
    }

    /**
     * Lets `playBleepSound` skip a new beep while one is still playing.
     */
    var beepJob: Job? = null
    /**
     * Lets a new capture cancel an unfinished scan of an earlier photo.
     */
    private var savingJob: Job? = null

    init {
        // An invalid licence closes with `LicenseInvalid` and any other failure closes with
        // `ForceClose`. In both cases the scanner, frame handler and beeper are never set up.
        if (this@BaseCheckScannerViewModel.scannerWrapper is Result.InvalidLicenseError)
            viewModelScope.launch { closeAction.emit(LicenseInvalid) }
        else if (this@BaseCheckScannerViewModel.scannerWrapper !is Result.Success)
            viewModelScope.launch { closeAction.emit(ForceClose) }
        else
            initViewModel(scannerWrapper)
    }

    private fun initViewModel(checkScannerWrapper: Result<CheckScanner>) {
        checkScanner = checkScannerWrapper.getOrThrow()
        frameHandler = CheckScannerFrameHandler(checkScanner)
        beeper.setUp()
        // Frame analysis stays on only while the current state allows it and the intro dialog is
        // closed, so opening the intro pauses scanning in any state.
        combine(
            frameHandlerEnabled,
            showIntroDialog,
            ::Pair
        ).onEach { (enabled, isIntroDialogShown) ->
            frameHandler?.isEnabled = enabled && !isIntroDialogShown
        }.launchIn(viewModelScope)

        // Each new state replaces the previous one's settings. `Scanning` is a data class, so
        // repeated frames with the same statuses are treated as equal and do not run this block
        // again.
        steps.onEach { checkScanningState ->
            when (checkScanningState) {
                CheckScanningState.Initial -> {
                    bitmapFrameHandler.showBitmap = false
                    introDialogButtonEnabled.value = true
                    frameHandlerEnabled.value = true
                    shakePredicate.isEnabled = false
                    // This can set `Scanning` right away, which runs this collector again for the
                    // new state.
                    onInitialStep()
                }

                is CheckScanningState.Scanning -> {
                    bitmapFrameHandler.showBitmap = false
                    introDialogButtonEnabled.value = true
                    frameHandlerEnabled.value = true
                    // Enabled here so that `processResult` can consult `shakePredicate.checkState`
                    // before a high-resolution snap.
                    shakePredicate.isEnabled = true
                }

                CheckScanningState.ErrorLicense -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    // Error states clear both timers, so the next attempt starts with fresh
                    // timeout windows.
                    noDocumentResultStarted = null
                    accumulationTimeoutStarted = null
                    shakePredicate.isEnabled = false
                }

                CheckScanningState.ErrorCheck -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    noDocumentResultStarted = null
                    shakePredicate.isEnabled = false
                    accumulationTimeoutStarted = null
                }

                CheckScanningState.ErrorNoDocumentImage -> {
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    noDocumentResultStarted = null
                    shakePredicate.isEnabled = false
                    accumulationTimeoutStarted = null
                }

                is CheckScanningState.Capturing -> {
                    noDocumentResultStarted = null
                    accumulationTimeoutStarted = null
                    introDialogButtonEnabled.value = false
                    // Live analysis stops while the photo is taken; `onPictureTaken` accepts the
                    // photo only in this state.
                    frameHandlerEnabled.value = false
                    shakePredicate.isEnabled = true
                }

                CheckScanningState.Processing -> {
                    noDocumentResultStarted = null
                    accumulationTimeoutStarted = null
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    shakePredicate.isEnabled = false
                }

                is CheckScanningState.Success -> {
                    shakePredicate.isEnabled = false
                    noDocumentResultStarted = null
                    accumulationTimeoutStarted = null
                    bitmapFrameHandler.showBitmap = true
                    introDialogButtonEnabled.value = false
                    frameHandlerEnabled.value = false
                    // The collector waits for the overlay timeout in milliseconds; for example, a
                    // timeout of 1500 holds `Success` for 1.5 s. A `StateFlow` keeps only its
                    // latest value, so states set during the wait are seen only as the last one.
                    val delayTimeout = configuration.successOverlay.timeout
                    delay(delayTimeout.toLong())
                    // Continuous scanning starts over from `Initial` instead of returning the
                    // result to the caller.
                    if (enableContinuousScanning){
                        steps.value = CheckScanningState.Initial
                    } else {
                        submitAction.emit(checkScanningState.result)
                    }
                }
            }
        }.launchIn(viewModelScope)
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        // Applies the screen's scanner configuration, which `onPictureTaken` also restores after
        // its crop-mode scan.
        checkScanner.setConfiguration(configuration.scannerConfiguration)
    }

    /**
     * When the intro screen is set to show automatically and `userGuidanceShown` is false, it
     * opens the intro dialog and stays in `Initial`; the first frame after the dialog closes moves
     * to `Scanning`. Otherwise scanning starts with "nothing detected" statuses.
     */
    private fun onInitialStep() {
        if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
            showIntroDialog.value = true
            userGuidanceShown = true
        } else {
            steps.value = CheckScanningState.Scanning(
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED, CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND
            )
        }
    }

    /**
     * Clears the partial-result timer and allows empty frames for `noDocumentTimeout`. Example
     * with 5000: the first empty frame at t=1000 starts the window, t=5900 (4900 ≤ 5000) stays
     * `Scanning`, and t=6100 (5100) shows `ErrorCheck`. Partial frames do not reset this start
     * time.
     */
    private suspend fun nothingFound(result: CheckScanningResult) {
        accumulationTimeoutStarted = null
        if (noDocumentResultStarted == null) {
            noDocumentResultStarted = System.currentTimeMillis()
            steps.value = CheckScanningState.Scanning(
                result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED, result.status
            )
        } else if (System.currentTimeMillis() - noDocumentResultStarted!! <= noDocumentTimeout) {
            steps.value = CheckScanningState.Scanning(
                result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED, result.status
            )
        } else {
            steps.value = CheckScanningState.ErrorCheck
        }
    }

    /**
     * Lets partial reads continue for `incompleteResultTimeout`, then treats the last partial
     * result as final. Example with 3000: the first partial at t=0, then one at t=3001, clears the
     * timer and passes the result on to `processResult`.
     */
    private fun processIncompleteResult(result: CheckScanningResult) {
        if (accumulationTimeoutStarted == null) {
            accumulationTimeoutStarted = System.currentTimeMillis()
            steps.value = CheckScanningState.Scanning(
                result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED, result.status
            )
        } else if (System.currentTimeMillis() - accumulationTimeoutStarted!! <= incompleteResultTimeout) {
            steps.value = CheckScanningState.Scanning(
                result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED, result.status
            )
        } else {
            accumulationTimeoutStarted = null
            processResult(result)
        }

    }

    /**
     * Runs in a new coroutine and ignores results unless the state is `Scanning`, so results
     * arriving after capture, an error or success are dropped.
     */
    fun processResult(result: CheckScanningResult) {
        viewModelScope.launch {
            if (steps.value !is CheckScanningState.Scanning) return@launch
            when {
                captureHighResolutionImage -> {
                    // If the predicate returns false, nothing changes and a later frame tries
                    // again. If it returns true, entering `Capturing` stops frame analysis until
                    // the photo arrives.
                    if (shakePredicate.checkState(Unit)) {
                        toggleSnap()
                        steps.value = CheckScanningState.Capturing(result)
                    }
                }
                // In crop mode a result without a cropped image cannot be submitted, so it shows
                // the image error instead.
                configuration.scannerConfiguration.documentDetectionMode.let {
                    it == CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT
                            && result.croppedImage == null
                } -> {
                    steps.value = CheckScanningState.ErrorNoDocumentImage
                }
                else -> {
                    submitResult(result)
                }
            }
        }
    }

    /**
     * OK clears the partial-result timer and restarts from `Initial`; Cancel closes the screen as
     * cancelled by the user.
     */
    private suspend fun noMicrDetectedAlert(): GalleroDialogHandler {
        return GalleroDialogHandler(
                config = configuration.noCheckDetectedAlertDialog,
                shouldLock = true,
                okButtonClick = { accumulationTimeoutStarted = null
                    steps.value = CheckScanningState.Initial
                             },
                cancelButtonClick = { viewModelScope.launch {  closeAction.emit(CanceledByUser) } }
            )
    }
    /**
     * Works the same way as `noMicrDetectedAlert`, but uses the image-quality dialog
     * configuration.
     */
    private suspend fun imageNotGoodAlertDialog(): GalleroDialogHandler {
        return GalleroDialogHandler(
            config = configuration.imageNotGoodAlertDialog,
            shouldLock = true,
            okButtonClick = {
                accumulationTimeoutStarted = null
                steps.value = CheckScanningState.Initial
            },
            cancelButtonClick = { viewModelScope.launch {
                closeAction.emit(CanceledByUser)
            }  }
        )
    }

    override fun onPictureTaken(image: ImageRef, data: CaptureInfo) {
        // Changing to `Processing` first makes later photo callbacks return early here.
        if (steps.value !is CheckScanningState.Capturing) return
        steps.value = CheckScanningState.Processing
        savingJob?.cancel()
        savingJob = viewModelScope.launch(backgroundDispatcher) {
            // The scanner's current configuration is copied with crop mode forced on, so the photo
            // scan always yields a cropped image when one is found.
            val detectConfiguration = checkScanner.copyCurrentConfiguration().copy(
                documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT
            )
            // Set configuration to enable autocrop and get a cropped image
            checkScanner.setConfiguration(detectConfiguration)
            val scannedCheck = checkScanner.run(image)
            // Restored before the result is checked, so live frames use the screen's configuration
            // again on every outcome.
            checkScanner.setConfiguration(configuration.scannerConfiguration)
            // Any failed scan is shown as `ErrorLicense`, whether or not it is an invalid-licence
            // result.
            when {
                scannedCheck is Result.InvalidLicenseError -> {
                    steps.value = CheckScanningState.ErrorLicense
                }

                scannedCheck !is Result.Success -> {
                    steps.value = CheckScanningState.ErrorLicense
                }

                else -> {
                    val check = scannedCheck.getOrThrow()
                    when {
                        // Checked in this order: a successful status with no check data shows the
                        // check error first; then a missing crop, or any status other than
                        // success, shows the image error.
                        check.status == CheckMagneticInkStripScanningStatus.SUCCESS && check.check == null -> {
                            steps.value = CheckScanningState.ErrorCheck
                        }
                        check.croppedImage == null -> {
                            steps.value = CheckScanningState.ErrorNoDocumentImage
                        }
                        check.status != CheckMagneticInkStripScanningStatus.SUCCESS -> {
                            steps.value = CheckScanningState.ErrorNoDocumentImage
                        }
                        else -> {
                            submitResult(check)
                        }
                    }
                }
            }
        }

    }

    /**
     * The beep runs in its own coroutine, so `Success` is set without waiting for the sound.
     */
    private fun submitResult(result: CheckScanningResult) {
        viewModelScope.launch { playBleepSound() }
        steps.value = CheckScanningState.Success(result)
    }

    protected fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        // Other sound types leave the beeper's resource unchanged.
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.bleepResId =
                R.raw.bleep_modern
            SoundType.CLASSIC_BEEP -> beeper.bleepResId =
                io.gallero.sdk.base.R.raw.bleep
            else -> {}
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    /**
     * Returns early while a beep is active; the job clears its own reference when it finishes.
     */
    protected suspend fun playBleepSound() {
        if (beepJob?.isActive == true) {
            return
        }
        beepJob = viewModelScope.launch(backgroundDispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    fun onIntroClicked() {
        // Also pauses frame analysis through the `combine` in `initViewModel`.
        showIntroDialog.value = true
    }

    fun onIntroDialogDismiss() {
        showIntroDialog.value = false
    }

    override fun onCleared() {
        // The beeper is released before the base class clears its own state.
        beeper.release()
        super.onCleared()
    }

    /**
     * Each handler is removed before it is added, so calling this again on the same camera does
     * not register a handler twice.
     */
    fun registerFrameHandlers(camera: IGalleroCameraView) {
        camera.removeFrameHandler(bitmapFrameHandler)
        camera.addFrameHandler(bitmapFrameHandler)

        frameHandler?.let {
            camera.removeFrameHandler(it)
            camera.addFrameHandler(it)
            it.removeResultHandler(frameResultHandler)
            it.addResultHandler(frameResultHandler)
        }
    }

    fun onBackPressed() {
        // Back closes the intro dialog first, then dismisses an open error dialog by restarting
        // from `Initial`, and closes the screen only when neither is shown.
        if (showIntroDialog.value) { // Check intro dialog
            showIntroDialog.value = false
        } else if (alertDialog.value != null) { // Check dialogs
            steps.value = CheckScanningState.Initial
        } else { // Close scanner
            viewModelScope.launch {  closeAction.emit(CanceledByUser) }
        }
    }

    /**
     * States set into `steps`. `Success` is a plain class, so two successes with equal results
     * still count as different values and each one runs the collector.
     */
    internal sealed interface CheckScanningState {
        data object Initial : CheckScanningState
        data class Scanning(
            val detectionStatus: DocumentDetectionStatus,
            val cardStatus: CheckMagneticInkStripScanningStatus
        ) : CheckScanningState
        data class Capturing(val result: CheckScanningResult) : CheckScanningState
        data object Processing : CheckScanningState
        data object ErrorLicense : CheckScanningState
        data object ErrorNoDocumentImage : CheckScanningState
        data object ErrorCheck : CheckScanningState
        class Success(val result: CheckScanningResult) : CheckScanningState
    }
}
