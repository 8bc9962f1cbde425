/*
 * Contract between a document-data camera view and its view model. The view observes state flows
 * for the camera, the frame stopping, the flash and the extraction step. It forwards user actions,
 * accepted types and per-frame extraction outcomes back to the view model.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IDocumentDataCameraView {
    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>

        /** Defines whether the camera must stop emitting new frames. */
        val stopNewFrames: StateFlow<Boolean>

        /** Holds current flash state. */
        val flash: StateFlow<Boolean>

        /** Observable state of current extraction step. */
        val extractionStep: StateFlow<DocumentDataExtractionStep>

        val extractor: DocumentDataExtractor

        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun onFlashClicked()
        /**
         * Takes root types, the same type the extraction packs are built from.
         */
        fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>)
        /**
         * Callback for each frame handler outcome, parameterised by the extraction result type and
         * SdkLicenseError.
         */
        fun documentExtracted(result: FrameHandlerResult<DocumentDataExtractionResult, SdkLicenseError>)
    }

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)
}
