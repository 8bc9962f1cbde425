package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/** Interface that declares the methods for the generic-document camera view. */
interface IGenericDocumentCameraView {

    /** The interface for the viewModel of the generic-document camera view. */
    interface ViewModel {

        /** The recognizer used for scanning. */
        val scanner: GenericDocumentRecognizer

        /**
         * Each StateFlow always holds a current value, so a newly attached view can render the
         * state immediately.
         */
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanningStep: StateFlow<DocumentRecognitionStep>

        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun onFlashClicked()

        fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>)
        fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float)

        /**
         * Receives each frame result, which may carry a license error instead of a recognition
         * result.
         */
        fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>)
    }

    /** Attach the [viewModel]. */
    fun attachViewModel(viewModel: ViewModel)

    /** Attach the permission [viewModel]. */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /** Set the camera orientation mode */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /** Set the camera module to be used */
    fun setCameraModule(cameraModule: CameraModule)
}
