/*
 * Runs the document camera screen as a state machine held in `steps`. A delay or Initial step
 * leads to ShowGuidance or Scanning, then Capturing, Saving, an optional QualityAnalyze, an
 * optional ShowResult, and Finalize. Error and ErrorLimitReached sit beside this path. One
 * collector in initStateMachine handles each step value: it switches the frame handler and intro
 * button on or off, then runs the step's suspend work, which writes the next step. Live-frame
 * detections go to scanningResultFlow. Captured and imported images become pages of
 * cameraSession.document; each page is edge-detected, optionally quality-checked, then sent to
 * acknowledgement, to review, or back to scanning. The UI StateFlows are derived eagerly from
 * `steps` and the session's flows.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.page.PageImageSource
import io.gallero.sdk.analytics.AnalyticsEventFactory
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.camera.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.camera.ScreenState
import io.gallero.sdk.ui_v2.common.camera.TakePictureClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.utils.dqaRotationToImageRotation
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentFlowAppearanceConfiguration
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFeedbackNone
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFunnelAnimation
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility
import io.gallero.sdk.ui_v2.document.screen.camera.IDocumentCameraSession.CameraScreenMode
import io.gallero.sdk.ui_v2.document.utils.createImageRef
import io.gallero.sdk.ui_v2.document.utils.preprocessImportedImage
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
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

internal class DocumentCameraViewModel(
    val config: CameraScreenConfiguration,
    val appearance: DocumentFlowAppearanceConfiguration,
    private val defaultFilter: ParametricFilter?,
    private val acknowledgmentMode: AcknowledgementMode,
    private val contentResolver: ContentResolver,
    private val cameraSession: IDocumentCameraSession,
    val frameHandler: DocumentScannerFrameHandler?,
    val documentScannerWrapper: Result<DocumentScanner>,
    private val documentQualityAnalyzerWrapper: Result<DocumentQualityAnalyzer>,
    flashAvailable: Boolean,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val soundController: SoundController,
    private val analyticsTracker: IGalleroAnalyticsTracker,
    arguments: Bundle
) : GalleroComposeCameraViewModel(
    config.cameraConfiguration.cameraModule,
    listOf(1.0, 12.0),
    config.cameraConfiguration.defaultZoomFactor,
    config.cameraConfiguration.flashEnabled,
    config.cameraConfiguration.minFocusDistanceLock,
    config.cameraConfiguration.touchToFocusEnabled,
    config.cameraConfiguration.pinchToZoomEnabled,
    config.captureFeedback.cameraBlinkEnabled,
    appearance.orientationLockMode,
    config.cameraConfiguration.cameraPreviewMode,
    flashAvailable,
    config.cameraConfiguration.fpsLimit,
    CapturePhotoQualityPrioritization.fromJson(config.cameraConfiguration.captureQualityPrioritization.toJson()),
) {

    /**
     * Holds the analytics value used when the quality analyzer returns no quality level.
     */
    companion object {
        const val STATUS_DOCUMENT_NOT_DETECTED = "DOCUMENT_NOT_DETECTED"
    }

    /**
     * Assigned only in initViewModel. If either wrapper failed, it stays unset and the screen
     * remains in Error.
     */
    lateinit var documentScanner: DocumentScanner

    lateinit var documentQualityAnalyzer: DocumentQualityAnalyzer

    /**
     * Set for each step by the collector in initStateMachine. It is true in ShowGuidance,
     * Scanning, Error and ErrorLimitReached.
     */
    val introDialogButtonEnabled = MutableStateFlow(false)

    /**
     * This is one of three inputs to frameHandler.isEnabled (see initSettings). The step collector
     * sets it, and the background step handlers set it again.
     */
    private val frameHandlerEnabled = MutableStateFlow(false)

    /**
     * The single source of truth for the screen's state. Its first value is Delay or Initial, as
     * chosen by defaultScanningState.
     */
    private val steps = MutableStateFlow(defaultScanningState())

    /**
     * While the preview is disabled or the close-confirmation dialog is showing, the UI sees the
     * default state instead of the real step. `steps` itself is left unchanged.
     */
    val uiSteps = combine(steps, previewEnabled, cameraSession.showCancelDialog) { step, isPreviewEnabled, isShowingCloseConfirmationDialog ->
        if (isPreviewEnabled && !isShowingCloseConfirmationDialog) step else defaultScanningState()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, defaultScanningState())

    /**
     * Passed through from the session without change.
     */
    val pagesCount: StateFlow<Int> = cameraSession.pagesCountToDisplay

    val lastPreviewUriToDisplay: StateFlow<Uri?> = cameraSession.lastPreviewUriToDisplay

    /**
     * Null outside the live steps ShowGuidance, Scanning and Capturing. Step changes and failed
     * frame results also clear it.
     */
    val scanningResultFlow = MutableStateFlow<DocumentDetectionResult?>(null)

    /**
     * With no replay and an unbounded extra buffer, emitters never suspend, and late subscribers
     * receive only new frames.
     */
    val frameFlow =
        MutableSharedFlow<FrameHandler.Frame>(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
        )

    /**
     * During QualityAnalyze this shows the page's original image with rotation 0. During
     * ShowResult it shows the preview built by finalizeAnimation. Every other step gives null.
     */
    val snapPreviewBitmap = steps.map {
        val msg = it

        when (msg) {
            is QualityAnalyze ->
                msg.page.originalImage?.let { bitmap ->
                    PreviewBitmap(bitmap, 0)
                }

            is ShowResult -> msg.previewBitmap

            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The progress indicator is shown only while a page is being saved or its quality analyzed.
     */
    val showProgress = steps.map { it is Saving || it is QualityAnalyze }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The user's auto-snap toggle, flipped by SnapModeClickAction. The public autoSnappingEnabled
     * below also depends on the current step.
     */
    private val _autoSnappingEnabled = MutableStateFlow(config.cameraConfiguration.autoSnappingEnabled)

    /**
     * True only when the user toggle is on and the step is live. Example: toggle on during Saving
     * gives false, so auto-snap UI and logic pause while a page is processed.
     */
    val autoSnappingEnabled = combine(_autoSnappingEnabled, steps) { autoSnappingEnabled, steps ->
        autoSnappingEnabled && (steps is Scanning || steps is ShowGuidance || steps is Capturing)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The polygon is drawn only in Scanning, never in ShowGuidance. In AUTO_CAPTURE_ONLY mode it
     * also needs the user's auto-snap toggle, whatever the step.
     */
    val drawPolygon = combine(_autoSnappingEnabled, steps) { autoSnappingEnabled, steps ->
        steps is Scanning && when (config.polygon.visibility) {
            UserGuidanceVisibility.ENABLED -> true
            UserGuidanceVisibility.AUTO_CAPTURE_ONLY -> autoSnappingEnabled
            UserGuidanceVisibility.DISABLED -> false
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // The scanner looks at the whole frame when no view finder restricts it.
    private val useFullFrameScan: Boolean get() = !config.viewFinder.visible

    /**
     * True when auto-snap is active or a view finder is visible. It is false only for a full-frame
     * scan without auto-snap.
     */
    val isPolygonEnabled = autoSnappingEnabled.map { it || !useFullFrameScan }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * In Replace mode this is true only when the scan limit is 1; otherwise it is true (see
     * updateCounterVisibility).
     */
    val showPagePreviewCounter: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Receives detection results from the frame handler. A successful result is published only in
     * live steps. If ShowGuidance is active and the status is one of the OK-family values,
     * guidance ends and the screen moves to Scanning. Example: status OK_BUT_TOO_SMALL during
     * ShowGuidance leads to Scanning.
     */
    private val frameResultHandler = DocumentScannerFrameHandler.ResultHandler { result, _ ->
        if (result is Result.Success) {
            if (steps.value is Scanning || steps.value is ShowGuidance || steps.value is Capturing) {
                scanningResultFlow.value = result.data
            } else {
                scanningResultFlow.value = null
            }
            if (steps.value is ShowGuidance && hideDetectionStatus(result.data.status)) steps.value = Scanning
        } else {
            scanningResultFlow.value = null
        }
        false
    }

    /**
     * Also one of the three inputs to frameHandler.isEnabled, so frame processing pauses while the
     * intro dialog is open.
     */
    val showIntroDialog = MutableStateFlow(false)

    /**
     * Both engines must have been created. Otherwise nothing is wired up, no collectors run, and
     * `steps` stays Error.
     */
    init {
        if (documentScannerWrapper is Result.Success && documentQualityAnalyzerWrapper is Result.Success) {
            initViewModel()
        } else {
            steps.value = Error
        }
    }

    /**
     * Chooses which image is graded by the quality analyzer. FILTERED_DOCUMENT uses the filtered
     * document image; every other mode uses the unfiltered one. Either may be null, and then no
     * analysis runs.
     */
    internal fun getImageForQualityAnalysis(page: Page): ImageRef? =
        if (cameraSession.documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) {
            page.documentImageRef
        } else {
            page.unfilteredDocumentImageRef
        }

    /**
     * init calls this only after checking that both wrappers are Result.Success. Settings are
     * applied before the state machine starts, so the scanner and analyzer are configured before
     * any step handler uses them.
     */
    private fun initViewModel() {
        documentScanner = documentScannerWrapper.getOrThrow()
        documentQualityAnalyzer = documentQualityAnalyzerWrapper.getOrThrow()
        initSettings()
        initStateMachine()

        cameraSession.importedImageUris
            .onEach { handleImportedImages(it) }
            .launchIn(viewModelScope)

        handleCameraReinitOnStateChanges()
        handleCounterVisibility()
    }

    /**
     * A change of camera mode or of the displayed page count restarts the machine from Initial.
     * Because combine emits once both StateFlows have a value, this also fires once when
     * collection starts.
     */
    private fun handleCameraReinitOnStateChanges() {
        combine(
            cameraSession.cameraMode,
            cameraSession.pagesCountToDisplay,
        ) { _, _ -> }
            .onEach { steps.value = Initial }
            .launchIn(viewModelScope)
    }

    /**
     * Recomputes counter visibility whenever the page count or mode changes. The separate launch
     * computes it once from the current mode.
     */
    private fun handleCounterVisibility() {
        combine(cameraSession.pagesCountToDisplay, cameraSession.cameraMode) { _, cameraMode ->
            updateCounterVisibility(cameraMode)
        }.launchIn(viewModelScope)
        viewModelScope.launch {
            updateCounterVisibility(cameraSession.cameraMode.value)
        }
    }

    /**
     * Frame processing runs only when the current step allows it and neither the intro dialog nor
     * the cancel dialog is open.
     */
    private fun initSettings() {
        combine(frameHandlerEnabled, showIntroDialog, cameraSession.showCancelDialog) { frameHandlerEnabled, introEnabled, showCancelDialog ->
            frameHandler?.isEnabled = frameHandlerEnabled && !introEnabled && !showCancelDialog
        }.launchIn(viewModelScope)

        soundController.setVibrationEnabled(config.vibration.enabled)

        // The scanner configuration is changed copy-modify-set: a copy is taken, its parameters
        // are replaced, and the copy is written back.
        documentScanner.apply {
            val configuration = documentScanner.copyCurrentConfiguration()
            configuration.parameters = config.scannerParameters
            setConfiguration(configuration)
        }

        // The analyzer always estimates the orientation; autoRotateImages decides whether the
        // page is turned by it (onAnalyzeStep).
        documentQualityAnalyzer.setConfiguration(config.documentQualityAnalyzerConfiguration)
    }

    /**
     * Leaving Error or ErrorLimitReached needs the screen to be shown again; that restarts from
     * Initial.
     */
    private fun initStateMachine() {
        screenState
            .onEach {
                if ((steps.value == ErrorLimitReached || steps.value == Error) && it == ScreenState.Shown) {
                    steps.value = Initial
                }
            }
            .launchIn(viewModelScope)

        // Each handler runs to completion before the collector takes the next value. Since a
        // StateFlow keeps only its latest value, a step that is set and then replaced while a
        // handler is still suspended is never handled.
        steps
            .onEach {
                when (it) {
                    is Delay -> onDelayStep()
                    // Initial clears stale detection results and blocks frames until onInitialStep
                    // picks the next live step.
                    Initial -> {
                        scanningResultFlow.value = null
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = false
                        onInitialStep()
                    }
                    is ShowGuidance -> {
                        frameHandlerEnabled.value = true
                        introDialogButtonEnabled.value = true
                    }
                    is Scanning -> {
                        frameHandlerEnabled.value = true
                        introDialogButtonEnabled.value = true
                    }
                    is Capturing -> {
                        frameHandlerEnabled.value = true
                        introDialogButtonEnabled.value = false
                    }
                    is Saving -> {
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = false
                        onSaveStep(it)
                    }
                    is QualityAnalyze -> {
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = false
                        onAnalyzeStep(it)
                    }
                    is ShowResult -> {
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = false
                        scanningResultFlow.value = null
                    }
                    is Finalize -> {
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = false
                        scanningResultFlow.value = null
                        onFinalizeStep(it)
                    }
                    // Error and ErrorLimitReached behave the same here. They differ in how the
                    // shutter reacts (see onSnapClicked).
                    Error -> {
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = true
                        scanningResultFlow.value = null
                    }
                    ErrorLimitReached -> {
                        frameHandlerEnabled.value = false
                        introDialogButtonEnabled.value = true
                        scanningResultFlow.value = null
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Checks run in order. A reached limit wins. A hidden scan-assistance overlay goes straight to
     * Scanning. Otherwise guidance is shown only while userGuidanceShown is false, and the flag is
     * then set, so later restarts go to Scanning.
     */
    private suspend fun onInitialStep() {
        if (showScanLimit()) {
            steps.value = ErrorLimitReached
        } else if (!config.scanAssistanceOverlay.visible) {
            steps.value = Scanning
        } else if (userGuidanceShown.not()) {
            steps.value = ShowGuidance(!config.viewFinder.visible)
            userGuidanceShown = true
            if (config.introduction.showAutomatically) {
                showIntroDialog.value = true
            }
        } else {
            steps.value = Scanning
        }
    }

    /**
     * delay takes milliseconds, so initialScanDelay is read as milliseconds. Example: 500 waits
     * half a second before restarting from Initial.
     */
    private suspend fun onDelayStep() {
        delay(config.timeouts.initialScanDelay.toLong())
        steps.value = Initial
    }

    /**
     * Decides where a finished page leads. Add and Replace always go to review or submit for that
     * page, and Replace first removes the page being replaced. In Common mode the order is: review
     * after each scan if configured; otherwise go to review with ErrorLimitReached once no pages
     * are left; otherwise keep scanning.
     */
    private suspend fun onFinalizeStep(step: Finalize) = withContext(backgroundDispatcher) {
        frameHandlerEnabled.value = false
        introDialogButtonEnabled.value = false
        val page = step.page

        when (cameraSession.cameraMode.value) {
            is CameraScreenMode.Replace -> {
                cameraSession.removeOldPageIfReplaceMode()
                cameraSession.cameraNavigateReviewOrSubmit(pageId = page.uuid)
                steps.value = Initial
            }

            is CameraScreenMode.Add -> {
                cameraSession.cameraNavigateReviewOrSubmit(pageId = page.uuid)
                steps.value = Initial
            }

            else -> if (config.openReviewAfterEachScan) {
                cameraSession.cameraNavigateReviewOrSubmit(null)
                steps.value = Initial
            } else if (cameraSession.pagesLeftToScan() <= 0) {
                cameraSession.cameraNavigateReviewOrSubmit(null)
                steps.value = ErrorLimitReached
            } else {
                // The pause before the next scan applies only when the user's auto-snap toggle is
                // on. It gives time before a new auto-capture can fire.
                if (_autoSnappingEnabled.value) {
                    delay(config.cameraConfiguration.autoSnappingDelay.toLong())
                }

                cameraSession.updateCurrentPreview()
                steps.value = Initial
            }
        }
    }

    /**
     * Grades the page and routes it. On a valid license, the image is fetched on ioDispatcher and
     * analyzed on backgroundDispatcher. If there is no image or the analysis fails, the result is
     * null.
     */
    private suspend fun onAnalyzeStep(step: QualityAnalyze) = withContext(backgroundDispatcher) {
        frameHandlerEnabled.value = false
        introDialogButtonEnabled.value = false

        val page = step.page

        if (!SapSingleton.getInstance().checkLicenseStatus(Feature.IMAGE_PROCESSING)) {
            cameraSession.documentError("License is not valid or Feature SdkFeature.ImageProcessing not licensed!")
            steps.value = Error
            return@withContext
        }

        val analyzingResult = withContext(ioDispatcher) { getImageForQualityAnalysis(page) }
            ?.let { image ->
                withContext(backgroundDispatcher) { analyzeQuality(image) }
            }

        // Rotation is applied only when the analyzer found a document and reports an orientation
        // other than NONE.
        if (config.autoRotateImages && analyzingResult?.documentFound == true) {
            val rotation = analyzingResult.orientation.dqaRotationToImageRotation()
            if (rotation != ImageRotation.NONE) {
                page.apply(newImageRotation = rotation)
            }
        }

        // A missing result ranks 0, below every level, so it always counts as bad quality.
        // Example: POOR ranks 2 and a REASONABLE minimum ranks 3, so 2 < 3 marks the page bad.
        val analysisQuality = analyzingResult?.qualityLevel?.let { toStep(it) } ?: 0
        val minimumQualityLevel = toStep(config.acknowledgement.minimumQuality)
        val isBadQuality = analysisQuality < minimumQualityLevel
        // Imported and captured pages are reported under separate events. Each carries the quality
        // name, or STATUS_DOCUMENT_NOT_DETECTED when there is no level.
        analyticsTracker.registerEvent(
            if (page.source == PageImageSource.IMPORTED) {
                AnalyticsEventFactory.importedImageQualityResult.apply {
                    values = listOf(analyzingResult?.qualityLevel?.name ?: STATUS_DOCUMENT_NOT_DETECTED)
                }
            } else {
                AnalyticsEventFactory.scannedImageQualityResult.apply {
                    values = listOf(analyzingResult?.qualityLevel?.name ?: STATUS_DOCUMENT_NOT_DETECTED)
                }
            },
        )

        // With mode NONE the page is always finalized. With ALWAYS the page always goes to
        // acknowledgement. Any other mode sends only bad pages to acknowledgement. Before
        // navigating, the step is set to Initial and the quality level is stored on the page.
        if (isBadQuality) {
            when (acknowledgmentMode) {
                AcknowledgementMode.NONE -> finalizeAnimation(page, 0)
                else -> {
                    steps.value = Initial
                    page.documentQuality = analyzingResult?.qualityLevel
                    cameraSession.cameraNavigateAcknowledgement(page)
                }
            }
        } else {
            if (acknowledgmentMode == AcknowledgementMode.ALWAYS) {
                steps.value = Initial
                page.documentQuality = analyzingResult?.qualityLevel
                cameraSession.cameraNavigateAcknowledgement(page)
            } else {
                finalizeAnimation(page, 0)
            }
        }
    }

    /**
     * Turns a captured or imported image into a page. The image is added to the document, and the
     * `use` block closes the passed ref after addPage returns. Edge detection then runs on the
     * page's own original image.
     */
    private suspend fun onSaveStep(step: Saving) = withContext(backgroundDispatcher) {
        frameHandlerEnabled.value = false
        introDialogButtonEnabled.value = false
        val analyzeDocumentQualityAfterScan = step.analyzeDocumentQualityAfterScan
        val page = step.imageRef.use { ref ->
            addPage(ref)
        }

        // Auto-crop is skipped only for manual snaps when autoCropOnManualSnap is off. Such pages
        // keep the polygon addPage gave them and go straight to analysis or finalization.
        val autoCrop = step.imageSource != PageImageSource.MANUAL_SNAP || config.cameraConfiguration.autoCropOnManualSnap
        if (!autoCrop) {
            page.source = step.imageSource
            analyzeNewPage(page, analyzeDocumentQualityAfterScan)
            return@withContext
        }

        if (!SapSingleton.getInstance().checkLicenseStatus(Feature.DOCUMENT_SCANNER) ||
            !SapSingleton.getInstance().checkLicenseStatus(Feature.IMAGE_PROCESSING)
        ) {
            cameraSession.documentError("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!")
            return@withContext
        }

        page.originalImageRef?.use { originalImage ->
            // run edge detection
            val configuration = documentScanner.copyCurrentConfiguration()
            // The shared scanner keeps the configuration that has no aspect ratios after this
            // call.
            configuration.parameters.aspectRatios = emptyList()
            documentScanner.setConfiguration(configuration)
            val documentDetectionResult = documentScanner
                .run(originalImage)
                .getOrNull()

            // An empty point list falls back to the full-image polygon. The default filter is
            // applied only here; a failed detection gets the full polygon, no filter, and
            // ERROR_NOTHING_DETECTED.
            if (documentDetectionResult != null) {
                val polygon = documentDetectionResult.pointsNormalized.takeIf { it.isNotEmpty() }
                    ?: PolygonHelper.getFullPolygon()

                page.apply(newPolygon = polygon, newFilters = defaultFilter?.let { listOf(it) })
                page.documentDetectionStatus = documentDetectionResult.status
            } else {
                page.apply(newPolygon = PolygonHelper.getFullPolygon())
                page.documentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED
            }

            page.source = step.imageSource

            analyzeNewPage(page, analyzeDocumentQualityAfterScan)
        } ?: run {
            steps.value = Error
        }
    }

    /**
     * Replace mode is exempt, because onFinalizeStep removes the replaced page. Example: 0 pages
     * left in Common mode gives true; in Replace mode it gives false.
     */
    private suspend fun showScanLimit(): Boolean {
        val limit = cameraSession.pagesLeftToScan()

        return limit <= 0 &&
            cameraSession.cameraMode.value !is CameraScreenMode.Replace
    }

    private suspend fun updateCounterVisibility(cameraScreenMode: CameraScreenMode) {
        showPagePreviewCounter.value = if (cameraScreenMode is CameraScreenMode.Replace) {
            cameraSession.scanLimit() == 1
        } else {
            true
        }
    }

    /**
     * These are the statuses where a document was found, even with warnings. During ShowGuidance
     * any of them ends guidance.
     */
    private fun hideDetectionStatus(status: DocumentDetectionStatus): Boolean =
        status == DocumentDetectionStatus.OK ||
            status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES ||
            status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO ||
            status == DocumentDetectionStatus.OK_BUT_TOO_SMALL ||
            status == DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH ||
            status == DocumentDetectionStatus.OK_BUT_TOO_DARK

    /**
     * Used for the initial `steps` value and as the fallback in uiSteps. A positive
     * initialScanDelay starts with Delay; zero or less starts with Initial.
     */
    private fun defaultScanningState(): ScanningState =
        if (config.timeouts.initialScanDelay > 0) {
            Delay(!config.viewFinder.visible)
        } else {
            Initial
        }

    /**
     * A picture taken in ShowGuidance or Scanning turns the step into Capturing and is saved in
     * the background. A picture that arrives in any other step is dropped, and the machine
     * restarts from Initial.
     */
    override fun onPictureTaken(image: ImageRef, data: CaptureInfo) {
        if (steps.value is ShowGuidance || steps.value is Scanning) {
            steps.value = Capturing
        }

        if (steps.value is Capturing || steps.value is Scanning) {
            viewModelScope.launch(backgroundDispatcher) {
                soundController.playBleepSound()
                val preprocessed = preprocessImportedImage(image, 0)
                // Analysis is needed when acknowledgement may be shown or pages must be
                // auto-rotated, because both rely on the analyzer's result.
                val analyzeDocumentQualityAfterScan = acknowledgmentMode != AcknowledgementMode.NONE || config.autoRotateImages
                val imageSource = if (data.isCapturedAutomatically) {
                    PageImageSource.AUTO_SNAP
                } else {
                    PageImageSource.MANUAL_SNAP
                }

                saveAndAnalyzeNewPage(preprocessed, analyzeDocumentQualityAfterScan, imageSource)
            }
        } else {
            steps.value = Initial
        }
    }

    /**
     * Called once the snap-result animation ends. The step moves to Finalize only if it is still
     * ShowResult, so a late call after another change does nothing.
     */
    fun onResultShown() {
        viewModelScope.launch {
            cameraSession.updateCurrentPreview()
            val step = steps.value
            if (step is ShowResult) {
                steps.value = Finalize(step.page)
            }
        }
    }

    private suspend fun saveAndAnalyzeNewPage(
        imageRef: ImageRef,
        analyzeDocumentQualityAfterScan: Boolean,
        imageSource: PageImageSource,
    ) {
        steps.value = Saving(imageRef, analyzeDocumentQualityAfterScan, imageSource)
    }

    /**
     * Common mode appends the page. Add and Replace insert it right after the referenced page, or
     * append it if that page is missing. Example: the referenced page at index 2 gives an insert
     * at index 3. A failed add is thrown out of onSaveStep by getOrThrow.
     */
    private fun addPage(imageRef: ImageRef): Page =
        (when (val mode = cameraSession.cameraMode.value) {
            CameraScreenMode.Common ->
                cameraSession.document.addPage(image = imageRef)

            is CameraScreenMode.Add,
            is CameraScreenMode.Replace,
            -> {
                // The outer when has already limited mode to Add or Replace, so the error branch
                // cannot be reached.
                val pageId = when (mode) {
                    is CameraScreenMode.Add -> mode.currentPageId
                    is CameraScreenMode.Replace -> mode.pageId
                    else -> error("Impossible")
                }
                val pageIdx = cameraSession.document.pages.indexOfFirst { it.uuid == pageId }
                if (pageIdx == -1) {
                    cameraSession.document.addPage(image = imageRef)
                } else {
                    cameraSession.document.insertPage(image = imageRef, pageIdx + 1)
                }
            }
        }).getOrThrow()

    /**
     * Decides whether a new page passes through QualityAnalyze or goes directly to the finalize
     * feedback.
     */
    private suspend fun analyzeNewPage(page: Page, analyzeDocumentQualityAfterScan: Boolean) {
        if (analyzeDocumentQualityAfterScan) {
            runDocumentQualityAnalyze(page)
        } else {
            finalizeAnimation(page, 0)
        }
    }

    private suspend fun runDocumentQualityAnalyze(page: Page) {
        steps.value = QualityAnalyze(page)
    }

    private suspend fun analyzeQuality(imageRef: ImageRef): DocumentQualityAnalyzerResult? = withContext(backgroundDispatcher) {
        documentQualityAnalyzer.run(imageRef).getOrNull()
    }

    /**
     * Ranks quality levels from 1 to 5 so they can be compared with the configured minimum. Rank 0
     * is left for a missing result.
     */
    private fun toStep(quality: DocumentQuality): Int = when (quality) {
        DocumentQuality.VERY_POOR -> 1
        DocumentQuality.POOR -> 2
        DocumentQuality.REASONABLE -> 3
        DocumentQuality.GOOD -> 4
        DocumentQuality.EXCELLENT -> 5
    }

    /**
     * The shutter acts only in ShowGuidance or Scanning. In Common mode a reached limit opens the
     * limit dialog instead. While auto-snap is active, the shutter is ignored unless the
     * configuration enables it for that mode.
     */
    override suspend fun toggleSnap() {
        if (steps.value !is ShowGuidance && steps.value !is Scanning) {
            return
        }

        if (cameraSession.cameraMode.value is CameraScreenMode.Common) {
            val limit = cameraSession.pagesLeftToScan()
            if (limit <= 0) {
                showLimitDialog()
                return
            }
        }

        if (autoSnappingEnabled.value && !config.bottomBar.shutterButton.enabledInAutoSnappingMode) {
            return
        }

        super.toggleSnap()
    }

    /**
     * The configured dialog object itself is changed to hide its action and cancel buttons. Its OK
     * button goes to review or submit.
     */
    private suspend fun showLimitDialog() {
        val dialog = config.limitReachedAlertDialog

        dialog.actionButton.visible = false
        dialog.cancelButton.visible = false

        cameraSession.showDialog(
            GalleroDialogHandler(dialog, okButtonClick = {
                viewModelScope.launch { cameraSession.cameraNavigateReviewOrSubmit(null) }
            }),
        )
    }

    /**
     * Each handler is removed before it is added again, so a repeated call for the same camera
     * replaces the registrations instead of stacking them.
     */
    fun registerFrameHandlers(camera: IGalleroCameraView) {
        frameHandler?.let { handler ->
            camera.removeFrameHandler(handler)
            camera.addFrameHandler(handler)
            handler.removeResultHandler(frameResultHandler)
            handler.addResultHandler(frameResultHandler)
        }
    }

    /**
     * Import is offered only in the live steps ShowGuidance and Scanning.
     */
    fun onImportClicked() {
        if (steps.value is Scanning || steps.value is ShowGuidance) {
            onAction(ImportClickAction)
        }
    }

    fun onPermissionDeny() {
        viewModelScope.launch {
            cameraSession.closeCamera()
        }
    }

    fun onSnapModeClicked() {
        onAction(SnapModeClickAction)
    }

    fun onAutoSnappingTriggered() {
    }

    /**
     * In ErrorLimitReached the shutter opens the limit dialog instead of capturing.
     */
    fun onSnapClicked() {
        if (steps.value is Scanning || steps.value is ShowGuidance) {
            onAction(TakePictureClickAction)
        }

        if (steps.value == ErrorLimitReached) {
            viewModelScope.launch {
                showLimitDialog()
            }
        }
    }

    fun onTorchClicked() {
        onAction(FlashClickAction)
    }

    fun onPagesPreviewClicked() {
        onAction(ReviewClickAction)
    }

    fun onIntroIconClicked() {
        onAction(IntroClickAction)
    }

    fun dismissIntroDialog() {
        showIntroDialog.value = false
    }

    suspend fun showIntroDialog() {
        showIntroDialog.value = true
    }

    /**
     * Review opens only when the document already has pages. SnapModeClickAction flips only the
     * user toggle; the public autoSnappingEnabled also depends on the step.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            ImportClickAction -> cameraSession.importImages()
            IntroClickAction -> showIntroDialog()
            ReviewClickAction -> if (cameraSession.document.pages.isNotEmpty()) {
                cameraSession.cameraNavigateReviewOrSubmit(null)
            }
            SnapModeClickAction -> _autoSnappingEnabled.value = !_autoSnappingEnabled.value
        }
    }

    /**
     * A null URI is ignored. The image ref made from the URI is closed after preprocessing. A URI
     * that yields no image ref is skipped. Imported pages are always quality-analyzed.
     */
    private suspend fun handleImportedImages(imagesUri: Uri?) {
        imagesUri?.let {
            withContext(backgroundDispatcher) {
                // each picked uri is one image
                listOf(it).forEach { uri ->
                    val uriImageRef = contentResolver.createImageRef(uri)?.use { imageRef ->
                        preprocessImportedImage(imageRef, 0)
                    }
                    uriImageRef?.let { imageRef ->
                        saveAndAnalyzeNewPage(imageRef, true, PageImageSource.IMPORTED)
                    }
                }
            }
        }
    }

    // Animated feedback needs the page's preview image. Without one, the page is finalized directly.
    private fun finalizeAnimation(page: Page, imageOrientation: Int) {
        // Both animated modes fall back to Finalize when the page has no preview image. The
        // orientation is passed into the preview unchanged, and every caller here passes 0.
        when (config.captureFeedback.snapFeedbackMode) {
            is PageSnapCheckMarkAnimation, is PageSnapFunnelAnimation -> {
                page.documentPreviewImage?.let { image ->
                    steps.value = ShowResult(PreviewBitmap(image, imageOrientation), page)
                } ?: run {
                    steps.value = Finalize(page)
                }
            }

            is PageSnapFeedbackNone -> {
                steps.value = Finalize(page)
            }

            else -> {}
        }
    }

    /**
     * With hardware capture enabled, the volume keys act as a shutter and the event is consumed by
     * returning true. While auto-snap is active this needs the shutter to be enabled for that
     * mode. Other keys, or disabled capture, return false.
     */
    fun onKeyCode(keyEvent: KeyEvent): Boolean =
        if (config.cameraConfiguration.captureWithHardwareButtonsEnabled &&
            (!autoSnappingEnabled.value || config.bottomBar.shutterButton.enabledInAutoSnappingMode)
        ) {
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                    viewModelScope.launch { toggleSnap() }
                    true
                }
                else -> false
            }
        } else {
            false
        }
}
