package io.gallero.sdk.ui.view.workflow.camera

import android.content.Context
import io.gallero.sdk.ui.entity.workflow.BasicWorkflowStepResult
import net.syvodor.snap.camera.PreviewBuffer
import net.syvodor.snap.camera.GalleroCameraView

class SilentWorkflowFrameHandler(context: Context) : WorkflowFrameHandler(context) {

    /**
     * Reports an invalid license to the result handlers as ERROR_LICENSE_INVALID instead of
     * throwing, so frames keep being processed. A disabled handler reports nothing.
     */
    override fun handleFrame(previewFrame: PreviewBuffer.FrameHandler.Frame): Boolean = synchronized(this) {
        when {
            !isEnabled -> false
            !galleroSDK.isLicenseValid() -> notifyHandlers(DetectedFrameData(
                errorCode = DetectedFrameData.ERROR_LICENSE_INVALID,
                workflowStepResult = BasicWorkflowStepResult(workflowStep)
            ))
            else -> try {
                super.handleFrame(previewFrame)
            } catch (e: RuntimeException) {
                notifyHandlers(DetectedFrameData(
                    errorCode = DetectedFrameData.ERROR_LICENSE_INVALID,
                    workflowStepResult = BasicWorkflowStepResult(workflowStep)
                ))
            }
        }
    }

    companion object {

        fun attach(cameraView: GalleroCameraView): WorkflowFrameHandler {
            val frameHandler = SilentWorkflowFrameHandler(cameraView.context)
            cameraView.previewBuffer.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
