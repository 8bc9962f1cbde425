package io.gallero.sdk.barcode

import android.os.Build
import android.os.Handler
import android.os.Looper
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Class that automatically snaps picture when a Barcode is detected by given BarcodeDetectorFrameHandler
 */
open class BarcodeAutoSnappingController(
    val cameraView: IGalleroCameraView,
    frameHandler: FrameHandler
) {

    /**
     * Starts at 1000 ms until setSensitivity is called. That equals a sensitivity of about 0.667,
     * since (1 - 0.667) * 3000 ≈ 1000.
     */
    private val captureInterval = AtomicLong(INITIAL_CAPTURE_INTERVAL)
    val logger: Logger = LoggerProvider.getLogger()
    private var lastCapture: Long = 0
    private var capturing: AtomicBoolean = AtomicBoolean(false)
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    private var enabled = true
    private val snapScheduled = AtomicBoolean(false)
    /**
     * The default returns false, so every auto snap takes a picture until a callback is set.
     */
    private var autoSnappingCallback: BarcodeAutoSnappingController.AutoSnappingCallback = BarcodeAutoSnappingController.AutoSnappingCallback.NULL

    /**
     * Runs on the main thread. If the callback returns true, no picture is taken and snapScheduled
     * stays set, so later detections are ignored until a picture result, a cancel or onPause
     * clears it.
     */
    private val autoSnapRunnable = object : Runnable {
        override fun run() {
            if (enabled) {
                if (!autoSnappingCallback.onAutoSnapping()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraView.takePicture(false, true)
                    } else {
                        cameraView.takePicture(true, true)
                    }
                }
            } else {
                // Clearing the flag while disabled lets a later detection schedule a snap again.
                snapScheduled.set(false)
            }
        }
    }

    /**
     * The primary constructor registers only the camera listeners. Detections reach
     * barcodesDetected only through the secondary constructor's result handler or an outside call.
     */
    init {
        //this forwards all preview frames to all the handlers
        cameraView.addFrameHandler(frameHandler)

        cameraView.addPictureCallback(PictureTakenListener())
        cameraView.addCameraStateCallback(CameraStateListener())
        cameraView.addTakePictureCallback(TakePictureListener())
    }

    constructor(
            cameraView: IGalleroCameraView,
            barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    ) : this(cameraView, barcodeDetectorFrameHandler as FrameHandler) {
        // Only this constructor links detection results to auto snapping.
        barcodeDetectorFrameHandler.addResultHandler(BarcodeDetectedListener())
    }

    /**
     * `AutoSnappingCallback` to be notified on auto snapping so handlers can apply auto snapping filter algorithms
     */
    interface AutoSnappingCallback {
        /**
         * invoked on auto snap.
         * @return true if `AutoSnappingCallback` implementor handled auto snap call otherwise false
         */
        fun onAutoSnapping(): Boolean

        companion object {
            /**
             * default null `AutoSnappingCallback` implementation which does nothing
             */
            val NULL: BarcodeAutoSnappingController.AutoSnappingCallback = object : BarcodeAutoSnappingController.AutoSnappingCallback {
                override fun onAutoSnapping(): Boolean {
                    return false
                }
            }
        }
    }

    fun getCaptureInterval(): AtomicLong {
        return captureInterval
    }

    fun getLastCapture(): Long {
        return lastCapture
    }

    fun getCapturing(): AtomicBoolean {
        return capturing
    }

    fun getMainThreadHandler(): Handler {
        return mainThreadHandler
    }

    fun setLastCapture(lastCapture: Long) {
        this.lastCapture = lastCapture
    }

    /**
     * The field is replaced rather than set, and the listeners read the field each time, so they
     * use the new object.
     */
    fun setCapturing(capturing: AtomicBoolean) {
        this.capturing = capturing
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * BarcodeDetectedListener calls this only from the main thread. The separate get and set
     * depend on that single thread to avoid scheduling twice.
     */
    fun barcodesDetected() {
        if (!snapScheduled.get()) {
            snapScheduled.set(true)
            mainThreadHandler.post(autoSnapRunnable)
        }
    }

    /**
     * Set percentage sensitivity of auto snapping. Value between `0.0f` and `1.0f`
     *
     * @param sensitivity 0.0 will result to capture interval of 3 seconds which is low sensitive.
     * 1.0 will result to capture interval of 0 which is highly sensitive.
     */
    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        // Out-of-range input is clamped. Example: sensitivity 0.25 gives factor 0.75 and an
        // interval of 2250 ms. 0 gives 3000 ms and 1 gives 0 ms. NaN passes the clamp, and
        // NaN.toLong() is 0.
        val sensitivityFactor = 1.0f - clamp(sensitivity)
        captureInterval.set((sensitivityFactor * MAX_CAPTURE_INTERVAL).toLong())
    }

    /**
     * Set custom `AutoSnappingCallback` to be notified on auto snap so handlers can apply their filter algorithms
     *
     * @param callback `AutoSnappingCallback` instance. Pass null to cancel.
     */
    fun setAutoSnappingCallback(callback: BarcodeAutoSnappingController.AutoSnappingCallback?) {
        logger.logMethod()
        this.autoSnappingCallback = callback
                ?: BarcodeAutoSnappingController.AutoSnappingCallback.NULL
    }

    private fun clamp(sensitivityFactor: Float): Float {
        var sensitivityFactor = sensitivityFactor
        if (sensitivityFactor < 0) sensitivityFactor = 0f
        if (sensitivityFactor > 1) sensitivityFactor = 1f
        return sensitivityFactor
    }

    /**
     * `BarcodeDetectorFrameHandler.ResultHandler`
     */
    inner class BarcodeDetectedListener : BarcodeDetectorFrameHandler.ResultHandler {

        /**
         * propagate barcodesDetected() on mainThread to notify AutoSnappingController instance
         */
        private fun postBarcodesDetected() {
            // The post goes through mainThreadHandler, so removeCallbacksAndMessages(null) also
            // drops it if it has not run yet.
            mainThreadHandler.post(object : Runnable {
                override fun run() {
                    barcodesDetected()
                }
            })
        }

        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            logger.logMethod()
            when(result) {
                is FrameHandlerResult.Success<*> -> {
                    val barcodeScanningResult : BarcodeScanningResult? = result.value
                    // This needs the camera to be resumed and at least one barcode. Null or empty
                    // results never count.
                    if (capturing.get() && (barcodeScanningResult != null && barcodeScanningResult.barcodeItems.isNotEmpty())) {
                        // The first qualifying detection after start or pause (lastCapture 0) only
                        // records the time. A snap needs a second detection more than
                        // captureInterval later. Example with 1000 ms: a hit at 5000 records it, a
                        // hit at 5600 is ignored, and a hit at 6100 posts and records 6100.
                        if (android.os.SystemClock.elapsedRealtime() - lastCapture > captureInterval.get()) {
                            if (lastCapture != 0L) {
                                postBarcodesDetected()
                            }
                            lastCapture = android.os.SystemClock.elapsedRealtime()
                        }
                    }
                }
            }
            // Returning false means this handler never keeps the frame.
            return false
        }
    }

    /**
     * `PictureCallback` which cancels `Runnable autoSnapRunnable` when a picture is snapped
     */
    inner class PictureTakenListener : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // This clears every pending message on this handler, including queued detection posts,
            // not just autoSnapRunnable.
            mainThreadHandler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
        }
    }

    /**
     * `CameraStateCallback`
     */
    inner class CameraStateListener : CameraStateCallback {
        override fun onResume() {
            capturing.set(true)
        }

        override fun onPause() {
            snapScheduled.set(false)
            capturing.set(false)
            // Resetting to 0 makes the first detection after resume only start the interval again.
            lastCapture = 0
        }
    }

    /**
     * `CameraTakePictureCallback` which cancels `Runnable autoSnapRunnable` when taking a picture is cancelled
     */
    inner class TakePictureListener : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
        }

        override fun onTakePictureCancelled() {
            // Same full clear as after a taken picture, so a cancelled snap can be scheduled
            // again.
            mainThreadHandler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
        }
    }


    companion object {
        private val INITIAL_CAPTURE_INTERVAL = 1000L
        private val MAX_CAPTURE_INTERVAL = 3000L

        /**
         * Creates and adds a default [io.gallero.sdk.barcode.BarcodeDetectorFrameHandler] for you
         * if the given camera view does not have any this type. This is done, because
         * [BarcodeAutoSnappingController] needs an instance of this type to function properly.
         * <p/><p/>
         * Does NOT start the camera <p/>
         * Does NOT enable the barcode detection
         * @param cameraView where to add the frame handler
         * @param barcodeDetector barcode detector to use
         * @return a created instance of [BarcodeAutoSnappingController]
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView,
                   barcodeDetector: GalleroBarcodeDetector): BarcodeAutoSnappingController {
            // An already attached handler is reused, and barcodeDetector is then ignored.
            val barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler =
                    cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
                            ?: BarcodeDetectorFrameHandler(barcodeDetector)

            cameraView.addFrameHandler(barcodeDetectorFrameHandler)

            return attach(cameraView, barcodeDetectorFrameHandler)
        }

        /**
         * Creates a [BarcodeAutoSnappingController] that listens to the results of the given
         * [io.gallero.sdk.barcode.BarcodeDetectorFrameHandler].
         * <p/><p/>
         * Does NOT start the camera <p/>
         * Does NOT enable the barcode detection
         * @param cameraView where to add the frame handler
         * @param barcodeDetectorFrameHandler barcode detector frame handler to use
         * @return a created instance of [BarcodeAutoSnappingController]
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView,
                   barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, barcodeDetectorFrameHandler)
        }
    }
}
