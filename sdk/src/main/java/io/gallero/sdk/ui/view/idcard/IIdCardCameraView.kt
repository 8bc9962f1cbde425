/*
 * Defines the contract between the ID card camera view and its presenter. The presenter registers
 * itself as the Listener to receive camera, permission, cancel, flash and per-frame scan
 * callbacks, and pushes settings in through the setters. The view's State carries reactive
 * streams: publish processors for one-off camera opened and closed signals, and behavior
 * processors for permission and flash that start at false and replay their latest value to each
 * new subscriber.
 */
package io.gallero.sdk.ui.view.idcard

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

/** The ID card screen's camera view ([IdCardCameraView]) as [IdCardCameraPresenter] drives it. */
interface IIdCardCameraView : StatelessView<IIdCardCameraView.State> {

    /**
     * IdCardCameraPresenter calls this on every resume, so the view must accept being handed the
     * same listener more than once.
     */
    fun setListener(listener: Listener)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    /**
     * The view reports user actions and camera events through these callbacks.
     */
    interface Listener {
        fun onCameraOpened()
        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun onFlashClicked()

        /** Each frame's result of the ID card frame handler (a licence failure included). */
        fun idCardScanned(result: FrameHandlerResult<IdScanResult, SdkLicenseError>)

        companion object {
            // A listener whose callbacks all do nothing, for use wherever no real listener is
            // attached.
            val NULL = object : Listener {
                override fun onCameraOpened() {}
                override fun onActivateCameraPermission() {}
                override fun onCancelClicked() {}
                override fun onFlashClicked() {}
                override fun idCardScanned(result: FrameHandlerResult<IdScanResult, SdkLicenseError>) {}
            }
        }
    }

    /**
     * A PublishProcessor delivers only to current subscribers, so a camera signal sent before
     * anyone subscribes is lost. The BehaviorProcessors hand their current value to late
     * subscribers.
     */
    data class State(
        val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
        val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),
        val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
        val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
    ) {
        /**
         * Because DEFAULT builds new processors on every access, two states that both start from
         * it never share streams.
         */
        companion object {
            /** A fresh state on each access. */
            val DEFAULT: State
                get() = State()
        }
    }
}
