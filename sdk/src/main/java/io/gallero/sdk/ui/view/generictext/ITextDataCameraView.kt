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

/**
 * Genericdocument text data extractor camera view.
 */
interface ITextDataCameraView {

    /**
     * Contract between the camera view and its model. The view reads camera, flash, frame-freeze
     * and step state only through read-only StateFlows, so it cannot change that state directly.
     * User actions and per-frame recognition results go back through the callback methods. A frame
     * result can carry a SdkLicenseError instead of a recognition result.
     */
    interface ViewModel {
        /**
         * Event that cancels the activity.
         */
        fun onCancelClicked()

        /**
         * Event is triggered the the user toggles the flash.
         */
        fun onFlashClicked()

        /**
         * Is triggered whenever a generic text recognition result for a frame is available.
         *
         * @param result the recognition result of the frame.
         */
        fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>)

        /**
         * Indicates whether the camera is opened.
         */
        val cameraOpened: StateFlow<Boolean>

        /**
         * used for freezing the preview
         */
        val stopNewFrames: StateFlow<Boolean>

        /**
         * State of the flash: enabled or disabled.
         */
        val flash: StateFlow<Boolean>

        /**
         * GenericTextRecognizerScanner for the TextData scanner.
         */
        val scanner: GenericTextRecognizer

        /**
         * Defines currently scanner step.
         */
        val currentStep: StateFlow<TextDataScannerStep>
    }

    /**
     * Attaches the [BaseTextDataScannerActivity.viewModel] to the CameraView.
     */
    fun attachViewModel(viewModel: ViewModel)

    /**
     * Attaches the permission view model to the CameraView.
     */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Configure how the Activity should manage the screens' orientation.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * Sets the [CameraModule] to be used.
     */
    fun setCameraModule(cameraModule: CameraModule)
}
