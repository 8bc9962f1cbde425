/*
 * Defines the contract between the MRZ scanner view and its presenter: a listener the view calls
 * for user and camera events, and a State of Rx processors the presenter emits into. Camera open
 * and close are PublishProcessors of InstanceHolder, which signal events without replaying them.
 * Permission and flash are BehaviorProcessors seeded with false, so a late subscriber gets the
 * latest value. State has only private constructors, and its one instance lives in the companion,
 * so every caller of default shares the same processors.
 */
package io.gallero.sdk.ui.view.mrz

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.MvpView
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

interface MRZScannerView : MvpView<MRZScannerView.State> {

    interface MRZScannerListener {
        /**
         * noOp gives a view a non-null listener to hold before setListener is called.
         */
        companion object NoOpListenerHolder {
            // Listener that ignores every event
            val noOp = object : MRZScannerListener {
                override fun onCameraOpened() = Unit
                override fun onPermissionSettingsRequested() = Unit
                override fun onCancelSnapping() = Unit
                override fun onFlashToggled() = Unit
                override fun onMRZCodeScanned(result: MRZRecognitionResult?) = Unit
                override fun onTrainedDataRequested() = Unit
            }
        }

        fun onCameraOpened()
        fun onPermissionSettingsRequested()
        fun onCancelSnapping()
        fun onFlashToggled()
        fun onMRZCodeScanned(result: MRZRecognitionResult?)
        fun onTrainedDataRequested()
    }

    data class State private constructor(
            val cameraOpened: PublishProcessor<InstanceHolder>,
            val cameraClosed: PublishProcessor<InstanceHolder>,
            val cameraPermissionGranted: BehaviorProcessor<Boolean>,
            val flash: BehaviorProcessor<Boolean>) {

        /**
         * Both behaviors start at false, so flash.value is non-null before the first toggle, and
         * permission reads as not granted until it is checked.
         */
        private constructor() : this(
                PublishProcessor.create(),
                PublishProcessor.create(),
                BehaviorProcessor.createDefault(false),
                BehaviorProcessor.createDefault(false)
        )

        companion object MRZScannerStateCompanion {
            // Created once with the companion, so each attach that reads default sees the same
            // processors and their latest values.
            private val INSTANCE = State()

            val default: State
                get() = INSTANCE
        }
    }

    /**
     * The presenter calls this in attach, passing itself.
     */
    fun setListener(listener: MRZScannerListener)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
