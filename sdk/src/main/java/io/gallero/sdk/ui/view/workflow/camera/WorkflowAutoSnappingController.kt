/*
 * Hooks workflow frame detection into contour-based auto-snapping for a camera view. Construction
 * registers the frame handler on the camera view and subscribes to its results. While the
 * controller is resumed, each successful frame whose workflow step wants a captured page is handed
 * to trySnap with its detection result and polygon. detach only unsubscribes the result listener;
 * the frame handler stays on the camera view.
 */
package io.gallero.sdk.ui.view.workflow.camera

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.autosnapping.BaseContourAutoSnappingController
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler.DetectedFrameData

internal class WorkflowAutoSnappingController(
    cameraView: IGalleroCameraView,
    private val workflowFrameHandler: WorkflowFrameHandler,
) : BaseContourAutoSnappingController(cameraView) {

    /**
     * Held in a field so detach can remove the same instance that init added.
     */
    private val resultHandler = object : WorkflowFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<DetectedFrameData, SdkLicenseError>): Boolean {
            return handleResult(result)
        }
    }

    init {
        cameraView.addFrameHandler(this.workflowFrameHandler)
        this.workflowFrameHandler.addResultHandler(resultHandler)
    }

    override fun detach() {
        workflowFrameHandler.removeResultHandler(resultHandler)
    }

    private fun handleResult(result: FrameHandlerResult<DetectedFrameData, SdkLicenseError>): Boolean {
        // License errors and any other non-success results never snap.
        if (result !is FrameHandlerResult.Success<DetectedFrameData>) return false
        val detectedFrameData = result.value
        if (isResumed.get()) {
            // Frames without a workflow step result are skipped.
            val workflowStepResult = detectedFrameData.workflowStepResult ?: return false

            if (workflowStepResult.step.wantsCapturedPage) {
                val detectionResult = detectedFrameData.detectionResult
                trySnap(
                    Param(
                        detectionResult,
                        detectedFrameData.polygon
                    )
                )
            }
        }

        // Every path returns false, whether or not a snap was attempted.
        return false
    }

    companion object {
        /**
         * Registration happens in init, so constructing the controller is enough to attach it.
         */
        fun attach(
            cameraView: IGalleroCameraView,
            workflowFrameHandler: WorkflowFrameHandler,
        ): WorkflowAutoSnappingController {
            return WorkflowAutoSnappingController(cameraView, workflowFrameHandler)
        }
    }
}
