package io.gallero.sdk.ui.view.generictext

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.GenericDataScannerStep

/**
 * Interface for the [GenericDataCameraView] component.
 */
interface IGenericDataCameraView : StatelessView<IGenericDataCameraView.State> {

	interface Listener {
		/**
		 * NULL gives callers a non-null listener whose callbacks all do nothing, so no null checks
		 * are needed before calling it.
		 */
		companion object {
			/**
			 * Listener that ignores all events.
			 */
			val NULL: Listener = object : Listener {
				override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {}
				override fun cameraPermissionGranted() {}
				override fun cameraPermissionDenied() {}
				override fun onCameraOpened() {}
				override fun onActivateCameraPermission() {}
				override fun onCancelClicked() {}
				override fun onFlashClicked() {}
			}
		}

		/**
		 * This method is invoked when the camera is opened i.e. the camera preview view is set
		 */
		fun onCameraOpened()

		/**
		 * This method is invoked when the user clicks to activate the missing camera permission.
		 */
		fun onActivateCameraPermission()

		/**
		 * This method is invoked when the user clicks the cancel button.
		 */
		fun onCancelClicked()

		/**
		 * This method is invoked when the user clicks the flash button.
		 */
		fun onFlashClicked()

		/**
		 * This method is invoked when a frame is scanned and the data is recognized from the frame.
		 */
		fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>)

		/**
		 * This method is invoked when the camera permission is granted.
		 */
		fun cameraPermissionGranted()

		/**
		 * This method is invoked when the camera permission is denied.
		 */
		fun cameraPermissionDenied()
	}

	/**
	 * Camera opened and closed events use PublishProcessor, so only current subscribers see them.
	 * Permission, flash and step use BehaviorProcessor and replay their latest value. Permission
	 * and flash start false. currentStep has no initial value and emits nothing until a step is
	 * pushed.
	 */
	data class State(
			val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
			val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),
			val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
			val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
			val currentStep: BehaviorProcessor<GenericDataScannerStep> = BehaviorProcessor.create(),
	) {
		companion object {
			/**
			 * This is a getter, not a stored value. Each access builds a new State with its own
			 * processors, so views never share streams.
			 */
			val DEFAULT: State
				get() = State()
		}
	}

	fun setListener(listener: Listener)
	fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
