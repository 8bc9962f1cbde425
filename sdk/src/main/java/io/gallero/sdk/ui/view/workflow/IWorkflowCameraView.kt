/*
 * Declares the contract between a workflow camera view and its view model. The view is given a
 * view model, a permission view model and camera settings through setters. It reads state and
 * events from the view model's flows and reports camera and user events back through its callback
 * methods.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.entity.workflow.WorkflowStepError
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler

import kotlin.Unit

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Camera view of a workflow screen. Its state comes from the attached [ViewModel],
 * and user interaction is passed back to it.
 */
interface IWorkflowCameraView {

    /**
     * Supplies both the flows the view reads and the receiver of its callbacks.
     */
    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    /**
     * StateFlow members always hold a current value, while SharedFlow members such as step
     * changes, step errors, detected frames and beeps need not have one.
     */
    interface ViewModel {
        val workflowScannersFactory: WorkflowScannersFactory
        val cameraOpened: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val shutterSoundEnabled: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val ignoreBadAspectRatio: StateFlow<Boolean>
        val currentStep: SharedFlow<WorkflowStep>
        val workflowStepError: SharedFlow<WorkflowStepError>
        val errorProcessing: StateFlow<Boolean>
        val frameDataFlow: SharedFlow<WorkflowFrameHandler.DetectedFrameData>
        // Emits Unit, so only the moment of each emission carries information.
        val beepFlow: SharedFlow<Unit>

        fun onCameraOpened()
        fun onCancelClicked()
        fun onLicenseInvalid()
        fun onFlashClicked()
        // Receives the captured image as raw bytes together with its CaptureInfo.
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onNewDetectionResult(detectedFrameData: WorkflowFrameHandler.DetectedFrameData)
        fun onErrorDialogClosed()
        fun setWorkflow(workflow: Workflow)
        fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)
    }
}
