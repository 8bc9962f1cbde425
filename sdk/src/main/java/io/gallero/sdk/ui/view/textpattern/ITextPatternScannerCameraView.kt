/*
 * Defines the contract between the text pattern camera view and its host: the host attaches a
 * scanner view model and a permission view model and sets camera options.
 */
package io.gallero.sdk.ui.view.textpattern

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.coroutines.flow.StateFlow

interface ITextPatternScannerCameraView {

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Sets the camera orientation mode.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * Sets the camera module to be used.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * State the view observes (camera open, flash, current step) plus callbacks it invokes for
     * frame results and user taps.
     */
    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val scanner: TextPatternScanner
        val flash: StateFlow<Boolean>
        val currentStep: StateFlow<TextPatternScannerStep?>
        // When true, the view should stop feeding new camera frames to the scanner.
        val stopNewFrames: StateFlow<Boolean>

        // Receives each frame's outcome, which carries either a scan result or a license error.
        fun textScanned(result: FrameHandlerResult<TextPatternScannerResult, SdkLicenseError>)
        fun onCancelClicked()
        fun onFlashClicked()
    }
}
