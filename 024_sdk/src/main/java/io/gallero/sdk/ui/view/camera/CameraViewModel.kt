/*
 * Backs a document camera screen: it exposes camera toggles and snapped pages as StateFlows for
 * the view to observe, and it turns each snapped image into a stored page. pageSnapped marks the
 * screen busy, then storePageInDraftRepository saves the picture, applies the chosen filter and
 * appends the result to snappedPages. After each page the screen either closes through
 * finalizePagesAndClose or clears pictureProcessing so another shot can be taken. Cancel deletes
 * every draft page before navigating away. The init block pushes default detector scores through
 * the same range-checked setters that callers use.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FilterDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

class CameraViewModel @Inject constructor(
    override val scanner: ContourDetector,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    internal val filterDocumentPageUseCase: FilterDocumentPageUseCase,
    internal val removeDraftPageUseCase: RemoveDraftPageUseCase,
    internal val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {

    /**
     * Holds the single in-flight save, so a new snap cancels the save of the previous one.
     */
    private var saveTakenPictureJob: Job? = null

    /**
     * Null means no page limit, and the limit is only checked in multi-page mode.
     */
    private var maxNumberOfPages: Int? = null
    private var imageScale: Float = 1f
    private var documentImageSizeLimit: PageStorageProcessor.Configuration.Size =
        PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    internal val logger: Logger = LoggerProvider.getLogger()

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val snappedPages = MutableStateFlow(listOf<Page>())
    override val autoSnapping = MutableStateFlow(true)
    override val shutterSoundEnabled = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override val multiPage = MutableStateFlow(false)
    override val ignoreBadAspectRatio = MutableStateFlow(false)
    override var shutterButtonHidden: Boolean = false

    /**
     * Lazily starts mapping on the first collector and then keeps running in viewModelScope, so it
     * reports 0 until someone collects it.
     */
    override val snappedPagesCount: StateFlow<Int> =
        snappedPages
            .map { pages -> pages.size }
            .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    override val imageFilterType = MutableStateFlow(ImageFilterType.NONE)
    override val autosnapSensitivity = MutableStateFlow<Float?>(null)

    init {
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    fun pause() {
        cameraOpened.value = false
    }

    /**
     * Clears the busy flag when the camera (re)opens, so the shutter is not left blocked after an
     * interrupted save.
     */
    override fun onCameraOpened() {
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        // The removal flow is fully collected before navigate runs, so drafts are deleted before
        // Cancel is sent.
        viewModelScope.launch {
            removeDraftPageUseCase
                .removeDraftPages(snappedPages.value)
                .collect {}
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

    /**
     * catch only sees failures from finalizePages, so a local flag records the failure and skips
     * the normal close. Success sends CloseSnapping with the current pages, and failure removes
     * drafts and sends Cancel instead.
     */
    internal fun finalizePagesAndClose() {
        viewModelScope.launch {
            var finalizeFailed = false
            finalizePagesUseCase
                .finalizePages(snappedPages.value)
                .catch { throwable ->
                    finalizeFailed = true
                    logger.logException(throwable)
                    // collect() suspends until every draft is removed, so navigation happens
                    // afterwards.
                    removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
                    navigate(CommonNavigationEvent.Cancel)
                }.collect()
            if (!finalizeFailed) {
                navigate(DocumentScannerNavigationEvent.CloseSnapping(snappedPages.value))
            }
        }
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        storePageInDraftRepository(image, captureInfo)
    }

    private fun storePageInDraftRepository(image: ByteArray, captureInfo: CaptureInfo) {
        saveTakenPictureJob?.cancel()
        // flowOn moves only saveTakenPicture to the background dispatcher. The filter step, the
        // list update and the close decision run on the viewModelScope dispatcher.
        saveTakenPictureJob = viewModelScope.launch {
            saveTakenPictureUseCase
                .saveTakenPicture(
                    image,
                    captureInfo,
                    imageScale,
                    documentImageSizeLimit = documentImageSizeLimit
                )
                .flowOn(dispatchersProvider.background)
                .flatMapConcat {
                    // The filter is read when the saved page arrives, not at snap time. For NONE,
                    // the saved page passes through unchanged.
                    imageFilterType.value.takeIf { it != ImageFilterType.NONE }?.let { imageFilter ->
                        filterDocumentPageUseCase.applyFilter(it, imageFilter)
                    } ?: flowOf(it)
                }
                .onEach {
                    // Copying into a new list gives StateFlow a non-equal value. Reassigning the
                    // same mutated instance would not emit.
                    snappedPages.value = snappedPages.value
                        .toMutableList()
                        .apply {
                            add(it)
                        }
                    // Examples: with multiPage off, the screen closes after the first page; with
                    // multiPage on and max 3, the third page gives size 3 >= 3 and closes; with
                    // max null, snapping continues. On close, pictureProcessing stays true.
                    if (!multiPage.value || (maxNumberOfPages != null && snappedPages.value.size >= maxNumberOfPages!!)) {
                        finalizePagesAndClose()
                    } else {
                        pictureProcessing.value = false
                    }
                }
                .catch { throwable ->
                    pictureProcessing.value = false
                    logger.logException(throwable)
                }.collect()
        }
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        autoSnapping.value = autoSnappingEnabled
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        this.imageFilterType.value = imageFilterType
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled.value = shutterSoundEnabled
    }

    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        multiPage.value = multiPageEnabled
    }

    /**
     * No validation here: a limit of 0 closes after the first multi-page snap, because size 1 >=
     * 0.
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

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Both bounds are inclusive, and an out-of-range value throws IllegalArgumentException
        // before the detector is touched.
        require(acceptedAngleScore in 0.0..100.0) { "Invalid acceptedAngleScore value." }
        scanner.setAcceptedAngleScore(acceptedAngleScore)
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        require(acceptedSizeScore in 0.0..100.0) { "Invalid acceptedSizeScore value." }
        scanner.setAcceptedSizeScore(acceptedSizeScore)
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autosnapSensitivity.value = sensitivity
    }

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio.value = ignoreBadAspectRatio
    }

    companion object {
        /**
         * Applied to the detector in init, so they hold until a caller overrides them.
         */
        const val DEFAULT_ACCEPTED_ANGLE_SCORE = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE = 80.0
    }
}
