package io.gallero.sdk.barcode

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min

/**
 * Barcode auto-snapping controller working together with a
 * [BarcodeScannerFrameHandler][io.gallero.sdk.barcode.BarcodeScannerFrameHandler]
 * to add the auto-snapping feature to a basic barcode scanning integration.
 *
 * Auto-snapping means automatically taking pictures as soon as a barcode is recognized
 * by the barcode scanning engine.
 * The behavior of this auto-snapping feature may be finely adjusted with a set of configuration
 * properties of the controller instance.
 *
 */
class BarcodeAutoSnappingController @JvmOverloads constructor(val cameraView: IGalleroCameraView,
                                                             frameHandler: FrameHandler) {

    /**
     * Read off the frame path and written by setSensitivity. A frame must be more than this many
     * milliseconds after lastCapture to trigger a shot.
     */
    private val captureInterval = AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS)

    private val logger = LoggerProvider.getLogger()

    /**
     * 0 means no barcode frame has been seen since creation or the last pause. The first barcode
     * frame then only starts the timer and takes no picture.
     */
    private var lastCapture = 0L
    private var isResumed = AtomicBoolean(false)

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Below Android N, takePicture is asked to acquire focus before shooting.
     */
    private val shouldTryAcquireFocus = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    /**
     * True from the moment a shot is posted until a picture is taken, the shot is cancelled, the
     * camera pauses or the controller is disabled. While true, new barcode detections are ignored.
     */
    private val isAutoSnappingShooting = AtomicBoolean(false)

    private var autoSnappingCallback: AutoSnappingCallback? = null

    /**
     * Checked on the main thread when the posted shot runs, not when barcodes are detected.
     */
    var isEnabled = true

    /**
     * Creates a controller that also registers itself as a result handler of the given [BarcodeScannerFrameHandler].
     */
    constructor(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler) :
            this(cameraView, frameHandler as FrameHandler) {
        // Only this constructor registers the result handler. A controller built from a plain
        // FrameHandler never reacts to barcodes.
        frameHandler.addResultHandler(BarcodeScanResultHandler())
    }

    /**
     * Callback listener delivering information about when requesting the camera to take a picture.
     */
    interface AutoSnappingCallback {
        /**
         * Callback delivered when requesting the camera to take a picture.
         *
         * @return true to stop taking a regular picture with the camera's default settings
         */
        fun onAutoSnapping(): Boolean
    }

    companion object {

        private const val DEFAULT_CAPTURE_INTERVAL_MS = 1000L
        /**
         * The interval at sensitivity 0. Sensitivity 1 gives 0 ms.
         */
        private const val MAXIMUM_CAPTURE_INTERVAL = 3000L

        /**
         * Builder method for a controller attaching to a [BarcodeScanner] object.
         *
         * @param cameraView     the [IGalleroCameraView] to take a picture with
         * @param barcodeScanner the [BarcodeScanner] engine scanning barcodes in each created frame
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeAutoSnappingController {

            @Suppress("UNCHECKED_CAST")
            val existingFrameHandler: BarcodeScannerFrameHandler? = cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java) as? BarcodeScannerFrameHandler

            val frameHandler = existingFrameHandler
                    ?: BarcodeScannerFrameHandler(barcodeScanner)
            cameraView.addFrameHandler(frameHandler)

            return attach(cameraView, frameHandler)
        }

        /**
         * Builder method for a controller attaching to a [BarcodeScannerFrameHandler] object.
         *
         * @param cameraView   the [IGalleroCameraView] to take a picture with
         * @param frameHandler the [BarcodeScannerFrameHandler] frame handler scanning barcodes in each created frame
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, frameHandler)
        }
    }

    init {
        // Runs before the secondary constructor body, so the result handler is added after the
        // listeners.
        cameraView.addFrameHandler(frameHandler)
        cameraView.addPictureCallback(PictureListener())
        cameraView.addCameraStateCallback(CameraStateListener())
        cameraView.addTakePictureCallback(TakePictureListener())
    }

    /**
     * Runs on the main looper. At most one shot stays pending until one of the listeners clears
     * the flag.
     */
    private fun barcodesScanned() {
        if (isAutoSnappingShooting.get().not()) {
            isAutoSnappingShooting.set(true)
            mainThreadHandler.post(autoSnappingShoot)
        }
    }

    /**
     * Runnable auto-snapping callback.
     */
    private val autoSnappingShoot = Runnable {
        // The flag is cleared so a later barcode can trigger again once re-enabled.
        if (!isEnabled) {
            isAutoSnappingShooting.set(false)
            return@Runnable
        }

        // A callback returning true suppresses the built-in capture. The flag then stays set until
        // a picture callback, a cancellation or a pause.
        if (autoSnappingCallback == null || !autoSnappingCallback!!.onAutoSnapping()) {
            cameraView.takePicture(shouldTryAcquireFocus, true)
        }
    }

    /**
     * Callback listener delivering information about successful picture capture.
     */
    inner class PictureListener : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // Drops every pending post on this handler, including queued barcode notifications.
            // Barcodes seen during the capture therefore cause no second shot.
            mainThreadHandler.removeCallbacksAndMessages(null)
            isAutoSnappingShooting.set(false)
        }
    }

    /**
     * Callback listener delivering information about cancelled picture capture.
     */
    inner class TakePictureListener : CameraTakePictureCallback {
        override fun onTakePictureRequested() {}

        override fun onTakePictureCancelled() {
            mainThreadHandler.removeCallbacksAndMessages(null)
            isAutoSnappingShooting.set(false)
        }
    }

    /**
     * Callback to react to a change in camera state.
     */
    inner class CameraStateListener : CameraStateCallback {
        override fun onResume() {
            isResumed.set(true)
        }

        override fun onPause() {
            // After resume, the first barcode frame only restarts the timer because lastCapture is
            // reset.
            isAutoSnappingShooting.set(false)
            isResumed.set(false)
            lastCapture = 0L
        }
    }

    /**
     * Result handler to check for a valid barcode scanning result.
     * Depending on the [captureInterval] property, the controller automatically
     * triggers a picture capture or the [autoSnappingCallback] callback.
     */
    inner class BarcodeScanResultHandler : BarcodeScannerFrameHandler.ResultHandler {

        /**
         * Handles a [BarcodeScannerResult] in order to check for scanned barcodes and trigger the
         * controller callback depending on the configuration.
         *
         * @return always false
         */
        override fun handle(result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>): Boolean {
            logger.logMethod()

            if (result is FrameHandlerResult.Success) {
                val barcodeScannerResult: BarcodeScannerResult? = result.value
                // A null result, a failure or an empty barcode list never triggers or restarts the
                // timer.
                if (isResumed.get() && barcodeScannerResult?.barcodes?.isNotEmpty() == true) {
                    // Check if the current frame is older than the user-specific barcode interval property
                    if (SystemClock.elapsedRealtime() - lastCapture > captureInterval.get()) {
                        if (lastCapture != 0L) {
                            postBarcodesScanned()
                        }
                        lastCapture = SystemClock.elapsedRealtime()
                    }
                }
            }

            // Never claims the result as handled.
            return false
        }

        /**
         * Post a barcode scanning callback to the main thread.
         */
        fun postBarcodesScanned() {
            // Moves the flag check to the main looper, where a pending post can still be dropped
            // by removeCallbacksAndMessages.
            mainThreadHandler.post {
                this@BarcodeAutoSnappingController.barcodesScanned()
            }
        }
    }

    /**
     * Sets the auto-snapping sensitivity; higher values shorten the interval between captures.
     *
     * @param sensitivity the float value defining the sensitivity, limited to the range 0..1
     */
    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()

        // Clamped to 0..1 and inverted. 0.75 gives 0.25 * 3000 = 750 ms, and inputs above 1 give 0
        // ms.
        val sensitivityLimited = 1.0f - max(0.0f, min(1.0f, sensitivity))

        // toLong truncates the fraction.
        captureInterval.set((sensitivityLimited * MAXIMUM_CAPTURE_INTERVAL).toLong())
    }

    /**
     * Sets the [AutoSnappingCallback] callback invoked before a picture is taken automatically.
     */
    fun setAutoSnappingCallback(callback: AutoSnappingCallback?) {
        logger.logMethod()
        autoSnappingCallback = callback
    }

}
