/*
 * Sets out the contract between the camera view and its view model. The view model exposes the
 * scanner, read-only state flows the view observes, and callbacks the view invokes for taps and
 * frame results. The view is given its view model, permission view model, orientation mode and
 * camera module through attach and set calls.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EhicRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.StateFlow

interface IHealthInsuranceCardCameraView {

    interface ViewModel {

        val scanner: HealthInsuranceCardScanner
        /**
         * Read-only here so only the implementation, which backs these with MutableStateFlow, can
         * change them.
         */
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        /**
         * Takes either a Success carrying a recognition result or a Failure carrying a license
         * error.
         */
        fun healthInsuranceCardScanned(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>)
    }

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)
}
