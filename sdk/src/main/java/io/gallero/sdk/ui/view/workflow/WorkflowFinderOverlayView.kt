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
     * The built finder (035's FinderOverlayView) keeps the step's aspect ratios that the camera view sets on it; the
     * adaptive finder's resizing to the detected document (AdaptiveFinderOverlayView.handleDetectionResult, 021/033/037)
     * is not built, so frames change nothing here.
     */
    val workflowResultHandler = object : WorkflowFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<WorkflowFrameHandler.DetectedFrameData, SdkLicenseError>): Boolean {
                // Returns false for every result, successful or not.
                return false
            }
    }
}
