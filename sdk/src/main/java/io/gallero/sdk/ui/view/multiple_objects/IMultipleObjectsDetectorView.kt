/*
 * Defines the contract for a camera view that detects multiple objects. Callers configure it
 * through setters and an observable State, and receive camera, permission and button events back
 * through a Listener. State bundles RxJava processors: PublishProcessors carry one-shot camera
 * open and close signals, and BehaviorProcessors hold current values that replay to new
 * subscribers, starting with flash off, shutter sound on, batch off and a count of 0.
 */
package io.gallero.sdk.ui.view.multiple_objects

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.camera.CameraPreviewMode

interface IMultipleObjectsDetectorView : StatelessView<IMultipleObjectsDetectorView.State> {

    fun setListener(listener: Listener)

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setSaveButtonFormat(format: String)

    fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params)

    interface Listener {
        fun onCameraOpened()
        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun onLicenseInvalid()
        fun onBatchModeClicked()
        fun onFlashClicked()
        fun onSaveClicked()
        // Passes the raw image bytes together with an orientation integer that the listener must
        // interpret itself.
        fun imageSnapped(image: ByteArray, imageOrientation: Int)
        fun cameraPermissionGranted()
        fun cameraPermissionDenied()
    }

    /**
     * As a data class, copy() and equals work on processor references, so a copy shares the same
     * streams as its source. snappedObjects is a plain list, so changes to it are not pushed to
     * subscribers.
     */
    data class State(
        val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
        val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),
        val snappedObjects: List<Page> = ArrayList(),
        val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
        val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
        val shutterSoundEnabled: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(true),
        val pictureProcessing: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
        val batch: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
        val snappedObjectsCount: BehaviorProcessor<Int> = BehaviorProcessor.createDefault(0)
    ) {
        companion object {
            // A fresh state with new processors on every access
            val DEFAULT: State
                get() = State()
        }
    }

    companion object {
        /**
         * Can stand in where no real listener is set, so calls need no null checks; every callback
         * does nothing.
         */
        val NULL: Listener = object : Listener {
            override fun onCameraOpened() {}
            override fun onActivateCameraPermission() {}
            override fun onCancelClicked() {}
            override fun onLicenseInvalid() {}
            override fun onBatchModeClicked() {}
            override fun onFlashClicked() {}
            override fun onSaveClicked() {}
            override fun imageSnapped(image: ByteArray, imageOrientation: Int) {}
            override fun cameraPermissionGranted() {}
            override fun cameraPermissionDenied() {}
        }
    }
}
