/*
 * Defines the contract between the camera view and its view model. The view model exposes camera
 * and scanning state as StateFlows and snap requests as a SharedFlow. It also declares the
 * callbacks the view calls on user actions and captured images. The view gets its view models and
 * camera settings through its attach and set methods.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface ICameraView {
    interface ViewModel {
        val scanner: ContourDetector
        var shutterButtonHidden: Boolean
        var hardwareButtonKeyCode: Int?
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val snappedPages: StateFlow<List<Page>>
        val autoSnapping: StateFlow<Boolean>
        val shutterSoundEnabled: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val multiPage: StateFlow<Boolean>
        val ignoreBadAspectRatio: StateFlow<Boolean>
        val snappedPagesCount: StateFlow<Int>
        val imageFilterType: StateFlow<ImageFilterType>
        val autosnapSensitivity: StateFlow<Float>
        /**
         * Emits Unit, so subscribers receive only a signal that a snap was requested, with no data
         * attached.
         */
        val snapEvent: SharedFlow<Unit>

        fun onCameraOpened()
        fun onCancelClicked()
        fun onLicenseInvalid()
        fun onAutoSnappingClicked()
        fun onMultiPageClicked()
        fun onFlashClicked()
        fun onSavePagesClicked()
        fun onFinishCurrentState()
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
        /**
         * This is the interface's only way to change ignoreBadAspectRatio, because that state is
         * exposed read-only as a StateFlow.
         */
        fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)
    }


    /**
     * Gives the view its main view model; permission state arrives separately through
     * attachPermissionViewModel.
     */
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)
}
