/*
 * Shows user guidance for one detected frame, run from the hint view's queue. It casts the result
 * to Success and its value to DetectedFrame, so it expects only results that ContourResultHandler
 * has already checked as Success.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler

internal class ContourGuidanceRunnable(
    private val handler: ContourResultHandler,
    private val result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>
) : Runnable {
    override fun run() {
        handler.view.showUserGuidance(
            ((result as FrameHandlerResult.Success<*>).value as ContourDetectorFrameHandler.DetectedFrame).detectionResult
        )
    }
}
