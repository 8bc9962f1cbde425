package io.gallero.sdk.ui.view.workflow.camera

import android.content.Context
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.GalleroCameraView

class SilentWorkflowFrameHandler(context: Context) : WorkflowFrameHandler(context) {

    /**
     * Reports an invalid license to the result handlers as a licence failure instead of
     * throwing, so frames keep being processed. A disabled handler reports nothing.
     */
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean = synchronized(this) {
        when {
            !isEnabled -> false
            !galleroSDK.licenseInfo.isValid -> notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(galleroSDK.licenseInfo.licenseStatusMessage)))
            else -> try {
                super.handleFrame(previewFrame)
            } catch (e: RuntimeException) {
                notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(e.message)))
            }
        }
    }

    companion object {

        fun attach(cameraView: GalleroCameraView): WorkflowFrameHandler {
            val frameHandler = SilentWorkflowFrameHandler(cameraView.context)
            cameraView.getPreviewBuffer().addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
