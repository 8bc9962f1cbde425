/*
 * Defines the contract between a camera screen and the model behind it. The nested ViewModel
 * exposes observable state as StateFlows and one-off signals as SharedFlows. Its methods receive
 * user actions and camera results, such as detection statuses through updateScanningStatus and
 * captured images through pageSnapped. The outer interface is what the screen implements: three
 * setters take the camera setup, and the attach methods bind it to a ViewModel and a permission
 * model.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface ICameraView {

    interface ViewModel {
        val scanner: DocumentScanner
        val cameraOpened: StateFlow<Boolean>
        /**
         * These are plain vars rather than flows, so changing them emits nothing to collectors.
         */
        var shutterButtonHidden: Boolean
        var hardwareButtonKeyCode: Int?
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val snappedPages: StateFlow<List<Page>>
        val forceUserGuidance: StateFlow<Boolean>
        val requiredAspectRatio: StateFlow<List<AspectRatio>>
        val autoSnapping: StateFlow<Boolean>
        /**
         * Typed as a SharedFlow, so collectors get no guaranteed current value, unlike the
         * StateFlows here.
         */
        val detectionStatus: SharedFlow<DocumentDetectionStatus>
        val shutterSoundEnabled: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val multiPage: StateFlow<Boolean>
        val ignoreOrientationMistmatch: StateFlow<Boolean>
        val snappedPagesCount: StateFlow<Int>
        val parametricFilter: StateFlow<ParametricFilter?>
        val autosnapSensitivity: StateFlow<Float?>
        /**
         * Carries Unit, so each emission only signals that a snap event occurred, with no data.
         */
        val snapEvent: SharedFlow<Unit>

        fun updateScanningStatus(status: DocumentDetectionStatus)

        fun onCameraOpened()
        fun onCancelClicked()
        fun onLicenseInvalid()
        fun onAutoSnappingClicked()
        fun onMultiPageClicked()
        fun onFlashClicked()
        fun onSavePagesClicked()
        fun onFinishCurrentState()
        fun setIgnoreOrientationMistmatch(ignoreOrientationMismatch: Boolean)

        /**
         * Receives the captured image as raw bytes together with its CaptureInfo.
         */
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
}
