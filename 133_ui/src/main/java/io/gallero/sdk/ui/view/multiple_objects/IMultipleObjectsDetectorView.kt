package io.gallero.sdk.ui.view.multiple_objects

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

interface IMultipleObjectsDetectorView : StatelessView<IMultipleObjectsDetectorView.State> {

    /**
     * Values live in processors rather than plain fields: the BehaviorProcessor fields replay
     * their latest value (or the default) to each new subscriber, while the PublishProcessor
     * fields reach only current subscribers, so a late subscriber misses earlier camera open or
     * close signals. snappedObjects is a plain list, so changing it emits nothing, and
     * snappedObjectsCount is a separate processor that is not derived from it.
     */
    data class State(

            /**
             * Fires once when the camera view was (re)openened including the moment on view initialization.
             */
            val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),

            /**
             * Fires once when the camera view was temporally closed.
             */
            val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),

            val snappedObjects: MutableList<Page> = mutableListOf(),

            /**
             * A flag to indicate when camera permission was granted.
             */
            val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

            val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

            val shutterSoundEnabled: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(true),

            /**
             * A flag to indicate when picture processing is in progress.
             */
            val pictureProcessing: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

            val batch: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

            val snappedObjectsCount: BehaviorProcessor<Int> = BehaviorProcessor.createDefault(0)

    ) {
        companion object {
            /**
             * The getter builds a new State on every access, so each caller gets its own
             * processors and list instead of sharing one mutable default.
             */
            val DEFAULT: State
                get() = State()
        }
    }

    /**
     * Observer for camera events.
     */
    interface Listener {
        /**
         * A callback method to be called when a camera was opened or active back again.
         */
        fun onCameraOpened()

        fun onActivateCameraPermission()

        /**
         * A callback method to be called when a click on cancel-button occured.
         */
        fun onCancelClicked()

        /**
         * A callback method to be called when gallero-license is invalid.
         */
        fun onLicenseInvalid()

        /**
         * A callback method to be called when camera batch mode enabled (enable button is pressed) or disabled.
         */
        fun onBatchModeClicked()

        /**
         * A callback method to be called when flash was turned on/off.
         */
        fun onFlashClicked()

        fun onSaveClicked()

        /**
         * A callback method to be called when an image was snapped.
         */
        fun imageSnapped(image: ByteArray, imageOrientation: Int)

        /**
         * Use it when camera permission was granted
         */
        fun cameraPermissionGranted()

        /**
         * Use it when camera permission was denied
         */
        fun cameraPermissionDenied()
    }

    /**
     * Sets the observer.
     * @param listener the observer object.
     */
    fun setListener(listener: Listener)

    /**
     * 'FitIn' means the camera will not cut out some content to fill its container.
     * 'FillIn' has the opposite meaning.
     * @param cameraPreviewMode new value.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setSaveButtonFormat(format: String)

    fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params)

    companion object {
        // Every callback here is empty, so this object can be set as the listener wherever no real
        // observer exists, and any event it receives is dropped.
        val NULL = object : IMultipleObjectsDetectorView.Listener {
            override fun onCameraOpened() {

            }

            override fun onActivateCameraPermission() {

            }

            override fun onCancelClicked() {

            }

            override fun onLicenseInvalid() {

            }

            override fun onBatchModeClicked() {

            }

            override fun onFlashClicked() {

            }

            override fun onSaveClicked() {

            }

            override fun imageSnapped(image: ByteArray, imageOrientation: Int) {

            }

            override fun cameraPermissionGranted() {

            }

            override fun cameraPermissionDenied() {

            }
        }
    }
}
