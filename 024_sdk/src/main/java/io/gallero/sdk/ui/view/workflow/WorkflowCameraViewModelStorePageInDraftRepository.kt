/*
 * Processes one captured image for the current workflow step: it runs detection or skips it,
 * stores the result in the view model's steps cache, saves the picture, then records the saved
 * page and advances. Detection and saving run on the background dispatcher, while error handling
 * and collection run in the caller's context. The pictureProcessing flag is set before the flow
 * starts and is cleared only once a page is collected.
 */
package io.gallero.sdk.ui.view.workflow

import android.graphics.RectF

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.entity.workflow.BasicWorkflowStepResult
import io.gallero.sdk.ui.entity.workflow.WorkflowStepError
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn

/* ktlint-disable final-newline */
internal class WorkflowCameraViewModelStorePageInDraftRepository(private val viewModel: WorkflowCameraViewModel, private val image: ByteArray, private val captureInfo: CaptureInfo) {
    suspend operator fun invoke() {
            viewModel.pictureProcessing.value = true
            viewModel.detectOrSkip(image, captureInfo)
                .flatMapConcat { result ->
                    // Keep the pages already captured for this step when merging in a new detection result
                    result?.let {
                        // A new detection result replaces the cached entry but keeps the earlier
                        // captured and video-frame pages; with no cached entry, the result is
                        // stored as it is.
                        viewModel.stepsCache.currentStepResult()?.let { existingResult ->
                            it.apply {
                                capturedPage = existingResult.capturedPage
                                videoFramePage = existingResult.videoFramePage
                            }.also { result -> viewModel.stepsCache.stepResults[viewModel.stepsCache.currentStep!!] = result }
                        } ?: run {
                            viewModel.stepsCache.stepResults[viewModel.stepsCache.currentStep!!] = it
                        }
                    }
                    // Runs for every upstream emission, including a null result; with no frame
                    // data, the region of interest is the whole normalized image, RectF(0, 0, 1,
                    // 1).
                    viewModel.saveTakenPictureUseCase.saveTakenPicture(
                        image,
                        captureInfo,
                        imageScale = viewModel.imageScale,
                        requiredAspectRatios = viewModel.stepsCache.currentStep!!.requiredAspectRatios,
                        rectOfInterest = viewModel.stepsCache.currentStepFrameData()?.rectOfInterest ?: RectF(0f, 0f, 1f, 1f),
                        imageSizeLimit = viewModel.documentImageSizeLimit,
                    )
                }.flowOn(viewModel.dispatchersProvider.background)
                .catch {
                    (it as? WorkflowDetectionUseCase.InvalidDetectionResult)?.workflowStepError?.let { workflowStepError ->
                        viewModel.errorProcessing.value = true
                        // Only toast errors clear errorProcessing after a delay; other show modes
                        // leave it set. Exceptions without a step error skip this block and are
                        // only restarted and logged.
                        if (workflowStepError.showMode == WorkflowStepError.ShowMode.TOAST) {
                            viewModel.disableErrorProcessingWithDelay()
                        }
                        viewModel.workflowStepError.emit(workflowStepError)
                    }
                    viewModel.restartCurrentStep()
                    viewModel.logger.logException(it)
                }.collect { page ->
                    viewModel.stepsCache.currentStepResult()?.let {
                        it.capturedPage = page
                        viewModel.stepsCache.stepResults[viewModel.stepsCache.currentStep!!] = it
                    } ?: run {
                        viewModel.stepsCache.stepResults[viewModel.stepsCache.currentStep!!] = BasicWorkflowStepResult(viewModel.stepsCache.currentStep!!, page)
                    }
                    viewModel.pictureProcessing.value = false
                    // The page is stored before advancing, so the next step or the result screen
                    // sees it.
                    viewModel.goToNextStepOrShowResult()
                }
        }
    }
