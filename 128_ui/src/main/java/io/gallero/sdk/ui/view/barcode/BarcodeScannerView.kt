/*
 * Defines the contract between the barcode scanner view and its presenter. The view receives a
 * listener for user and camera events, along with orientation and barcode format settings. The
 * view state is a set of Rx processors: the presenter pushes values into them and the view
 * observes them.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.MvpView
import io.gallero.sdk.ui.utils.singleton.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Base interface for barcode scanner screen
 */
interface BarcodeScannerView : MvpView<BarcodeScannerView.BarcodeScannerViewState> {

    /**
     * Listener that links a view with the attached presenter.
     */
    interface BarcodeScannerListener {
        fun observeCameraPermission()
        fun onCameraClosed()
        fun onPermissionSettingsRequested()
        fun onCancelSnapping()
        fun onFlashToggled()
        fun onBarcodeScanned(result: BarcodeScanningResult?)

        companion object {
            // Listener whose methods do nothing, usable when no presenter is attached.
            val noOpInstance: BarcodeScannerListener = object : BarcodeScannerListener {

                override fun observeCameraPermission() {}
                override fun onCameraClosed() {}
                override fun onPermissionSettingsRequested(){}
                override fun onCancelSnapping() {}
                override fun onFlashToggled() {}
                override fun onBarcodeScanned(result: BarcodeScanningResult?) {}
            }
        }
    }

    /**
     * Entity that links presenter and view.
     * It holds stream of values that should be observed by view
     * and state that presenter is in.
     */
    data class BarcodeScannerViewState private constructor(
        val cameraOpened: PublishProcessor<Signal>,
        val cameraClosed: PublishProcessor<Signal>,
        val cameraPermissionGranted: BehaviorProcessor<Boolean>,
        val flash: BehaviorProcessor<Boolean>) {

        companion object {
            /**
             * Created once in the companion, so every use of empty shares the same processor
             * instances. The publish processors deliver only to current subscribers. The behavior
             * processors replay their latest value, starting at false, so a new subscriber sees
             * permission not granted and flash off until updated.
             */
            val empty = BarcodeScannerViewState(PublishProcessor.create<Signal>(),
                    PublishProcessor.create<Signal>(),
                    BehaviorProcessor.createDefault(false),
                    BehaviorProcessor.createDefault(false))
        }
    }

    /**
     * The presenter calls this on attach, passing itself.
     */
    fun setListener(listener: BarcodeScannerListener)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setBarcodeFormat(barcodeFormat: BarcodeFormat)
}
