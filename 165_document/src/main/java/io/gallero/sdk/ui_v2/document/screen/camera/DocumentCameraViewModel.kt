/*
 * Runs the document camera screen as a state machine held in the single `steps` flow. Preview
 * state, the cancel dialog and session changes move it through delay, guidance, scanning, capture,
 * saving, quality analysis, result preview and finalization. Captured photos are decoded, added to
 * the session's document, cropped by a fresh document scan, and then either quality-analyzed or
 * finalized, while imported images go straight to analysis. The collector in initStateMachine
 * gates the frame handler and intro button for each state and runs the suspending work for the
 * Delay, Saving, QualityAnalyze and Finalize states. Derived flows give the UI progress, polygon,
 * preview and counter state, and user actions reach processAction through onAction.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import io.gallero.page.PageImageSource
import io.gallero.sap.SdkFeature
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.DocumentQuality
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.process.DocumentQualityAnalyzerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.common.camera.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.camera.TakePictureClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.utils.dqaRotationToImageRotation
import io.gallero.sdk.ui_v2.common.utils.rotationDegreesToImageRotation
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
import io.gallero.sdk.ui_v2.document.utils.preprocessBitmap
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Zoom ratios are fixed to 1.0 and 12.0 here, and the capture quality setting is converted through
 * a JSON round trip into the camera base class's own type.
 */
