/*
 * Defines the contract for a camera view that renders a CameraState through MvpView, and a
 * listener for camera lifecycle, toggle and preview-frame events. CameraState bundles reactive
 * streams: the open and close PublishProcessors deliver only to current subscribers, while the
 * BehaviorProcessors replay their latest value to new subscribers, starting from the listed
 * defaults. One shared CameraState is held in its companion and can be swapped or recreated at any
 * time.
 */
package io.gallero.sdk.ui.view.camera

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.ui.utils.MvpView
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import net.syvodor.snap.camera.CameraPreviewMode

internal interface CameraView : MvpView<CameraView.CameraState> {

    fun setListener(listener: CameraListener)

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)

    internal interface CameraListener {

        fun onCameraOpened()
        fun onCameraClosed()
        fun onPreviewStarted()
        fun onPreviewStopped()
        fun onAutoSnapToggled()
        fun onFlashToggled()
        fun onPictureProcessingChanged()
        fun onPreviewFrame(image: ByteArray, rotationDegrees: Int)
        fun onCameraError()

        companion object {
            // Every callback here does nothing, so this object can be passed wherever a
            // CameraListener is required but no reaction is wanted.
            val EMPTY: CameraListener = object : CameraListener {
                override fun onCameraOpened() {}
                override fun onCameraClosed() {}
                override fun onPreviewStarted() {}
                override fun onPreviewStopped() {}
                override fun onAutoSnapToggled() {}
                override fun onFlashToggled() {}
                override fun onPictureProcessingChanged() {}
                override fun onPreviewFrame(image: ByteArray, rotationDegrees: Int) {}
                override fun onCameraError() {}
            }
        }
    }

    /**
     * As a data class, equals and hashCode compare the processor and list references, so two
     * states built from defaults are never equal, each having fresh processors; copy() shares the
     * same processors and list with the original.
     */
    data class CameraState(
            val cameraOpened: PublishProcessor<InstanceHolder> = PublishProcessor.create(),
            val cameraClosed: PublishProcessor<InstanceHolder> = PublishProcessor.create(),
            val snappedPages: MutableList<Page> = mutableListOf(),
            val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val autoSnapping: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(true),
            val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val pictureProcessing: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val multiPage: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val snappedPagesCount: BehaviorProcessor<Int> = BehaviorProcessor.createDefault(0),
            val showStartupMessage: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    ) {
        // Debug output uses the short "State" label.
        override fun toString(): String =
                "State(cameraOpened=$cameraOpened, cameraClosed=$cameraClosed, snappedPages=$snappedPages, " +
                        "cameraPermissionGranted=$cameraPermissionGranted, autoSnapping=$autoSnapping, flash=$flash, " +
                        "pictureProcessing=$pictureProcessing, multiPage=$multiPage, " +
                        "snappedPagesCount=$snappedPagesCount, showStartupMessage=$showStartupMessage)"

        companion object {
            /**
             * Created eagerly when the companion is first used, so getInstance never returns null.
             */
            private var instance = CameraState()
            fun getInstance() = instance
            fun setInstance(state: CameraState) {
                instance = state
            }

            fun resetInstance() {
                // Builds new processors and an empty page list; anything still subscribed to the
                // previous state's processors gets nothing from the new one.
                instance = CameraState()
            }
        }
    }
}
