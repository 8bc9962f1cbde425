/*
 * Defines the contract between the medical certificate camera view and its view model. The view
 * observes the read-only StateFlows and calls the callbacks on user actions, on captured images
 * and on each frame result. The view itself receives the view model, a permission view model, the
 * camera orientation mode and the camera module through its attach and set methods.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.common.Result
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IMedicalCertificateRecognizerView {
    interface ViewModel {
        val scanner: MedicalCertificateScanner
        val cameraOpened: StateFlow<Boolean>
        val hint: StateFlow<String>
        val flash: StateFlow<Boolean>

        val pictureProcessing: StateFlow<Boolean>
        val shouldProcessFrames: StateFlow<Boolean>
        val showErrorDialog: StateFlow<Boolean>

        fun onCancelClicked()
        fun onRetryClicked()
        fun onSnapping()
        fun onFlashClicked()
        fun medicalCertificateSnapped(image: ImageRef, captureInfo: CaptureInfo)
        /**
         * Called for each processed camera frame, separately from medicalCertificateSnapped, which
         * handles a full capture.
         */
        fun onResult(result: Result<MedicalCertificateScanningResult>)
    }

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)
}
