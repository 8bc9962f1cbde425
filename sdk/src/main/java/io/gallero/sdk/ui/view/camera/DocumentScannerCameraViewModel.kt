package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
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
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DocumentScannerCameraViewModel @Inject constructor(
    override val scanner: DocumentScanner,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
    private val removeDraftPageUseCase: RemoveDraftPageUseCase,
    private val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {

    private var saveTakenPictureJob: Job? = null
    private var maxNumberOfPages: Int? = null
    override var hardwareButtonKeyCode: Int? = null

    private val logger: Logger = LoggerProvider.getLogger()

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val snappedPages = MutableStateFlow(emptyList<Page>())
    override val autoSnapping = MutableStateFlow(true)
    /**
     * With no replay or buffer, emit suspends until current subscribers take the value. A status
     * emitted while nothing is collecting is dropped.
     */
    override val detectionStatus = MutableSharedFlow<DocumentDetectionStatus>()
    override val forceUserGuidance = MutableStateFlow(false)
    override val requiredAspectRatio = MutableStateFlow(emptyList<AspectRatio>())
    override val shutterSoundEnabled = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override val multiPage = MutableStateFlow(false)
    override val ignoreOrientationMistmatch = MutableStateFlow(false)
    override var shutterButtonHidden = false
    /**
     * Starts collecting only once it has its first subscriber and reports 0 until then.
     */
    override val snappedPagesCount = snappedPages
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)
    override val parametricFilter = MutableStateFlow<ParametricFilter?>(null)

    override val autosnapSensitivity = MutableStateFlow(null as Float?)
    /**
     * Same as detectionStatus: a snap request emitted with no collector is lost.
     */
    override val snapEvent = MutableSharedFlow<Unit>()

    /**
     * Applies the default scores to the scanner when the view model is built. They pass through
     * the same range checks as caller-supplied values.
     */
    init {
        // set initial scores
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    /**
     * Only marks the camera as closed, which turns flash toggles into no-ops.
     */
    fun pause() {
        cameraOpened.value = false
    }

    override fun onCameraOpened() {
        // Camera is ready, so no picture is being processed anymore
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // The removal flow is collected to completion before navigating, so the draft pages
            // are deleted before the screen is cancelled.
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
        // camera must be opened to switch the flash on/off
        if (!cameraOpened.value) return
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
            var finalizeFailed = false
            finalizePagesUseCase
                .finalizePages(snappedPages.value)
                .catch {
                    finalizeFailed = true
                    logger.logException(it)
                    removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
                    navigate(CommonNavigationEvent.Cancel)
                }
                .collect()
            if (finalizeFailed) return@launch

            navigate(
                DocumentScannerNavigationEvent.CloseSnapping(
                    snappedPages = snappedPages.value,
                    flashEnabled = flash.value,
                    multiPageEnabled = multiPage.value,
                    autoSnappingEnabled = autoSnapping.value
                )
            )
        }
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set before saving starts. It is cleared when multi-page capture continues, when saving
        // fails, or when the camera reports it is open again.
        pictureProcessing.value = true
        storePageInDraftRepository(image, captureInfo)
    }

    /**
     * Starts from the storage processor's default configuration until setDocumentImageSizeLimit
     * replaces it.
     */
    private var documentImageSizeLimit: PageStorageProcessor.Configuration.Size =
        PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit
    private var imageScale: Float = 1f

    private fun storePageInDraftRepository(image: ByteArray, captureInfo: CaptureInfo) {
        // A new snap cancels a save still in progress, so the earlier picture may never reach the
        // draft pages; only the latest capture is kept.
        saveTakenPictureJob?.cancel()
        saveTakenPictureJob = viewModelScope.launch {
            saveTakenPictureUseCase
                .saveTakenPicture(
                    image = image,
                    captureInfo = captureInfo,
                    imageScale = imageScale,
                    documentImageSizeLimit = documentImageSizeLimit
                )
                .map { originalPage ->
                    val selectedFilter = parametricFilter.value
                    // Recently taken page can have selected filter.
                    // In this case selected filter should be applied.
                    val filteredPage = if (selectedFilter != null) {
                        filterDraftDocumentPageUseCase
                            .applyFilter(page = originalPage, parametricFilter = selectedFilter)
                            // Fall back to the unfiltered page if filtering yields nothing.
                            ?: originalPage
                    } else {
                        originalPage
                    }

                    // The page is appended before the limit check, so the size below already
                    // counts it. With a maximum of 3, the third page gives 3 < 3, which is false,
                    // and the pages are finalized.
                    snappedPages.value += filteredPage

                    // A null maximum means no page limit.
                    val pageCountAllowsSnap = maxNumberOfPages?.let { max ->
                        snappedPages.value.size < max
                    } ?: true
                    // In single-page mode the first stored page always finalizes and closes the
                    // screen. In multi-page mode capturing continues until the limit is reached.
                    if (multiPage.value && pageCountAllowsSnap) {
                        pictureProcessing.value = false
                    } else {
                        finalizePagesAndClose()
                    }
                }
                .flowOn(dispatchersProvider.background)
                .catch {
                    pictureProcessing.value = false
                    logger.logException(it)
                }
                .collect()
        }
    }

    /**
     * Sets the autoSnapping to provided value.
     * @param autoSnappingEnabled 'true' if the autoSnapping should be enabled, 'false' if it should be disabled.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        autoSnapping.value = autoSnappingEnabled
    }

    /**
     * Sets user guidance to provided value.
     * @param forceUserGuidance 'true' if the user guidance should be shown, 'false' if it should be hidden.
     */
    fun setForceUserGuidance(forceUserGuidance: Boolean) {
        this.forceUserGuidance.value = forceUserGuidance
    }

    /**
     * Sets parametric image filters for taken pictures.
     * @param parametricFilter It must contain the filter to be applied.
     */
    fun setParametricFilter(parametricFilter: ParametricFilter) {
        this.parametricFilter.value = parametricFilter
    }

    /**
     * Sets the flashEnabled to provided value.
     * @param flashEnabled 'true' if the flash should be enabled, 'false' if it should be disabled.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    /**
     * Sets the shutter sound to provided value.
     *
     * @param shutterSoundEnabled is a boolean that determines if shutter sound is enabled.
     */
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled.value = shutterSoundEnabled
    }

    /**
     * Sets the multiPage to provided value.
     *
     * @param multiPageEnabled is a boolean that determines if the camera should take multiple pages after camera was opened.
     */
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        multiPage.value = multiPageEnabled
    }

    /**
     * Checked only after a page is added, so a value of 0 or 1 ends capture after the first page.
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
     * Sets the acceptedAngleScore to provided value.
     * @param acceptedAngleScore The minimum accepted angle score of the detected document.
     * Must be in the range of 0 - 100.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Out-of-range values throw IllegalArgumentException. The fractional part is then dropped
        // by toInt, so 75.9 is stored as 75.
        require(acceptedAngleScore in 0.0..100.0) {
            "Invalid acceptedAngleScore value."
        }

        // The current parameters are copied so that only this one field changes and values set by
        // the other setters are kept.
        scanner.setConfiguration(scanner.copyCurrentConfiguration().also { it.parameters =
            it.parameters.copy(
                acceptedAngleScore = acceptedAngleScore.toInt()
            )
        })
    }

    /**
     * Sets the acceptedSizeScore to provided value.
     * @param acceptedSizeScore The minimum accepted size of document in the camera preview.
     * Must be in the range of 0 - 100.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        require(acceptedSizeScore in 0.0..100.0) {
            "Invalid acceptedSizeScore value."
        }

        scanner.setConfiguration(scanner.copyCurrentConfiguration().also { it.parameters =
            it.parameters.copy(
                acceptedSizeScore = acceptedSizeScore.toInt()
            )
        })
    }

    /**
     * Sets the acceptedBrightnessThreshold to provided value.
     * @param acceptedBrightnessThreshold The acceptable brightness threshold of the camera preview.
     * Must be in the range of 0 - 255.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        // Same rules as the score setters, but the range is 0 to 255.
        require(acceptedBrightnessThreshold in 0.0..255.0) {
            "Invalid acceptedBrightnessThreshold value."
        }

        scanner.setConfiguration(scanner.copyCurrentConfiguration().also { it.parameters =
            it.parameters.copy(
                acceptedBrightnessThreshold = acceptedBrightnessThreshold.toInt()
            )
        })
    }

    /**
     * Sets the aspectRatio to provided values.
     * @param requiredAspectRatios The list of required aspect ratios of the document.
     */
    fun setRequiredAspectRatio(requiredAspectRatios: List<AspectRatio>) {
        // Keeps the exposed state in step with what the scanner is given.
        requiredAspectRatio.value = requiredAspectRatios

        scanner.setConfiguration(scanner.copyCurrentConfiguration().also { it.parameters =
            it.parameters.copy(aspectRatios = requiredAspectRatios)
        })
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autosnapSensitivity.value = sensitivity
    }

    fun onKeyEvent(keyCode: Int): Boolean {
        // Without a configured key code no key is consumed, so the event stays with the caller.
        if (hardwareButtonKeyCode == null) return false
        return if (keyCode == hardwareButtonKeyCode) {
            // emit suspends, so it runs in a coroutine and the key handler can return at once.
            viewModelScope.launch {
                snapEvent.emit(Unit)
            }
            true
        } else false
    }

    override fun setIgnoreOrientationMistmatch(ignoreOrientationMistmatch: Boolean) {
        this.ignoreOrientationMistmatch.value = ignoreOrientationMistmatch

        scanner.setConfiguration(scanner.copyCurrentConfiguration().also { it.parameters =
            it.parameters.copy(ignoreOrientationMismatch = ignoreOrientationMistmatch)
        })
    }

    override fun updateScanningStatus(status: DocumentDetectionStatus) {
        viewModelScope.launch {
            detectionStatus.emit(status)
        }
    }

    companion object {
        const val DEFAULT_ACCEPTED_ANGLE_SCORE = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE = 80.0
    }
}
