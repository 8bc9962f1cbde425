/*
 * Backs a document camera screen. It exposes the screen state as flows, turns each captured image
 * into a stored draft page (optionally filtered) and appends it to snappedPages. After each page
 * it either keeps the camera ready for another shot or finalizes all pages and navigates away.
 * Cancelling deletes the drafts before navigating. The public setters configure capture behaviour,
 * and init pushes the default angle and size scores into the contour detector.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class DocumentScannerCameraViewModel @Inject constructor(
    override val scanner: ContourDetector,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    internal val filterDocumentPageUseCase: FilterDocumentPageUseCase,
    internal val removeDraftPageUseCase: RemoveDraftPageUseCase,
    internal val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider,
) : ICameraView.ViewModel, ViewModel(), Router by RouterImpl() {

    /**
     * Holds the current save pipeline, so that a new snap can cancel a save that is still running.
     */
    private var saveTakenPictureJob: Job? = null
    /**
     * Null means there is no page limit. It is only read after a page has been added.
     */
    private var maxNumberOfPages: Int? = null
    private var imageScale = 1f
    private var documentImageSizeLimit: PageStorageProcessor.Configuration.Size =
        PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    internal val logger: Logger = LoggerProvider.getLogger()

    // START: State
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val snappedPages = MutableStateFlow(listOf<Page>())
    override val autoSnapping = MutableStateFlow(true)
    override val shutterSoundEnabled = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override val multiPage = MutableStateFlow(false)
    override val ignoreBadAspectRatio = MutableStateFlow(false)
    /**
     * Derived from snappedPages. With Lazily it starts on the first collector and reports 0 until
     * then.
     */
    override val snappedPagesCount =
        snappedPages.map { it.size }.stateIn(viewModelScope, SharingStarted.Lazily, initialValue = 0)
    override val imageFilterType: MutableStateFlow<ImageFilterType> = MutableStateFlow(ImageFilterType.NONE)
    override val autosnapSensitivity = MutableStateFlow<Float?>(null)
    override val snapEvent = MutableSharedFlow<Unit>()
    override var shutterButtonHidden: Boolean = false
    override var hardwareButtonKeyCode: Int? = null
// END: State

    init {
        // Goes through the validating setters, so the defaults (75 and 80) reach the scanner as
        // soon as the ViewModel is created.
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCameraOpened() {
        // Clears the flag that pageSnapped sets.
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // collect() suspends until every draft is removed, so Cancel is only emitted after the
            // deletion has finished.
            removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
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

    internal fun finalizePagesAndClose() {
        viewModelScope.launch {
            // The catch operator swallows the error and lets the flow complete normally. Without
            // this flag the code would go on to emit CloseSnapping right after Cancel.
            var finalizeFailed = false
            finalizePagesUseCase.finalizePages(snappedPages.value)
                .catch {
                    finalizeFailed = true
                    logger.logException(it)
                    // On a finalize failure the drafts are discarded and the flow ends in Cancel
                    // instead.
                    removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
                    navigate(CommonNavigationEvent.Cancel)
                }.collect()
            if (finalizeFailed) return@launch
            // Passes the list as it is at this moment.
            navigate(DocumentScannerNavigationEvent.CloseSnapping(snappedPages.value))
        }
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set before saving starts. It is cleared in onEach when more pages may follow, or in
        // catch on error. When the scanner finalizes, it stays true.
        pictureProcessing.value = true
        storePageInDraftRepository(image, captureInfo)
    }

    private fun storePageInDraftRepository(image: ByteArray, captureInfo: CaptureInfo) {
        // Cancels a previous save that has not finished, so its page is never added.
        saveTakenPictureJob?.cancel()
        saveTakenPictureJob = viewModelScope.launch {
            // flowOn moves only the upstream save onto the background dispatcher. The filter step
            // and onEach run in viewModelScope's context. When the filter is NONE, the saved page
            // passes through unchanged via flowOf.
            saveTakenPictureUseCase.saveTakenPicture(
                image = image,
                captureInfo = captureInfo,
                imageScale = imageScale,
                documentImageSizeLimit = documentImageSizeLimit,
            ).flowOn(dispatchersProvider.background)
                .flatMapConcat { page ->
                    imageFilterType.value.takeIf { it != ImageFilterType.NONE }?.let { imageFilterType ->
                        filterDocumentPageUseCase.applyFilter(page, imageFilterType)
                    } ?: flowOf(page)
                }
                .onEach { newPage ->
                    snappedPages.value = snappedPages.value.toMutableList().apply { add(newPage) }
                    // Example: multiPage is on and maxNumberOfPages is 3. After the third page, 3
                    // < 3 is false, so the pages are finalized. With multiPage off, the first page
                    // always finalizes.
                    val maxPages = maxNumberOfPages
                    val canAddMorePages = maxPages == null || snappedPages.value.size < maxPages
                    if (!multiPage.value || !canAddMorePages) {
                        finalizePagesAndClose()
                    } else {
                        pictureProcessing.value = false
                    }
                }.catch {
                    // Catches failures from saving, filtering or onEach. A page that failed to
                    // save or filter is not added, and the camera becomes ready again.
                    pictureProcessing.value = false
                    logger.logException(it)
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
     * The value is not validated. With 0, the first page already fails size < maxPages and
     * triggers finalize.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        this.maxNumberOfPages = maxNumberOfPages
    }

    fun setImageScale(imageScale: Float) {
        // Read when the next picture is saved. Changing it does not affect a save already in
        // progress.
        this.imageScale = imageScale
    }

    fun setDocumentImageSizeLimit(documentImageSizeLimit: PageStorageProcessor.Configuration.Size) {
        this.documentImageSizeLimit = documentImageSizeLimit
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Only values from 0 to 100 inclusive are accepted. Anything else throws
        // IllegalArgumentException before the scanner is touched.
        require(!(acceptedAngleScore < 0) && !(acceptedAngleScore > 100)) { "Invalid acceptedAngleScore value." }
        scanner.setAcceptedAngleScore(acceptedAngleScore)
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        require(!(acceptedSizeScore < 0) && !(acceptedSizeScore > 100)) { "Invalid acceptedSizeScore value." }
        scanner.setAcceptedSizeScore(acceptedSizeScore)
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autosnapSensitivity.value = sensitivity
    }

    /**
     * Returns true when the key is consumed as a shutter press. The emit runs in a coroutine
     * because it suspends. With this SharedFlow's default settings, an event is dropped if no
     * collector is subscribed.
     */
    fun onKeyEvent(keyCode: Int): Boolean {
        // A null hardwareButtonKeyCode never equals an Int, so every key returns false until a
        // code is set.
        if (keyCode == hardwareButtonKeyCode) {
            viewModelScope.launch { snapEvent.emit(Unit) }
            return true
        }
        return false
    }

    companion object {
        /**
         * Defaults applied in init. They lie within the 0 to 100 range that the setters enforce.
         */
        const val DEFAULT_ACCEPTED_ANGLE_SCORE = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE = 80.0
    }

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        // This only updates the state flow; no other code in this class reads it.
        this.ignoreBadAspectRatio.value = ignoreBadAspectRatio
    }
}
