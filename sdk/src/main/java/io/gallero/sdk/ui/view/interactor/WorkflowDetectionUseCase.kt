/*
 * Runs the scanner for the current workflow step on a captured image and checks its result, inside
 * a cold single-value flow. The factory supplies the scanner, and the step's own validation
 * handler judges the result. A non-null error is thrown as InvalidDetectionResult, so collectors
 * see a flow failure instead of a value.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.RectF
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowStepError
import io.gallero.sdk.ui.entity.workflow.WorkflowStepResult
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class WorkflowDetectionUseCase @Inject constructor(
    private val workflowScannersFactory: WorkflowScannersFactory
) {
    /**
     * The message is the error's localized description, and the error stays readable by the
     * catcher.
     */
    class InvalidDetectionResult(val workflowStepError: WorkflowStepError) : RuntimeException(workflowStepError.localizedDescription)

    fun detect(
        currentStep: WorkflowStep,
        image: ByteArray,
        captureInfo: CaptureInfo,
        finderRectF: RectF?
    ): Flow<WorkflowStepResult> = flow {

        val step = workflowScannersFactory.scannerForStep(currentStep)
        val stepResult = step.scanOnCapturedImage(image = image, imageOrientation = captureInfo.imageOrientation, finderRectF = finderRectF)
        /**
         * Type erasure means this cast is not checked when it runs.
         */
        @Suppress("UNCHECKED_CAST")
        val stepError = (currentStep.workflowStepValidation as WorkflowStep.WorkflowStepValidationHandler<WorkflowStepResult>).invoke(stepResult)
        if (stepError != null) {
            throw InvalidDetectionResult(stepError)
        }
        emit(stepResult)
    }.take(1)
}
