/*
 * Drives a camera screen that finds several objects in each snapped image and gathers them as
 * pages. Each snap goes to the detect-and-save use case, whose reactive result becomes a Flow
 * running on the Default dispatcher. Every result is appended to one shared list. In batch mode,
 * while the optional limit is not reached, the screen returns to capturing and shows the new
 * count; otherwise it navigates to finish with the gathered list. Cancel and save both stop any
 * running detection before navigating.
 */
package io.gallero.sdk.ui.view.multiple_objects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

class BusinessCardsScannerViewModel(
    override val scanner: MultipleObjectsDetector,
    private val detectSaveUseCase: DetectSaveMultipleObjectsUseCase
) : ViewModel(), IMultipleObjectsCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val batch = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    override val snappedObjectsCount = MutableStateFlow(0)

    override var shutterSoundEnabled = true

    private val logger: Logger by lazy { LoggerProvider.logger }

    private var maxNumberOfScannedObjectsConfiguration: Int? = null
    private val snappedObjects = mutableListOf<Page>()

    /**
     * Holds the latest detection pipeline; it is lateinit, so every cancel first checks
     * isInitialized, because reading it before the first snap throws.
     */
    private lateinit var savingJob: Job

    override fun onCancelClicked() {
        if (::savingJob.isInitialized) savingJob.cancel()
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onBatchModeClicked() {
        batch.value = !batch.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSaveClicked() {
        if (::savingJob.isInitialized) savingJob.cancel()
        viewModelScope.launch {
            saveAndExit()
        }
    }

    private suspend fun saveAndExit() {
        navigate(BusinessCardsScannerNavigationEvent.SaveAndFinish(snappedObjects))
    }

    override fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        viewModelScope.launch {
            pictureProcessing.value = true
            if (::savingJob.isInitialized) {
                savingJob.cancel()
            }
            // A new snap cancels the previous pipeline, so only the newest image's results are
            // handled; pages already added remain in the list.
            savingJob = detectSaveUseCase.detectAndSave(image, captureInfo).asFlow()
                .onEach { objects ->
                    snappedObjects.addAll(objects)
                    // A null limit means unlimited. With limit 3 and two pages stored, an image
                    // yielding two more gives size 4, and 4 < 3 is false, so it finishes with all
                    // four; the list is not trimmed to the limit.
                    val maxNumberOfObjectsNotReached =
                        maxNumberOfScannedObjectsConfiguration?.let { snappedObjects.size < it }
                            ?: true
                    // In batch mode keep scanning until the configured limit is reached
                    if (batch.value && maxNumberOfObjectsNotReached) {
                        // Only this branch clears the processing flag; on the finishing branch it
                        // stays true.
                        pictureProcessing.value = false
                        snappedObjectsCount.value = snappedObjects.size
                    } else {
                        navigate(BusinessCardsScannerNavigationEvent.SaveAndFinish(snappedObjects))
                    }
                }.catch { throwable ->
                    pictureProcessing.value = false
                    logger.logException(throwable)
                }.flowOn(Dispatchers.Default)
                .launchIn(viewModelScope)
        }
    }

    fun setMaxScannedObjects(maxCount: Int) {
        // Read again on each result, so a new limit applies from the next detection.
        maxNumberOfScannedObjectsConfiguration = maxCount
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setBatchEnabled(batchEnabled: Boolean) {
        batch.value = batchEnabled
    }

    override fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params) {
        scanner.setParams(params)
    }

}
