/*
 * Receives contour detector frame results. Each successful detection is posted to the hint view as
 * a guidance task. Each failure is reported to the view model as an invalid license, and every
 * result returns false.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler

internal class ContourResultHandler(internal val view: DocumentScannerCameraView): ContourDetectorFrameHandler.ResultHandler {

    override fun handle(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success<*>) {
            view.binding.hint.post(ContourGuidanceRunnable(this, result))
        } else if (result is FrameHandlerResult.Failure<*>) {
            view.viewModel.onLicenseInvalid()
        }
        return false
    }
}
