/*
 * Defines the contract for a barcode camera view: setters for camera, zoom and barcode decoding
 * options, a State made of reactive streams, and a Listener for callbacks. As a StatelessView over
 * State, the view is handed its State as a bundle of RxJava processors rather than holding these
 * values as plain fields. Publish processors carry one-off camera opened and closed signals to
 * current subscribers only. Behavior processors hold flags that start at false and replay their
 * latest value to each new subscriber. Listener.NULL supplies a do-nothing listener.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.EnumSet

interface IBarcodeCameraView : StatelessView<IBarcodeCameraView.State> {

    fun setListener(listener: Listener)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)

    fun setCameraZoomFactor(zoomFactor: Float)

    fun setCameraZoomRange(zoomRange: ZoomRange)

    fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>)

    fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>)

    fun setEngineMode(engineMode: EngineMode)

    fun setBarcodeDetector(galleroBarcodeDetector: GalleroBarcodeDetector)

    fun setMinimumTextLength(minimumTextLength: Int)

    fun setMaximumTextLength(maximumTextLength: Int)

    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int)

    fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean)

    fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>)

    fun setStripCheckDigits(stripCheckDigits: Boolean)

    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long)

    /**
     * As a data class, State's equality and hashCode are built from the processor fields, so
     * equality depends on how the processors compare rather than on the values they carry, and
     * copy() reuses the same processors unless new ones are passed.
     */
    data class State(
        val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
        val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),

        // stops handling of new frames
        val stopNewFrames: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

        // whether camera permission is granted
        val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

        // flash/torch
        val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    ) {
        // Because DEFAULT is a getter, values pushed into one DEFAULT instance's processors are
        // never seen by subscribers of another.
        companion object {
            // a new default state on every access
            val DEFAULT: State
                get() = State()
        }
    }

    /**
     * Besides event callbacks such as onCameraOpened and barcodeScanned, the listener receives
     * configuration through setAutoStopOnSuccess and setAutoCancelTimeout.
     */
    interface Listener {
        fun onCameraOpened()
        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun setAutoStopOnSuccess(enabled: Boolean)
        fun onFlashClicked()
        fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>)
        fun cameraPermissionGranted()
        fun cameraPermissionDenied()
        fun pageSnapped(image: ByteArray, imageOrientation: Int)
        /**
         * Specifies the auto-cancel timeout period.
         * @param timeoutInSeconds Timeout period in seconds
         */
        fun setAutoCancelTimeout(timeoutInSeconds: Int)

        companion object {
            // Every override here has an empty body, so each call made through NULL is silently
            // dropped.
            val NULL = object : Listener {
                override fun onCameraOpened() {}
                override fun onActivateCameraPermission() {}
                override fun pageSnapped(image: ByteArray, imageOrientation: Int) {}
                override fun onCancelClicked() {}
                override fun setAutoStopOnSuccess(enabled: Boolean) {}
                override fun onFlashClicked() {}
                override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>) {}
                override fun cameraPermissionGranted() {}
                override fun cameraPermissionDenied() {}
                override fun setAutoCancelTimeout(timeoutInSeconds: Int) {}
            }
        }
    }

}
