package io.gallero.sdk.ui.view.workflow

import android.content.Context
import android.util.AttributeSet

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler

/* ktlint-disable final-newline */
open class WorkflowFinderOverlayView(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {

    /**
     * The finder ([FinderOverlayView]) keeps the step's aspect ratios that the camera view sets on it; it does not
     * resize to the detected document, so frames change nothing here.
     */
    val workflowResultHandler = object : WorkflowFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<WorkflowFrameHandler.DetectedFrameData, SdkLicenseError>): Boolean {
                // Returns false for every result, successful or not.
                return false
            }
    }
}
