/*
 * View model for the document-scanning camera screen: it exposes the screen's state as flows for
 * the camera view to observe, and it turns snapped images into stored draft pages. pageSnapped
 * sets pictureProcessing and starts a background save. Each saved page is appended to
 * snappedPages, and in single-page mode, or once the page limit is reached, finalizePagesAndClose
 * finalizes the pages and then navigates with CloseSnapping. Cancelling removes the draft pages
 * before navigating with Cancel. Image scale, size limit and page limit are read only when a save
 * runs, so set them before snapping.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Navigation calls such as navigate are delegated to a RouterImpl instance created along with this
 * view model.
 */
class DocumentScannerCameraViewModel @Inject constructor(
    override val scanner: ContourDetector,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
    private val removeDraftPageUseCase: RemoveDraftPageUseCase,
    private val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {

    /**
     * Holds only the latest save, because each new snap cancels the one before it.
     */
    private var saveTakenPictureJob: Job? = null

    /**
     * Null means no page limit. The limit is only checked in multi-page mode.
     */
    private var maxNumberOfPages: Int? = null

    /**
     * While null, onKeyEvent consumes no key at all.
     */
    override var hardwareButtonKeyCode: Int? = null

    /**
     * Passed to the save use case when a save starts, so a change only affects later snaps.
     */
    private var imageScale: Float = 1.0f
    private var documentImageSizeLimit: PageStorageProcessor.Configuration.Size =
        PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    override var shutterButtonHidden: Boolean = false
        set(value) {
            field = value
        }

    private val logger: Logger = LoggerProvider.getLogger()

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val stopNewFrames = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val snappedPages: MutableStateFlow<List<Page>> = MutableStateFlow(emptyList())

    override val autoSnapping: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * A MutableSharedFlow with no replay and no buffer, so a status emitted while nobody collects
     * is lost, and emit suspends until collectors take it.
     */
    override val detectionStatus: MutableSharedFlow<DetectionStatus> = MutableSharedFlow()

    override val forceUserGuidance: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val requiredAspectRatio: MutableStateFlow<List<AspectRatio>> =
        MutableStateFlow(emptyList())

    override val shutterSoundEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * True from a snap until that save finishes or fails, or until the camera reports it has
     * opened.
     */
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val multiPage: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val ignoreBadAspectRatio: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Lazily starts mapping at the first subscriber and keeps going for the life of
     * viewModelScope. It reads 0 until then.
     */
    override val snappedPagesCount: StateFlow<Int> = snappedPages
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    override val imageFilterType: MutableStateFlow<ImageFilterType> =
        MutableStateFlow(ImageFilterType.NONE)

    override val autosnapSensitivity: MutableStateFlow<Float?> = MutableStateFlow(null)

    /**
     * Fired by onKeyEvent when the configured hardware key is pressed.
     */
    override val snapEvent: MutableSharedFlow<Unit> = MutableSharedFlow()

    /**
     * Runs after the property initializers, so the scanner always starts with 75 and 80. Both lie
     * within 0..100, so neither call throws.
     */
    init {
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCameraOpened() {
        // Clears a processing flag that could otherwise stay true if the camera was reopened while
        // a save was pending.
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // collect() suspends until draft removal completes, so navigation happens only after
            // the drafts are gone.
            removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onAutoSnappingClicked() {
        autoSnapping.value = !autoSnapping.value
    }

    override fun onMultiPageClicked() {
        multiPage.value = !multiPage.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSavePagesClicked() {
        finalizePagesAndClose()
    }

    override fun onFinishCurrentState() {
        finalizePagesAndClose()
    }

    private fun finalizePagesAndClose() {
        viewModelScope.launch {
            // Errors from finalizing are logged and swallowed, so the screen still closes with
            // whatever pages it holds.
            finalizePagesUseCase.finalizePages(snappedPages.value)
                .catch { e -> logger.logException(e) }
                .collect()
            // Passes a snapshot of the pages and the three toggles as they are when finalizing
            // ends.
            navigate(
                DocumentScannerNavigationEvent.CloseSnapping(
                    snappedPages.value,
                    flash.value,
                    multiPage.value,
                    autoSnapping.value,
                )
            )
        }
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set before the save starts so the UI can show processing at once.
        pictureProcessing.value = true
        storePageInDraftRepository(image, captureInfo)
    }

    private fun storePageInDraftRepository(image: ByteArray, captureInfo: CaptureInfo) {
        // If two snaps arrive quickly, the first save is cancelled, and its page may never reach
        // snappedPages.
        saveTakenPictureJob?.cancel()
        saveTakenPictureJob = viewModelScope.launch {
            saveTakenPictureUseCase.saveTakenPicture(
                cameraPreviewImage = image,
                previewCaptureInfo = captureInfo,
                imageScale = imageScale,
                sizeConfiguration = documentImageSizeLimit
            )
                .map { page ->
                    snappedPages.value = snappedPages.value + page
                    // This block runs on the background dispatcher, because flowOn applies to the
                    // operators above it.
                    pictureProcessing.value = false
                    // Close the scanner after a single page, or once the page limit is reached
                    val maxPages = maxNumberOfPages
                    // Example: with multiPage true and a limit of 3, the third page gives size 3
                    // >= 3 and the screen closes. With multiPage false it closes after the first
                    // page, whatever the limit.
                    if (!multiPage.value || (maxPages != null && snappedPages.value.size >= maxPages)) {
                        finalizePagesAndClose()
                    }
                }
                .flowOn(dispatchersProvider.background)
                .catch { e ->
                    logger.logException(e)
                    // A failed save adds no page and only resets the processing flag.
                    pictureProcessing.value = false
                }
                .collect()
        }
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        this.autoSnapping.value = autoSnappingEnabled
    }

    fun setForceUserGuidance(forceUserGuidance: Boolean) {
        this.forceUserGuidance.value = forceUserGuidance
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        this.imageFilterType.value = imageFilterType
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        this.flash.value = flashEnabled
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled.value = shutterSoundEnabled
    }

    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        this.multiPage.value = multiPageEnabled
    }

    /**
     * There is no way to clear the limit back to null through this setter.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        this.maxNumberOfPages = maxNumberOfPages
    }

    fun setImageScale(imageScale: Float) {
        this.imageScale = imageScale
    }

    fun setDocumentImageSizeLimit(documentImageSizeLimit: PageStorageProcessor.Configuration.Size) {
        this.documentImageSizeLimit = documentImageSizeLimit
    }

    /**
     * Sets the accepted angle score of the scanner.
     * @param acceptedAngleScore The angle score, between 0 and 100.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The bounds are inclusive: 0.0 and 100.0 are accepted, while 100.5 or -1.0 throw.
        if (acceptedAngleScore < 0.0 || acceptedAngleScore > 100.0) {
            throw IllegalArgumentException("Invalid acceptedAngleScore value.")
        }
        // Writes directly into the injected detector, so the value takes effect on the detector
        // itself, not on a copy in this view model.
        scanner.acceptedAngleScore = acceptedAngleScore
    }

    /**
     * Sets the accepted size score of the scanner.
     * @param acceptedSizeScore The size score, between 0 and 100.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        if (acceptedSizeScore < 0.0 || acceptedSizeScore > 100.0) {
            throw IllegalArgumentException("Invalid acceptedSizeScore value.")
        }
        scanner.acceptedSizeScore = acceptedSizeScore
    }

    fun setRequiredAspectRatio(requiredPageAspectRatios: List<AspectRatio>) {
        requiredAspectRatio.value = requiredPageAspectRatios
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autosnapSensitivity.value = sensitivity
    }

    fun onKeyEvent(keyCode: Int): Boolean {
        // Returning false lets the caller handle keys this screen does not claim.
        val hardwareButtonKeyCode = hardwareButtonKeyCode ?: return false
        if (keyCode != hardwareButtonKeyCode) return false
        // emit suspends, so it runs in a coroutine and the key can be reported as consumed at
        // once.
        viewModelScope.launch {
            snapEvent.emit(Unit)
        }
        return true
    }

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio.value = ignoreBadAspectRatio
    }

    /**
     * Each status is emitted in its own coroutine, so this method never blocks the caller.
     */
    override fun updateDetectionStatus(status: DetectionStatus) {
        viewModelScope.launch {
            detectionStatus.emit(status)
        }
    }

    companion object {
        /**
         * Applied to the scanner in init. Callers can override them with the setters above.
         */
        const val DEFAULT_ACCEPTED_ANGLE_SCORE = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE = 80.0
    }
}
