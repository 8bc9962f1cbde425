/*
 * Defines the contract between the check camera view and its view model: the view model exposes
 * the scanner and the state flows the view observes, plus callbacks the view calls for cancel,
 * flash, snapping, scanned frames and captured images. The view in turn receives both view models,
 * the camera module and the orientation mode.
 */
package io.gallero.sdk.ui.view.check

import io.gallero.common.Result
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface ICheckScannerView {
    interface ViewModel {
        val checkScanner: CheckScanner
        val cameraOpened: StateFlow<Boolean>
        val hint: StateFlow<String>
        val flash: StateFlow<Boolean>
        val shouldProcessFrames: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val captureHighResolutionImage: StateFlow<Boolean>

        fun setAcceptedCheckStandards(acceptedCheckStandards: List<CheckStandard>)
        fun onCancelClicked()
        fun onFlashClicked()
        fun onSnapping()
        /**
         * A frame result carries either a check result or the scanner's failure (a refused licence among them).
         */
        fun onCheckScanned(result: Result<CheckScanningResult>)
        /**
         * Receives a captured image with its capture details, separate from the per-frame results
         * passed to onCheckScanned.
         */
        fun onCheckSnapped(image: ImageRef, captureInfo: CaptureInfo)
    }

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
