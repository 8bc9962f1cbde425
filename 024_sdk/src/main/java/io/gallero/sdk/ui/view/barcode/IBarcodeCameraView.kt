package io.gallero.sdk.ui.view.barcode

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Gallero Barcode Scanner UI component.
 */
interface IBarcodeCameraView : StatelessView<IBarcodeCameraView.State> {

    /**
     * Replaces the receiver of every view event; pass Listener.NULL when no reactions are wanted.
     */
    fun setListener(listener: Listener)

    /**
     * Set whether the screen orientation should be locked or not.
     *
     * @param cameraOrientationMode the orientation mode of the Camera view
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * Sets the list of barcode formats that the scanner should look for.
     *
     * @param barcodeFormats the List of [io.gallero.sdk.barcode.entity.BarcodeFormat]
     */
    fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>)

    /**
     * Data-class equality compares the processors by reference, so two States are equal only when
     * they share the same processors.
     */
    data class State(
            val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
            val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),
            val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    ) {
        companion object {
            /**
             * A single instance, so every user of DEFAULT subscribes to and emits on the same
             * processors.
             */
            val DEFAULT = State()
        }
    }

    interface Listener {
        fun onCameraOpened()
        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun onFlashClicked()
        fun barcodeScanned(recognitionResult: BarcodeScanningResult?)
        fun checkCameraPermission()

        companion object {
            val NULL: Listener = object : Listener {
                override fun onCameraOpened() {}
                override fun onActivateCameraPermission() {}
                override fun onCancelClicked() {}
                override fun onFlashClicked() {}
                override fun barcodeScanned(recognitionResult: BarcodeScanningResult?) {}
                override fun checkCameraPermission() {}

            }
        }
    }

}
