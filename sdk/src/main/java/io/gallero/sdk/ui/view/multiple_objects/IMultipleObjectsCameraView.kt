/*
 * Defines the contract between a multiple-objects camera screen and its logic. The view is given
 * its view models and camera settings through setters. The nested ViewModel takes user actions and
 * snapped images, and exposes flash, batch, count and processing state as StateFlows for the view
 * to observe.
 */
package io.gallero.sdk.ui.view.multiple_objects

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IMultipleObjectsCameraView {

    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)
    fun setSaveButtonFormat(format: String)

    interface ViewModel {
        fun onBatchModeClicked()
        fun onFlashClicked()
        fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params)
        fun onSaveClicked()
        fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onCancelClicked()

        // StateFlows always hold a current value, so the view can read state at once and also
        // collect later changes.
        val flash: StateFlow<Boolean>
        val snappedObjectsCount: StateFlow<Int>
        val batch: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>

        val scanner: MultipleObjectsDetector
        // This is the only mutable property on the ViewModel, so callers can set it directly
        // instead of through a method.
        var shutterSoundEnabled: Boolean
    }
}
