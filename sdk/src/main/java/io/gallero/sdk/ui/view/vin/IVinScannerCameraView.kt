/*
 * Defines the contract between the camera view and its view models. The view is given a scanner
 * view model and a permission view model. It reads camera, frame and flash states from StateFlows,
 * and sends scan results and button clicks back through the scanner model.
 */
package io.gallero.sdk.ui.view.vin

import io.gallero.common.Result
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.flow.StateFlow

interface IVinScannerCameraView {

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {

        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        // Receives the scanner's result or its failure (a refused licence among them) from the frame handler.
        fun vinScanned(result: Result<VinScannerResult>)

        // This is the same scanner the activity passes to the configuration helper.
        val scanner: VinScanner

        fun onFlashClicked()

        fun onCancelClicked()
    }
}
