/*
 * Defines the contract between the text scanning camera view and its view model. The view receives
 * a scanning model, a permission model, a camera orientation mode and a camera module. The nested
 * ViewModel exposes the recognizer and StateFlows for camera, frame, flash and step state. It also
 * takes cancel and flash clicks and each frame's recognition result.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

import kotlinx.coroutines.flow.StateFlow

interface ITextDataScannerView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {
        val scanner: GenericTextRecognizer
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val currentStep: StateFlow<TextDataScannerStep>

        fun onCancelClicked()
        fun onFlashClicked()
        fun genericTextScanned(
            result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>
        )
    }
}
