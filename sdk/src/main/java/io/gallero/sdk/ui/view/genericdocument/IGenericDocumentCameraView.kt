/*
 * Declares the contract between the generic document camera view and its view model. The view is
 * handed its view models, orientation mode and camera module. The view model exposes camera, frame
 * and flash state flows plus the recognizer, and handles permission, scan, cancel and flash
 * events.
 */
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

/**
 * Interface of the generic document camera view and its [ViewModel].
 */
interface IGenericDocumentCameraView {
    fun attachViewModel(viewModel: IGenericDocumentCameraView.ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanner: GenericDocumentRecognizer


        fun onActivateCameraPermission()
        fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>)
        fun onCancelClicked()
        fun onFlashClicked()

        // These two setters configure what scanning accepts: the listed root document types and a
        // sharpness acceptance factor.
        fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>)
        fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float)
    }
}
