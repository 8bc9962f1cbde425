package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract between the camera view and the state holder that drives it.
 */
interface IVinScannerCameraView {

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {

        // The view observes these flows for current state rather than being pushed updates.
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        // Receives either a scan result or a license error from the frame handler.
        fun vinScanned(result: FrameHandlerResult<VinScanResult, SdkLicenseError>)

        val scanner: VinScanner

        fun onFlashClicked()

        fun onCancelClicked()
    }
}
