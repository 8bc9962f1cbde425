package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

internal class DetectedFrameHandler(
    private val viewModel: WorkflowCameraViewModel
) {

    fun handle(data: WorkflowFrameHandler.DetectedFrameData): Flow<Unit> {
        // Throws if the frame data has no step result, so callers must only pass frames that
        // produced one.
        val workflowStepResult = data.workflowStepResult!!
        val step = workflowStepResult.step
        // if we need to save any scanned frame along with detection results - save it to the cache:
        if (step.wantsVideoFramePage && viewModel.stepsCache.stepResults[step]?.videoFramePage == null && !step.wantsCapturedPage) {
            return viewModel.saveCameraFrame(data).flatMapConcat { page ->
                // ... and save the detection result, bound to this page:
                viewModel.saveDetectionResult(step, data, page)
            }
        }
        // Saved without a page when a frame is already cached, the step wants none, or it wants a
        // captured page.
        return viewModel.saveDetectionResult(step, data, null)
    }
}
