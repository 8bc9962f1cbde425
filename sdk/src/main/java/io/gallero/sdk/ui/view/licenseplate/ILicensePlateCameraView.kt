/*
 * Defines the contract between a license plate camera view and its view model. The view is given a
 * view model, a permission view model, an orientation mode and a camera module. It observes the
 * view model's state flows and reports clicks, confirmation changes and scan results back through
 * its callbacks.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface ILicensePlateCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {
        val scanner: LicensePlateScanner

        val cameraOpened: StateFlow<Boolean>
        // True pauses frame handling; implementations raise it while a result is pending
        // confirmation.
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val confirmationState: StateFlow<ConfirmationState>

        fun onCancelClicked()
        fun onFlashClicked()
        fun onResultConfirmationPending()
        fun onConfirmationRemoved()
        fun onRestartScanning()
        fun onCleanRecognitionQueue()
        fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>)

        enum class ConfirmationState {
            NOT_SHOWN,
            PENDING,
            REMOVED
        }
    }
}
