package io.gallero.sdk.ui.view.workflow

import android.content.Context
import android.util.AttributeSet

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView
import io.gallero.sdk.ui.camera.toFinderAspectRatios
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler

/* ktlint-disable final-newline */
open class WorkflowFinderOverlayView(context: Context, attr: AttributeSet?) : AdaptiveFinderOverlayView(context, attr) {

    /**
     * Passes only successful frames to the finder overlay; license errors are ignored.
     */
    val workflowResultHandler = object : WorkflowFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<WorkflowFrameHandler.DetectedFrameData, SdkLicenseError>): Boolean {
                if (result is FrameHandlerResult.Success) {
                    result.value.run {
                        handleDetectionResult(
                            aspectRatios = requiredAspectRatios.toFinderAspectRatios(),
                            detectionResult = detectionResult,
                            frameWidth = frameWidth,
                            frameHeight = frameHeight,
                            frameOrientation = frameOrientation,
                            polygon = polygon,
                        )
                    }
                }
                // Returns false for every result, successful or not.
                return false
            }
    }
}