class DocumentCameraViewModel(
    val config: CameraScreenConfiguration,
    val appearance: DocumentFlowAppearanceConfiguration,
    private val defaultFilter: ParametricFilter?,
    private val acknowledgmentMode: AcknowledgementMode,
    private val contentResolver: ContentResolver,
    private val cameraSession: IDocumentCameraSession,
    val frameHandler: DocumentScannerFrameHandler,
    val documentScanner: DocumentScanner,
    private val documentQualityAnalyzer: DocumentQualityAnalyzer,
    flashAvailable: Boolean,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val soundController: SoundController,
    arguments: Bundle
) : GalleroComposeCameraViewModel(
    cameraModule = config.cameraConfiguration.cameraModule,
    cameraZoomRatios = listOf(1.0, 12.0),
    zoomRatio = config.cameraConfiguration.defaultZoomFactor,
    flashEnabled = config.cameraConfiguration.flashEnabled,
    minFocusDistanceLock = config.cameraConfiguration.minFocusDistanceLock,
    touchToFocusEnabled = config.cameraConfiguration.touchToFocusEnabled,
    pinchToZoomEnabled = config.cameraConfiguration.pinchToZoomEnabled,
    cameraBlinkEnabled = config.captureFeedback.cameraBlinkEnabled,
    orientationLockMode = appearance.orientationLockMode,
    cameraPreviewMode = config.cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
    captureQualityPrioritization = CapturePhotoQualityPrioritization.fromJson(
        config.cameraConfiguration.captureQualityPrioritization.toJson()
    )
) {
    // Set per state in initStateMachine: true in ShowGuidance, Scanning, Error and
    // ErrorLimitReached, false in all other states.
    val introDialogButtonEnabled = MutableStateFlow(false)
    // Holds what the state machine wants for live detection; initSettings still combines it with
    // both dialogs before it reaches frameHandler.setEnabled.
    private val frameHandlerEnabled = MutableStateFlow(false)

    // Holds the scanning state for the whole screen. It starts as Delay when an initial scan delay
    // is configured, and as Initial otherwise.
    private val steps = MutableStateFlow(defaultScanningState())

    // Moves the state machine out of Initial once the preview is active and no cancel dialog is shown
    val uiSteps = combine(
        steps,
        previewEnabled,
        cameraSession.showCancelDialog
    ) { step, previewEnabled, showCancelDialog ->
        if (previewEnabled && !showCancelDialog) {
            // Only Initial is resolved here. Writing steps makes combine run again, so Initial
            // becomes ErrorLimitReached when no pages are left outside Replace mode, ShowGuidance
            // the first time the assistance overlay is visible, and Scanning otherwise.
            if (step == Initial) {
                if (showScanLimit()) steps.value = ErrorLimitReached
                else if (config.scanAssistanceOverlay.visible) {
                    // userGuidanceShown is set just below and is not cleared in this class, so
                    // later returns to Initial go straight to Scanning.
                    if (!userGuidanceShown) {
                        steps.value = ShowGuidance(
                            hideFinder = !config.viewFinder.visible
                        )
                        userGuidanceShown = true

                        // The intro dialog opens only together with the first guidance. While it
                        // is open, initSettings keeps the frame handler disabled.
                        if (config.introduction.showAutomatically) {
                            showIntroDialog.value = true
                        }
                    } else steps.value = Scanning
                } else steps.value = Scanning
            }

            // Returns the value from before the write above: Initial is emitted once, then the
            // re-run emits, for example, Scanning. When the preview is off or the cancel dialog is
            // open, the else branch rewinds steps to the default state and abandons any step in
            // progress.
            step
        } else defaultScanningState().also { steps.value = it }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Initial)

    // Taken directly from the session; its emissions also reset the state machine and recompute
    // counter visibility in the init handlers.
    val pagesCount = cameraSession.pagesCountToDisplay
    val lastPreviewUriToDisplay = cameraSession.lastPreviewUriToDisplay

    // Holds the latest detected frame for the overlay. frameResultHandler sets it only in live
    // states, and Initial, ShowResult, Finalize and the error states clear it.
    val detectionResultFlow = MutableStateFlow<DocumentScannerFrameHandler.DetectedFrame?>(null)

    // Non-null only while in ShowResult, where it carries the bitmap for the snap animation.
    val snapPreviewBitmap = steps
        .map { step -> (step as? ShowResult)?.previewBitmap }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // The progress indicator covers only the two background work states.
    val showProgress = steps
        .map { step -> step is Saving || step is QualityAnalyze }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Auto-snap toggle, seeded from configuration and flipped by SnapModeClickAction in
    // processAction.
    private val _autoSnappingEnabled = MutableStateFlow(config.cameraConfiguration.autoSnappingEnabled)
    // The step is combined but ignored, so the value is the toggle alone. It reads false until the
    // first combine runs.
    val autoSnappingEnabled: StateFlow<Boolean> = combine(
        _autoSnappingEnabled, steps
    ) { autoSnapping, _ -> autoSnapping }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // The polygon is drawn only in Scanning, and only when the visibility rule below allows it.
    val drawPolygon: StateFlow<Boolean> = combine(
        _autoSnappingEnabled,
        steps
    ) { autoSnapping, step ->
        step is Scanning
                && when (config.polygon.visibility) {
            // ENABLED always shows and DISABLED never shows. Any other value shows only when it is
            // AUTO_CAPTURE_ONLY and auto snapping is on.
            UserGuidanceVisibility.ENABLED -> true
            UserGuidanceVisibility.DISABLED -> false
            else -> config.polygon.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY && autoSnapping
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Uses the same visibility rule as drawPolygon but without the Scanning condition, so it
    // follows only the snap mode.
    val isPolygonEnabled = autoSnappingEnabled
        .map { autoSnapping ->
            when (config.polygon.visibility) {
                UserGuidanceVisibility.ENABLED -> true
                UserGuidanceVisibility.DISABLED -> false
                else -> config.polygon.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY && autoSnapping
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Written only by updateCounterVisibility.
    val showPagePreviewCounter = MutableStateFlow(true)

    // Called with each frame result from frameHandler. The false at the end is this handler's
    // return value to it.
    private val frameResultHandler = DocumentScannerFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameHandlerResult.Success<DocumentScannerFrameHandler.DetectedFrame> -> {
                // Detections are published only in states that use the live preview; for example,
                // a frame arriving during Saving clears the overlay instead.
                detectionResultFlow.value = when (steps.value){
                    is Scanning,
                    is ShowGuidance,
                    is Capturing -> {
                        result.value
                    }

                    else -> null
                }

                // Any OK-family status (see hideDetectionStatus) ends guidance, so the first
                // usable detection moves ShowGuidance to Scanning.
                if (steps.value is ShowGuidance &&
                    hideDetectionStatus(result.value.detectionStatus)
                ) {
                    steps.value = Scanning
                }
            }
            else -> {
                // On a failed result, the overlay is cleared and Error is emitted from a
                // coroutine, because emit suspends.
                detectionResultFlow.value = null
                viewModelScope.launch {
                    steps.emit(Error)
                }
            }
        }
        false
    }

    // While this is true, initSettings keeps frame detection off.
    val showIntroDialog = MutableStateFlow(false)

    // initSettings applies the scanner and analyzer configuration synchronously; the flow
    // collectors are all launched in viewModelScope.
    init {
        initSettings()
        initStateMachine()
        // Each URI emitted by the session's import flow is turned into a page by
        // handleImportedImages.
        cameraSession.importedImageUris.onEach {
            handleImportedImages(it)
        }.launchIn(viewModelScope)

        handleCameraReinitOnStateChanges()
        handleCounterVisibility()
    }


    // Any emission of camera mode or displayed page count, including the first combined one,
    // resets steps to Initial. uiSteps then decides again between the limit, guidance and scanning
    // states.
    private fun handleCameraReinitOnStateChanges() {
        combine(
            cameraSession.cameraMode,
            cameraSession.pagesCountToDisplay
        ) { _, _ -> }
            .onEach { steps.value = Initial }
            .launchIn(viewModelScope)
    }

    // Counter visibility is recomputed on each count or mode change. The count value itself is
    // unused; only its emission matters.
    private fun handleCounterVisibility() {
        combine(
            cameraSession.pagesCountToDisplay,
            cameraSession.cameraMode
        ) { pagesCount, mode ->
            updateCounterVisibility(mode)
        }.launchIn(viewModelScope)

        // Also computes visibility once right away from the current mode.
        viewModelScope.launch {
            updateCounterVisibility(cameraSession.cameraMode.value)
        }
    }

    // Frame detection runs only when the state machine wants it and neither the intro dialog nor
    // the cancel dialog is open.
    private fun initSettings() {
        combine(
            frameHandlerEnabled,
            showIntroDialog,
            cameraSession.showCancelDialog
        ){ frameHandlerEnabled, showIntroDialog, showCancelDialog ->
            frameHandler.setEnabled(frameHandlerEnabled && !showIntroDialog && !showCancelDialog)
        }
            .launchIn(viewModelScope)

        soundController.setVibrationEnabled(config.vibration.enabled)
        // onSaveStep later writes modified parameters back to this same scanner.
        documentScanner.setParameters(config.scannerParameters)
        // The autoRotate flag here matches the autoRotateImages check in onAnalyzeStep.
        documentQualityAnalyzer.setConfiguration(
            DocumentQualityAnalyzerConfiguration(
                autoRotate = config.autoRotateImages
            )
        )
    }

    // The collector suspends during Delay, Saving, QualityAnalyze and Finalize. States set in the
    // meantime are seen afterwards, and because uiSteps is a StateFlow, only the latest of them is
    // delivered.
    private fun initStateMachine() {
        uiSteps.onEach { state ->
            when (state) {
                is Delay -> onDelayStep()
                // Clears detection and gating; uiSteps then resolves Initial to the next state.
                Initial -> {
                    detectionResultFlow.value = null
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false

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
                    // Frames keep running during capture, but the intro button is disabled.
                    frameHandlerEnabled.value = true
                    introDialogButtonEnabled.value = false
                }
                is Saving -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    onSaveStep(state)
                }
                is QualityAnalyze -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    onAnalyzeStep(state)
                }
                is ShowResult -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    detectionResultFlow.value = null
                }
                is Finalize -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = false
                    detectionResultFlow.value = null
                    onFinalizeStep(state)
                }

                // Error and ErrorLimitReached stop detection but leave the intro button usable.
                // Leaving these states needs a reset to Initial, for example from
                // handleCameraReinitOnStateChanges or from the preview and cancel branch of
                // uiSteps.
                Error -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = true
                    detectionResultFlow.value = null
                }
                ErrorLimitReached -> {
                    frameHandlerEnabled.value = false
                    introDialogButtonEnabled.value = true
                    detectionResultFlow.value = null
                }
            }
        }
            .launchIn(viewModelScope)
    }

    // Delay is created only by defaultScanningState when initialScanDelay is positive, so this
    // wait is never zero.
    private suspend fun onDelayStep() {
        delay(config.timeouts.initialScanDelay)
        steps.value = Initial
    }

    // Runs on backgroundDispatcher. What happens next depends on the session's camera mode.
    private suspend fun onFinalizeStep(step: Finalize) = withContext(backgroundDispatcher) {
        frameHandlerEnabled.value = false
        introDialogButtonEnabled.value = false

        val page = step.page

        when (val mode = cameraSession.cameraMode.value) {
            CameraScreenMode.Common -> {
                // With a scan limit of 3 and three pages taken, pagesToFinish is 0, so the screen
                // navigates to review or submit and enters ErrorLimitReached. Otherwise, in auto
                // mode it waits autoSnappingDelay before scanning again.
                val pagesToFinish = cameraSession.pagesLeftToScan()
                if (pagesToFinish <= 0) {
                    cameraSession.cameraNavigateReviewOrSubmit(null)
                    steps.value = ErrorLimitReached
                    return@withContext
                }
                if (_autoSnappingEnabled.value) delay(config.cameraConfiguration.autoSnappingDelay)
                steps.value = Initial
            }

            is CameraScreenMode.Add -> {
                // Add mode passes the new page id to navigation.
                cameraSession.cameraNavigateReviewOrSubmit(page.uuid)
                steps.value = Initial
            }
            is CameraScreenMode.Replace -> {
                // The replaced page is removed only now; addPage inserted the new page right after
                // it earlier.
                cameraSession.removeOldPageIfReplaceMode()
                cameraSession.cameraNavigateReviewOrSubmit(page.uuid)
                steps.value = Initial
            }
        }
    }

    // Rates the page, may rotate it, and routes it to acknowledgement or to finalization.
    private suspend fun onAnalyzeStep(step: QualityAnalyze) = withContext(backgroundDispatcher) {
        frameHandlerEnabled.value = false
        introDialogButtonEnabled.value = false

        val page = step.page


        // Without the ImageProcessing license, the step reports an error and enters Error.
        if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.ImageProcessing)) {
            cameraSession.documentError("License is not valid or Feature SdkFeature.ImageProcessing not licensed!")
            steps.value = Error
            return@withContext
        }

        // The bitmap is fetched on ioDispatcher. If it is null, the fallback result has null
        // quality and orientation, so no rotation happens and the quality counts as step 0.
        val analyzingBitmap: Bitmap? =  withContext(ioDispatcher) {
            getBitmapForQualityAnalysis(page)
        }

        val result = analyzingBitmap?.let {
            withContext(backgroundDispatcher) {
                analyzeQuality(it)
            }
        } ?: DocumentQualityAnalyzerResult(
            isCorrect = false,
            quality = null,
            orientation = null,
            warnings = emptyList(),
            underlying = null
        )

        if (config.autoRotateImages) {
            // A null orientation is treated as 0.0, and only a rotation other than NONE is applied
            // to the page.
            val rotation = dqaRotationToImageRotation(result.orientation ?: 0.0)
            if (rotation != ImageRotation.NONE) {
                page.apply(rotation)
            }
        }

        //compare qualities
        val analyzingResultStep = result.quality?.toStep() ?: 0
        // For example, GOOD is 4 and a minimum of REASONABLE is 3, so the page passes. A null
        // quality gives 0 and always fails, because the lowest level maps to 1.
        val configurationStep = config.acknowledgement.minimumQuality.toStep()

        // Routing: a passing page with ALWAYS goes to acknowledgement, and otherwise to
        // finalization. A failing page with NONE goes to finalization, and otherwise to
        // acknowledgement.
        val analyzingResultIsOk = analyzingResultStep >= configurationStep

        //logic based on condition
        if (analyzingResultIsOk) {
            //ok result
            if (acknowledgmentMode == AcknowledgementMode.ALWAYS) {
                //always acknowledge
                steps.value = Initial
                // The camera is reset to Initial first, then the measured quality, possibly null,
                // is stored on the page for the acknowledgement screen.
                page.documentQuality = result.quality

                cameraSession.cameraNavigateAcknowledgement(page)
            } else finalizeAnimation(page, imageOrientation = 0)
        } else {
            //bad result
            if (acknowledgmentMode == AcknowledgementMode.NONE) {
                //if not allowed - finalize state
                finalizeAnimation(page, imageOrientation = 0)
            } else {
                //otherwise - acknowledgement
                steps.value = Initial
                // Same handoff as the ALWAYS branch: quality is stored on the page, then
                // navigation to acknowledgement.
                page.documentQuality = result.quality
                cameraSession.cameraNavigateAcknowledgement(page)
            }
        }
    }

    // FILTERED_DOCUMENT analyzes the filtered document image; any other mode uses the unfiltered
    // one.
    private fun getBitmapForQualityAnalysis(page: Page): Bitmap? {
        return if (cameraSession.documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) page.documentImage
        else page.unfilteredDocumentImage
    }

    // Turns the captured bitmap into a page, optionally detects and crops the document, then
    // passes the page to analyzeNewPage.
    private suspend fun onSaveStep(step: Saving) = withContext(backgroundDispatcher) {
        frameHandlerEnabled.value = false
        introDialogButtonEnabled.value = false
        val bitmap = step.bitmap
        val imageOrientation = step.imageOrientation
        val analyzeDocumentQualityAfterScan = step.analyzeDocumentQualityAfterScan

        // The source bitmap is recycled right after addPage, so nothing may use it after this
        // line, including through step.bitmap.
        val newPage = addPage(bitmap)
        bitmap.recycle()

        // Detection runs for every automatic or non-camera source. Manual snaps are cropped only
        // when autoCropOnManualSnap is on.
        val shouldCrop =
            step.imageSource != PageImageSource.MANUAL_SNAP || config.cameraConfiguration.autoCropOnManualSnap

        // Uncropped path: only rotation and source are set, and the polygon and filters stay as
        // addPage left them.
        if (!shouldCrop) {
            newPage.apply(imageOrientation.rotationDegreesToImageRotation())
            newPage.source = step.imageSource
            analyzeNewPage(newPage, analyzeDocumentQualityAfterScan)
            return@withContext
        }

        // Both licenses are required, and ImageProcessing is checked only when EdgeDetectionUI is
        // granted. If either is missing, the step reports an error and returns.
        val edgeDetectionGranted = SapSingleton.getInstance().checkLicenseStatus(SdkFeature.EdgeDetectionUI)
        val imageProcessingGranted =
            edgeDetectionGranted && SapSingleton.getInstance().checkLicenseStatus(SdkFeature.ImageProcessing)
        if (!edgeDetectionGranted || !imageProcessingGranted) {
            cameraSession.documentError(
                "License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!"
            )
            return@withContext
        }
        // detect the document polygon on the original image
        val originalImage = newPage.originalImage ?: run {
            // A page without an original image sends the machine to Error.
            steps.value = Error
            return@withContext
        }

        // This local config shadows the class property for the rest of the function. Aspect ratio
        // constraints are emptied and applied to the shared documentScanner before scanning.
        val config = documentScanner.copyCurrentConfiguration()
        val parameters = config.parameters
        parameters.aspectRatios = emptyList()
        documentScanner.setParameters(parameters)

        // Detects the document polygon on the full original image, not on a preview frame.
        val scanResult = documentScanner.scanFromBitmap(originalImage)

        if (scanResult != null) {
            // An empty detected polygon falls back to the full frame. The default filter is
            // applied only on this path.
            newPage.apply(
                imageRotation = imageOrientation.rotationDegreesToImageRotation(),
                polygon = scanResult.pointsNormalized.takeIf { it.isNotEmpty() } ?: PolygonHelper.getFullPolygon(),
                filters = defaultFilter?.let { listOf(defaultFilter) }
            )
            newPage.documentDetectionStatus = scanResult.status
        } else {
            // With no scan result, the page gets the full-frame polygon, no filter, and
            // ERROR_NOTHING_DETECTED as its status.
            newPage.apply(
                imageRotation = imageOrientation.rotationDegreesToImageRotation(),
                polygon = PolygonHelper.getFullPolygon()
            )
            newPage.documentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        }
        newPage.source = step.imageSource
        analyzeNewPage(newPage, analyzeDocumentQualityAfterScan)
    }

    // The limit is ignored in Replace mode, because that mode inserts one page and removes
    // another.
    private suspend fun showScanLimit(): Boolean {
        val pagesLeft = cameraSession.pagesLeftToScan()
        return pagesLeft <= 0 &&
                cameraSession.cameraMode.value !is CameraScreenMode.Replace
    }

    // Replace mode shows the counter only when the scan limit is 1; every other mode always shows
    // it.
    private suspend fun updateCounterVisibility(cameraScreenMode: CameraScreenMode) {
        showPagePreviewCounter.value = when (cameraScreenMode) {
            is CameraScreenMode.Replace -> cameraSession.scanLimit() == 1
            else -> true
        }
    }

    // True for the seven OK-family statuses. Any other status keeps guidance on screen.
    private fun hideDetectionStatus(status: DocumentDetectionStatus): Boolean {
        return status == DocumentDetectionStatus.OK_BUT_OFF_CENTER ||
                status == DocumentDetectionStatus.OK ||
                status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES ||
                status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO ||
                status == DocumentDetectionStatus.OK_BUT_TOO_SMALL ||
                status == DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH ||
                status == DocumentDetectionStatus.OK_BUT_TOO_DARK
    }

    // Each handler is removed before being added, so repeated calls leave it registered once on
    // the camera and on frameHandler.
    fun registerFrameHandlers(
        camera: GalleroCameraXView
    ) {
        camera.removeFrameHandler(screenSizeFrameHandler)
        camera.addFrameHandler(screenSizeFrameHandler)
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(frameResultHandler)
        frameHandler.addResultHandler(frameResultHandler)
    }

    // Delay carries hideFinder so the viewfinder setting applies during the initial wait too.
    private fun defaultScanningState(): ScanningState {
        return if (config.timeouts.initialScanDelay > 0) {
            Delay(hideFinder = !config.viewFinder.visible)
        } else {
            Initial
        }
    }

    // Capture callback. Guidance and Scanning become Capturing, and only then is the image
    // processed.
    fun onPictureTaken(image: ByteArray, data: CaptureInfo) {
        if (steps.value is ShowGuidance || steps.value is Scanning) {
            steps.value = Capturing
        }

        // In any other state, for example a capture landing during Saving, the image is dropped
        // and the state resets to Initial.
        if (steps.value !is Capturing && steps.value !is Scanning) {
            steps.value = Initial
            return
        } else {
            // Runs on backgroundDispatcher. A byte array that BitmapFactory cannot decode sends
            // the machine to Error.
            viewModelScope.launch(backgroundDispatcher) {
                soundController.playBleepSound()
                val bitmap: Bitmap? = BitmapFactory.decodeByteArray(image, 0, image.size)
                if (bitmap == null) {
                    steps.value = Error
                    return@launch
                }

                // Analysis is needed when acknowledgement may be shown or auto-rotation is on. For
                // example, NONE with autoRotateImages false skips straight to finalizeAnimation.
                val analyzeFlag = acknowledgmentMode != AcknowledgementMode.NONE || config.autoRotateImages

                val imageOrientation = data.imageOrientation
                saveAndAnalyzeNewPage(
                    newImage = bitmap,
                    analyzeDocumentQualityAfterScan = analyzeFlag,
                    imageOrientation = imageOrientation,
                    imageSource = if (data.isCapturedAutomatically) {
                        // The capture info decides the page source, which in turn decides cropping
                        // for manual snaps in onSaveStep.
                        PageImageSource.AUTO_SNAP
                    } else {
                        PageImageSource.MANUAL_SNAP
                    }
                )
            }
        }
    }

    // Called after the snap animation: refreshes the session preview, then finalizes only if the
    // state is still ShowResult.
    fun onResultShown() {
        viewModelScope.launch {
            cameraSession.updateCurrentPreview()
            (steps.value as? ShowResult)?.let {
                steps.value = Finalize(it.page)
            }
        }
    }

    private suspend fun saveAndAnalyzeNewPage(
        newImage: Bitmap,
        analyzeDocumentQualityAfterScan: Boolean,
        imageOrientation: Int,
        imageSource: PageImageSource
    ) {
        // Only sets Saving; the initStateMachine collector then runs onSaveStep with these values.
        steps.value = Saving(
            bitmap = newImage,
            analyzeDocumentQualityAfterScan = analyzeDocumentQualityAfterScan,
            imageOrientation = imageOrientation,
            imageSource = imageSource,
        )
    }

    // Common mode preprocesses the bitmap with 0 and appends it. Add mode inserts after the
    // current page, and Replace inserts right after the page being replaced; unknown ids append.
    // For example, replacing index 2 puts the new page at 3.
    private fun addPage(bitmap: Bitmap): Page {
        return when(val mode = cameraSession.cameraMode.value){
            CameraScreenMode.Common -> {
                val processedBitmap = bitmap.preprocessBitmap(0)
                cameraSession.document.addPage(processedBitmap)
            }
            is CameraScreenMode.Add -> {
                val currentPageIndex = cameraSession.document.pages.indexOfFirst { it.uuid == mode.currentPageId }
                if (currentPageIndex != -1) {
                    cameraSession.document.insertPage(bitmap, insertIndex = currentPageIndex + 1)
                } else {
                    cameraSession.document.addPage(bitmap)
                }
            }
            is CameraScreenMode.Replace -> {
                val oldPageIndex = cameraSession.document.pages.indexOfFirst { it.uuid == mode.pageId }
                if (oldPageIndex != -1) {
                    cameraSession.document.insertPage(bitmap, oldPageIndex + 1)
                } else {
                    cameraSession.document.addPage(bitmap)
                }
            }
        }
    }

    // Without analysis, the page goes straight to the snap feedback with orientation 0.
    private suspend fun analyzeNewPage(newPage: Page, analyzeDocumentQualityAfterScan: Boolean) {
        if (analyzeDocumentQualityAfterScan) runDocumentQualityAnalyze(newPage)
        else finalizeAnimation(newPage, imageOrientation = 0)
    }

    private suspend fun runDocumentQualityAnalyze(page: Page) {
        // Only sets QualityAnalyze; the work happens in onAnalyzeStep.
        steps.value = QualityAnalyze(page)
    }

    // A null analyzer result becomes the same fallback used in onAnalyzeStep, with null quality,
    // which counts as step 0.
    private suspend fun analyzeQuality(bitmap: Bitmap): DocumentQualityAnalyzerResult {
        return withContext(backgroundDispatcher) {
            val result = documentQualityAnalyzer.analyzeOnBitmap(
                bitmap = bitmap,
                imageOrientation = 0
            )
            return@withContext result ?: DocumentQualityAnalyzerResult(
                isCorrect = false,
                quality = null,
                orientation = null,
                warnings = emptyList(),
                underlying = null
            )
        }
    }

    // Maps quality levels to 1 through 5 so they can be compared with minimumQuality.
    private fun DocumentQuality.toStep(): Int = when (this) {
        DocumentQuality.VERY_POOR -> 1
        DocumentQuality.POOR -> 2
        DocumentQuality.REASONABLE -> 3
        DocumentQuality.GOOD -> 4
        DocumentQuality.EXCELLENT -> 5
    }

    // Snapping is allowed only from guidance or scanning. In Common mode with no pages left, the
    // limit dialog is shown instead. In auto mode the shutter is blocked unless
    // enabledInAutoSnappingMode is set.
    override suspend fun toggleSnap() {
        if (steps.value !is ShowGuidance && steps.value !is Scanning) return
        if (cameraSession.cameraMode.value is CameraScreenMode.Common) {
            val freePagesAvailable = cameraSession.pagesLeftToScan() > 0
            if (!freePagesAvailable) {
                showLimitDialog()
                return
            }
        }

        if (autoSnappingEnabled.value && !config.bottomBar.shutterButton.enabledInAutoSnappingMode) return

        super.toggleSnap()
    }

    // Both buttons are hidden on the configured dialog object, so dismissal is the only exit, and
    // it navigates to review or submit.
    private suspend fun showLimitDialog() {
        cameraSession.showDialog(
            GalleroDialogHandler(
                dialog = config.limitReachedAlertDialog.apply {
                    actionButton.visible = false
                    cancelButton.visible = false
                },
                onDialogDismiss = { viewModelScope.launch { cameraSession.cameraNavigateReviewOrSubmit(null) } }
            )
        )
    }

    // Import is accepted only while the live preview is active.
    fun onImportClicked() {
        if (steps.value is Scanning || steps.value is ShowGuidance) {
            onAction(ImportClickAction)
        }
    }

    fun onPermissionDeny() {
        viewModelScope.launch { cameraSession.closeCamera() }
    }

    fun onSnapModeClicked() { onAction(SnapModeClickAction) }

    fun onAutoSnappingTriggered() {}

    // Snapping is accepted only in scanning or guidance. In ErrorLimitReached, the limit dialog is
    // shown again instead.
    fun onSnapClicked() {
        if (steps.value is Scanning || steps.value is ShowGuidance) {
            onAction(TakePictureClickAction)
        }
        if (steps.value == ErrorLimitReached) {
            viewModelScope.launch { showLimitDialog() }
        }
    }

    fun onTorchClicked() { onAction(FlashClickAction) }

    fun onPagesPreviewClicked() { onAction(ReviewClickAction) }

    fun onIntroIconClicked() {
        onAction(IntroClickAction)
    }

    fun dismissIntroDialog() {
        showIntroDialog.value = false
    }

    suspend fun showIntroDialog() {
        showIntroDialog.value = true
    }

    // Handles actions queued through onAction; unmatched actions are ignored here.
    override suspend fun processAction(action: UiAction) {
        when (action) {
            IntroClickAction -> showIntroDialog()
            // Review opens only when the document already has pages.
            ReviewClickAction -> if (cameraSession.document.pages.isNotEmpty()) {
                cameraSession.cameraNavigateReviewOrSubmit(null)
            }
            SnapModeClickAction -> {
                // Flipping this re-evaluates autoSnappingEnabled, drawPolygon and
                // isPolygonEnabled.
                _autoSnappingEnabled.value = !_autoSnappingEnabled.value
            }
            ImportClickAction -> cameraSession.importImages()
            else -> { }
        }
    }

    // A null URI, a null stream or a decode exception ends silently with no page. Imported pages
    // skip Saving, so there is no document scan, rotation or source, and they always go to
    // QualityAnalyze regardless of acknowledgement mode.
    private suspend fun handleImportedImages(imagesUri: Uri?) {
        imagesUri?.let { uri ->
            withContext(backgroundDispatcher) {
                val bitmap = try {
                    contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                } ?: return@withContext
                val page = addPage(bitmap)
                runDocumentQualityAnalyze(page)
            }
        }
    }

    // The animated feedback modes first show the page preview in ShowResult, which waits for
    // onResultShown. A missing preview or PageSnapFeedbackNone goes straight to Finalize.
    private fun finalizeAnimation(page: Page, imageOrientation: Int) {
        when (val snapFeedbackMode = config.captureFeedback.snapFeedbackMode) {
            is PageSnapCheckMarkAnimation,
            is PageSnapFunnelAnimation -> {
                val previewBitmap = page.documentPreviewImage
                if (previewBitmap != null) {
                    val pageSnapPreviewBitmap =
                        PreviewBitmap(previewBitmap, imageOrientation)
                    steps.value = ShowResult(pageSnapPreviewBitmap, page)
                } else steps.value = Finalize(page)
            }

            is PageSnapFeedbackNone -> {
                steps.value = Finalize(page)
            }
        }
    }

    // Volume keys trigger a snap when hardware capture is enabled and the shutter is allowed in
    // the current snap mode. Returning true consumes the key event.
    fun onKeyCode(keyEvent: KeyEvent): Boolean {
        if (config.cameraConfiguration.captureWithHardwareButtonsEnabled &&
            (!autoSnappingEnabled.value || config.bottomBar.shutterButton.enabledInAutoSnappingMode)
        ) {
            if (keyEvent.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyEvent.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                viewModelScope.launch {
                    toggleSnap()
                }
                return true
            }
        }
        return false
    }
}
