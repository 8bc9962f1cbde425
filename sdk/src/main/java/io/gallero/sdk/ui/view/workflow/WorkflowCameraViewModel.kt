/*
 * Drives a multi-step camera scanning workflow. Detection results from onNewDetectionResult go
 * through an actor that keeps only those for the current step, then through validateStepResult
 * into frameDataFlow. A collector started in init stores each accepted result, plus a saved camera
 * frame for document-page steps, in stepsCache on the background dispatcher. Snapped pictures
 * enter through pageSnapped. goToNextStepOrShowResult walks workflow.steps, and after the last
 * step it finalizes every stored page and navigates with the results. Several paths dereference
 * stepsCache.currentStep with !!, so setWorkflow is expected to run before frames or pictures
 * arrive.
 */
package io.gallero.sdk.ui.view.workflow

import android.graphics.Rect
import android.graphics.RectF

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.entity.workflow.ScanBarCodeWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanDisabilityCertificateWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanDocumentPageWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanMachineReadableZoneWorkflowStep
import io.gallero.sdk.ui.entity.workflow.ScanPayFormWorkflowStep
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowStepError
import io.gallero.sdk.ui.entity.workflow.WorkflowStepResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveCameraFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler.DetectedFrameData
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class WorkflowCameraViewModel(
        override val workflowScannersFactory: WorkflowScannersFactory,
        internal val saveTakenPictureUseCase: SaveTakenPictureUseCase,
        private val saveCameraFrameUseCase: SaveCameraFrameUseCase,
        private val workflowDetectionUseCase: WorkflowDetectionUseCase,
        internal val removeDraftPageUseCase: RemoveDraftPageUseCase,
        internal val finalizePagesUseCase: FinalizePagesUseCase,
        internal val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IWorkflowCameraView.ViewModel, Router {

    /**
     * Kept so that a new snap cancels the previous picture's processing before starting its own.
     */
    private var saveTakenPictureJob: Job? = null

    /**
     * The order of its steps decides which step comes next and the order in which results are
     * finalized.
     */
    internal var workflow = Workflow()
    /**
     * The single shared state of the workflow. It is read and written both by the background save
     * pipeline and by coroutines in viewModelScope.
     */
    internal val stepsCache = WorkflowStepsCache()

    /**
     * When true, onCancelClicked deletes all draft pages before navigating away.
     */
    private var cleanupOnCancel = true

    /**
     * Passed to saveCameraFrame when a document-page frame is stored.
     */
    private var imageScale: Float = 1f

    /**
     * Starts from the storage defaults and can be replaced through setDocumentImageSizeLimit.
     */
    private var documentImageSizeLimit: PageStorageProcessor.Configuration.Size =
            PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    internal val logger: Logger = LoggerProvider.getLogger()

    override val cameraOpened = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val shutterSoundEnabled = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override val ignoreBadAspectRatio = MutableStateFlow(false)
    /**
     * With replay 1 and DROP_OLDEST, tryEmit always succeeds, which restartCurrentStep relies on
     * outside a coroutine emit.
     */
    override val currentStep: MutableSharedFlow<WorkflowStep> = MutableSharedFlow(
            replay = 1,// any new subscription will get last emitted item
            extraBufferCapacity = 0,// only replayed items can be buffered (replay=1)
            onBufferOverflow = BufferOverflow.DROP_OLDEST// drop oldest extra item in case of buffer overflow
    )
    override val workflowStepError = MutableSharedFlow<WorkflowStepError>()
    override val errorProcessing = MutableStateFlow(false)
    /**
     * Has no replay or buffer, so an emit in validateStepResult suspends until the init collector
     * takes the item. Frames are therefore saved one at a time while the actor waits.
     */
    override val frameDataFlow = MutableSharedFlow<DetectedFrameData>()
    override val beepFlow = MutableSharedFlow<Unit>()

    /**
     * The actor handles queued frames one by one in arrival order. Every queued frame must carry a
     * workflowStepResult. A frame is dropped when no current step is set.
     */
    private val detectionResultQueue =
            viewModelScope.actor<DetectedFrameData> {
                for (detectedFrameData in channel) {
                    val detectedFrameStep = detectedFrameData.workflowStepResult!!.step
                    // results of steps other than the current one are dropped
                    stepsCache.currentStep?.let { if (it == detectedFrameStep) validateStepResult(detectedFrameData) }
                }
            }

    init {
        // flatMapConcat completes one frame's save flow before it takes the next frame. For
        // document-page steps the camera frame is saved first, and the resulting page becomes the
        // result's videoFramePage.
        frameDataFlow
                .flatMapConcat { detectedFrameData ->
                    val detectedFrameStep = detectedFrameData.workflowStepResult!!.step
                    val saveFlow = if (detectedFrameStep is ScanDocumentPageWorkflowStep) {
                        saveCameraFrame(detectedFrameData).flatMapConcat { framePage ->
                            saveDetectionResult(detectedFrameStep, detectedFrameData, framePage)
                        }
                    } else {
                        saveDetectionResult(detectedFrameStep, detectedFrameData)
                    }
                    // Handles a failed save for one frame by clearing the current step and
                    // re-emitting it, so the outer collection keeps running for later frames.
                    saveFlow.catch {
                        restartCurrentStep()
                        logger.logException(it)
                    }
                }
                .catch {
                    restartCurrentStep()
                    logger.logException(it)
                }
                .flowOn(dispatchersProvider.background)
                .launchIn(viewModelScope)

        // Each first-time result of a beepable step becomes a PlayBeep navigation event.
        beepFlow.onEach { navigate(WorkflowScannerNavigationEvent.PlayBeep) }
                .launchIn(viewModelScope)
    }

    private val routerDelegate = RouterImpl()
    override val navEvents: SharedFlow<Event> = routerDelegate.navEvents
    override suspend fun <T : Event> navigate(event: T) = routerDelegate.navigate(event)

    fun pause() {
        cameraOpened.value = false
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
    }

    override fun onCameraOpened() {
        pictureProcessing.value = false
    }

    /**
     * removeCachedPages launches its own coroutine, so Cancel is sent without waiting for the
     * deletions to finish.
     */
    override fun onCancelClicked() {
        viewModelScope.launch {
            if (cleanupOnCancel) {
                removeCachedPages()
            }
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    /**
     * Gathers both captured and video-frame pages of every stored result. Each deletion has its
     * own catch, so one failure is logged and the remaining pages are still removed.
     */
    internal fun removeCachedPages() {
        val pages = ArrayList<Page>()
        stepsCache.stepResults.forEach { (_, result) ->
            result.capturedPage?.let { pages.add(it) }
            result.videoFramePage?.let { pages.add(it) }
        }
        viewModelScope.launch {
            pages.forEach { page ->
                removeDraftPageUseCase.removeDraftPage(page)
                    .catch { logger.logException(it) }
                    .collect()
            }
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * The actor's channel has no buffer, so send suspends until the actor receives. A coroutine
     * per result keeps this caller from blocking.
     */
    override fun onNewDetectionResult(detectedFrameData: DetectedFrameData) {
        viewModelScope.launch {
            detectionResultQueue.send(detectedFrameData)
        }
    }

    override fun onErrorDialogClosed() {
        errorProcessing.value = false
    }

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio.value = ignoreBadAspectRatio
    }

    override fun setWorkflow(workflow: Workflow) {
        this.workflow = workflow
        // An existing current step is kept, so calling setWorkflow again does not reset progress.
        // On the first call the steps list must be non-empty, or first() throws.
        stepsCache.currentStep = stepsCache.currentStep ?: workflow.steps.first()
        viewModelScope.launch {
            currentStep.emit(stepsCache.currentStep!!)
        }
    }

    /**
     * Records the step's frame geometry, then beeps only for a beepable step's first result. The
     * new result replaces the old one but inherits its pages. Steps that do not want a captured
     * page advance immediately, while the others wait for pageSnapped.
     */
    internal fun saveDetectionResult(
            detectedFrameStep: WorkflowStep,
            detectedFrameData: DetectedFrameData,
            framePage: Page? = null
    ): Flow<Unit> {
        return flow {
            // Stored so that calculateFinderRectF can later map the finder rectangle against this
            // frame.
            stepsCache.stepFrameData[detectedFrameStep] = StepFrameData(detectedFrameData)

            val existingResult = stepsCache.stepResults[detectedFrameStep]
            if (existingResult == null && isBeepableStep(detectedFrameStep)) {
                beepFlow.emit(Unit)
            }
            // The incoming result object is mutated to carry the earlier pages. Without this,
            // pages stored by an earlier result would be dropped from cleanup and finalization.
            stepsCache.stepResults[detectedFrameStep] = if (existingResult != null) {
                detectedFrameData.workflowStepResult!!.apply {
                    capturedPage = existingResult.capturedPage
                    videoFramePage = existingResult.videoFramePage
                }
            } else {
                detectedFrameData.workflowStepResult!!
            }

            // Applied after the merge, so a freshly saved frame overrides the inherited
            // videoFramePage.
            framePage?.let { stepsCache.stepResults[detectedFrameStep]!!.videoFramePage = it }

            if (!detectedFrameStep.wantsCapturedPage) {
                goToNextStepOrShowResult()
            }
            emit(Unit)
        }
    }

    private fun isBeepableStep(detectedFrameStep: WorkflowStep) =
            with(detectedFrameStep) {
                !wantsCapturedPage
                        && (this is ScanMachineReadableZoneWorkflowStep
                        || this is ScanPayFormWorkflowStep
                        || this is ScanDisabilityCertificateWorkflowStep
                        || this is ScanBarCodeWorkflowStep)
            }

    /**
     * When no region of interest is set, the normalized full frame (0,0)-(1,1) is used for
     * cropping.
     */
    internal fun saveCameraFrame(detectedFrameData: DetectedFrameData) =
            with(detectedFrameData) {
                saveCameraFrameUseCase.saveCameraFrame(
                        frame,
                        frameWidth,
                        frameHeight,
                        frameOrientation,
                        imageScale,
                        workflowStepResult!!.step.requiredAspectRatios,
                        rectOfInterest
                                ?: RectF(0f, 0f, 1f, 1f),
                        documentImageSizeLimit
                )
            }

    /**
     * The branches are checked in order. A document-page step never reaches the later branches,
     * even when its detection is not OK. Any frame that matches no branch, or fails validation, is
     * silently ignored.
     */
    internal suspend fun validateStepResult(detectedFrameData: DetectedFrameData) {
        val workflowStepResult = detectedFrameData.workflowStepResult!!
        when {
            workflowStepResult.step is ScanDocumentPageWorkflowStep -> {
                if (detectedFrameData.detectionResult == DetectionResult.OK)
                    frameDataFlow.emit(detectedFrameData)
            }
            workflowStepResult.step.wantsCapturedPage &&
                    detectedFrameData.detectionResult == DetectionResult.OK -> {
                frameDataFlow.emit(detectedFrameData)
            }
            !workflowStepResult.step.wantsCapturedPage -> {
                // The handler is called with the base result type. A null return means no
                // validation error, and only then is the frame forwarded.
                @Suppress("UNCHECKED_CAST")
                val validation = workflowStepResult.step.workflowStepValidation as WorkflowStep.WorkflowStepValidationHandler<WorkflowStepResult>
                if (validation(workflowStepResult) == null)
                    frameDataFlow.emit(detectedFrameData)
            }
        }
    }

    /**
     * For steps without a captured page, the result was already stored by the frame pipeline, so a
     * snap just advances.
     */
    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        if (stepsCache.currentStep?.wantsCapturedPage == true) {
            storePageInDraftRepository(image, captureInfo)
        } else {
            goToNextStepOrShowResult()
        }
    }

    private fun storePageInDraftRepository(image: ByteArray, captureInfo: CaptureInfo) {
        saveTakenPictureJob?.cancel()
        // pictureProcessing stays true until restartCurrentStep or onCameraOpened clears it. A
        // null result stores nothing but still advances the workflow.
        saveTakenPictureJob = viewModelScope.launch {
            pictureProcessing.value = true
            detectOrSkip(image, captureInfo)
                .flowOn(dispatchersProvider.background)
                .catch { error ->
                    restartCurrentStep()
                    logger.logException(error)
                }
                .collect { stepResult ->
                    if (stepResult != null) {
                        stepsCache.stepResults[stepResult.step] = stepResult
                    }
                    goToNextStepOrShowResult()
                }
        }
    }

    /**
     * Clears errorProcessing after ERROR_PROCESSING_DELAY_IN_MS, which is 2000 ms.
     */
    internal fun disableErrorProcessingWithDelay() {
        viewModelScope.launch {
            delay(ERROR_PROCESSING_DELAY_IN_MS)
            errorProcessing.value = false
        }
    }

    /**
     * Capture steps run detection on the snapped image, using the finder rectangle mapped from the
     * last stored frame. Other steps re-emit the cached result, which may be null.
     */
    internal fun detectOrSkip(image: ByteArray, captureInfo: CaptureInfo): Flow<WorkflowStepResult?> =
            if (stepsCache.currentStep!!.wantsCapturedPage) {
                workflowDetectionUseCase.detect(
                        stepsCache.currentStep!!,
                        image,
                        captureInfo,
                        calculateFinderRectF()
                )
            } else {
                flowOf(stepsCache.currentStepResult())
            }

    /**
     * Each draft deletion is collected before the next one starts. After that, the step's result
     * and frame data are forgotten and the same step is re-emitted so the view starts it again.
     */
    internal suspend fun restartCurrentStep() {
        pictureProcessing.value = false
        stepsCache.currentStepResult()?.let { stepResult ->
            stepResult.videoFramePage?.let { videoFramePage ->
                removeDraftPageUseCase.removeDraftPage(videoFramePage)
                    .catch { logger.logException(it) }
                    .collect()
            }
            stepResult.capturedPage?.let { capturePage ->
                removeDraftPageUseCase.removeDraftPage(capturePage)
                    .catch { logger.logException(it) }
                    .collect()
            }
        }
        stepsCache.stepResults.remove(stepsCache.currentStep!!)
        stepsCache.stepFrameData.remove(stepsCache.currentStep!!)
        currentStep.tryEmit(stepsCache.currentStep!!)
    }

    companion object {
        const val ERROR_PROCESSING_DELAY_IN_MS = 2000L
    }

    /**
     * Normalizes the finder rectangle to 0..1 relative to the frame as displayed after rotation.
     * Example: a 1920x1080 frame at orientation 90 becomes 1080 wide and 1920 high, so finder
     * (108,480,972,1440) maps to (0.1,0.25,0.9,0.75). At 0 or 180 degrees, no swap happens.
     */
    private fun calculateFinderRectF(): RectF? {
        val frameData = stepsCache.currentStepFrameData() ?: return null
        val finderRect = frameData.finderRect ?: return null
        var rotatedFrameWidth = frameData.frameWidth
        var rotatedFrameHeight = frameData.frameHeight
        if (frameData.frameOrientation % 180 != 0) {
            rotatedFrameWidth = frameData.frameHeight
            rotatedFrameHeight = frameData.frameWidth
        }
        return RectF(
                finderRect.left.toFloat() / rotatedFrameWidth,
                finderRect.top.toFloat() / rotatedFrameHeight,
                finderRect.right.toFloat() / rotatedFrameWidth,
                finderRect.bottom.toFloat() / rotatedFrameHeight
        )
    }

    internal fun goToNextStepOrShowResult() {
        // If the current step is not in the list, indexOf returns -1 and the next step is
        // steps[0]. Example: with steps [A,B,C], current B moves to C, and current C leads to
        // finalization.
        val currentStateIndex = workflow.steps.indexOf(stepsCache.currentStep)
        if (currentStateIndex != workflow.steps.lastIndex) {
            stepsCache.currentStep = workflow.steps[currentStateIndex + 1]
            viewModelScope.launch { currentStep.emit(stepsCache.currentStep!!) }
        } else {
            finalizePagesAndShowResult()
        }
    }

    /**
     * Pages are collected in workflow order, and steps without a result are skipped. A
     * finalization error is only logged, so FinishWorkflow is still sent with the results.
     */
    private fun finalizePagesAndShowResult() {
        val pagesToFinalize = ArrayList<Page>()
        val results = workflow.steps.mapNotNull { stepsCache.stepResults[it] }
        results
            .forEach { result ->
                result.capturedPage?.let { pagesToFinalize.add(it) }
                result.videoFramePage?.let { pagesToFinalize.add(it) }
            }

        viewModelScope.launch {
            finalizePagesUseCase.finalizePages(pagesToFinalize)
                .flowOn(dispatchersProvider.background)
                .catch { logger.logException(it) }
                .collect()
            navigate(WorkflowScannerNavigationEvent.FinishWorkflow(workflow, results))
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled.value = shutterSoundEnabled
    }

    fun setImageScale(imageScale: Float) {
        this.imageScale = imageScale
    }

    fun setDocumentImageSizeLimit(documentImageSizeLimit: PageStorageProcessor.Configuration.Size) {
        this.documentImageSizeLimit = documentImageSizeLimit
    }

    fun setCleanupOnCancel(cleanupOnCancel: Boolean) {
        this.cleanupOnCancel = cleanupOnCancel
    }

    /**
     * Results and frame data are keyed by the step object in HashMaps, so lookups depend on
     * WorkflowStep's equals and hashCode.
     */
    internal data class WorkflowStepsCache(
            var currentStep: WorkflowStep? = null,
            val stepResults: HashMap<WorkflowStep, WorkflowStepResult> = HashMap(),
            val stepFrameData: HashMap<WorkflowStep, StepFrameData> = HashMap()
    ) {
        fun currentStepResult(): WorkflowStepResult? = stepResults[currentStep]

        fun currentStepFrameData(): StepFrameData? = stepFrameData[currentStep]
    }

    /**
     * A snapshot of a detected frame's geometry without its pixel data, kept per step for later
     * finder mapping.
     */
    internal data class StepFrameData(val frameOrientation: Int = 0,
                                      val frameWidth: Int = 0,
                                      val frameHeight: Int = 0,
                                      val finderRect: Rect? = null,
                                      val rectOfInterest: RectF? = null) {
        constructor(detectedFrameData: DetectedFrameData) : this(
                detectedFrameData.frameOrientation,
                detectedFrameData.frameWidth,
                detectedFrameData.frameHeight,
                detectedFrameData.finderRect,
                detectedFrameData.rectOfInterest
        )
    }
}
