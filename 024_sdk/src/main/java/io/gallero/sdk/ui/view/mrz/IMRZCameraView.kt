package io.gallero.sdk.ui.view.mrz

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

interface IMRZCameraView : StatelessView<IMRZCameraView.State> {

    /**
     * Set a [Listener] to this UI component.
     */
    fun setListener(listener: Listener)

    /**
     * Fixes the camera orientation to the given [CameraOrientationMode].
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    interface Listener {

        /**
         * Called when the camera is opened.
         */
        fun onCameraOpened()

        /**
         * Called when the user wishes to activate the camera permission.
         */
        fun onActivateCameraPermission()

        /**
         * Called when the user clicks to cancel detection.
         */
        fun onCancelClicked()

        /**
         * Called when the user clicks on the flash button.
         */
        fun onFlashClicked()

        /**
         * Pass [MRZRecognitionResult] to the listener.
         */
        fun mrzCodeScanned(recognitionResult: MRZRecognitionResult?)

        /**
         * Checks if camera permission has been granted and updates [State.cameraPermissionGranted].
         */
        fun checkCameraPermission()

        /**
         * Noop listener implementation.
         */
        companion object {
            // Ignores every call, for use when no real listener has been set.
            val NULL = object : Listener {

                override fun checkCameraPermission() {}

                override fun onCameraOpened() {}

                override fun onActivateCameraPermission() {}

                override fun onCancelClicked() {}

                override fun onFlashClicked() {}

                override fun mrzCodeScanned(recognitionResult: MRZRecognitionResult?) {}
            }
        }
    }

    /**
     * The BehaviorProcessors replay their latest value, false until set, to each new subscriber,
     * while the PublishProcessors deliver only events sent after subscribing.
     */
    data class State(
        /**
         * Returns a [Flowable] of [Signal] which dispatches the camera opened event.
         */
        val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),

        /**
         * Returns a [Flowable] of [Signal] which dispatches the camera closed event.
         */
        val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),

        /**
         * Returns a [Flowable] of [Boolean] which dispatches the status of the camera permission.
         */
        val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

        /**
         * Returns a [Flowable] of [Boolean] which dispatches the flash state of the camera.
         */
        val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    ) {
        companion object {
            /**
             * A single shared instance, so every user of DEFAULT shares the same processors and
             * the values pushed into them.
             */
            val DEFAULT = State()
        }
    }

}
