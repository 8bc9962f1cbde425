/*
 * Defines the contract between a check-scanning camera view and its view model. The view is handed
 * a view model, a permission view model, an orientation mode and a camera module. The view model
 * supplies the recognizer, contour detector and image processor, and publishes UI state as
 * StateFlow values the view can observe. It also takes user taps and per-frame or snapped-image
 * results back from the view.
 */
package io.gallero.sdk.ui.view.check

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.ArrayList

import kotlinx.coroutines.flow.StateFlow

interface ICheckRecognizerView {
    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {

        fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>)

        val checkRecognizer: CheckRecognizer

        val contourDetector: ContourDetector

        val imageProcessor: ImageProcessor

        val cameraOpened: StateFlow<Boolean>

        val hint: StateFlow<String?>

        val flash: StateFlow<Boolean>

        val shouldProcessFrames: StateFlow<Boolean>

        val pictureProcessing: StateFlow<Boolean>

        val captureHighResolutionImage: StateFlow<Boolean>

        fun onCancelClicked()

        fun onFlashClicked()

        fun onSnapping()

        // Receives one frame's outcome, which pairs a nullable recognizer result with a nullable
        // license error.
        fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult?, SdkLicenseError?>)

        // Takes the snapped image as raw bytes together with its CaptureInfo.
        fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo)
    }
}
