package io.gallero.sdk.barcode

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.annotation.ChecksSdkIntAtLeast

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
 * This controller controls snapping an image from the barcode scanner camera in an interval specified by {@link BarcodeAutoSnappingController#setSensitivity(float)}
 * when the camera detects at least one barcode. An optional callback set by
 * {@link BarcodeAutoSnappingController#setAutoSnappingCallback(AutoSnappingCallback)} is asked before each snap and can skip taking the picture.
 */
@Suppress("unused")
public class BarcodeAutoSnappingController public constructor(
        public val cameraView: IGalleroCameraView,
        frameHandler: FrameHandler
) {

    /**
     * This listener can be used to be notified when the SDK is about to automatically snap an image.
     */
    public interface AutoSnappingCallback {
        /**
         * Called before the image is snapped
         *
         * @return True to skip taking the picture, false to take it
         */
        public fun onAutoSnapping(): Boolean
    }

    /**
     * Using {@code BarcodeScannerCameraView} to acquire the {@code BarcodeDetectorFrameHandler} attached via {@code addFrameHandler} or attach a new one.
     *
     * @param cameraView
     * @param barcodeDetector
     * @return {@code BarcodeAutoSnappingController} configured with a {@code BarcodeDetectorFrameHandler} attached to the {@code BarcodeScannerCameraView}
     */
    public companion object {

        /**
         * Reuses a BarcodeDetectorFrameHandler already attached to the view, so the
         * barcodeDetector argument is used only when none is attached.
         */
        @JvmStatic
        public fun attach(cameraView: IGalleroCameraView, barcodeDetector: GalleroBarcodeDetector): BarcodeAutoSnappingController {
            val frameHandler = cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java) ?: BarcodeDetectorFrameHandler(barcodeDetector)
            cameraView.addFrameHandler(frameHandler)
            return attach(cameraView, frameHandler)
        }

        @JvmStatic
        public fun attach(cameraView: IGalleroCameraView, barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, barcodeDetectorFrameHandler)
        }

        private fun performSnap(controller: BarcodeAutoSnappingController) {
            if (controller.isEnabled) {
                val autoSnappingCallback = controller.autoSnappingCallback
                // The callback returning true skips this picture.
                if (autoSnappingCallback == null || !autoSnappingCallback.onAutoSnapping()) {
                    // The first argument is true only below API 24.
                    controller.cameraView.takePicture(controller.preApi24, true)
                } else {
                    controller.snapPending.set(false)
                }
            } else {
                // A disabled controller clears the pending flag here, so a later scheduleSnap can
                // queue a new snap.
                controller.snapPending.set(false)
            }
        }

        // Interval between snaps at sensitivity 0
        private const val MAX_SNAP_INTERVAL_MS = 3000L

        // Initial interval between snaps
        private const val MIN_SNAP_INTERVAL_MS = 1000L
    }

    private inner class CameraStateHandler : CameraStateCallback {
        override fun onResume() {
            cameraResumed.set(true)
        }

        /**
         * Resetting lastSnapTime to 0 makes the first detection after resume only restart the
         * timer instead of snapping at once.
         */
        override fun onPause() {
            snapPending.set(false)
            cameraResumed.set(false)
            lastSnapTime = 0L
        }
    }

    private inner class PictureTakenHandler : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // Drops every queued post on this handler, including pending snapRunnable and
            // scheduleSnap posts, before clearing the pending flag.
            handler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    private inner class TakePictureHandler : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
            // do nothing
        }

        override fun onTakePictureCancelled() {
            handler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    private inner class BarcodeResultHandler : BarcodeDetectorFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            logger.logMethod()
            (result as? FrameHandlerResult.Success<BarcodeScanningResult>)?.let {
                val value = it.value
                // Only successful results with at least one barcode, while the camera is resumed,
                // count toward a snap.
                if (cameraResumed.get() && value != null && value.barcodeItems.isNotEmpty()) {
                    // The elapsed time must strictly exceed the interval. At sensitivity 1 the
                    // interval is 0, so any later frame qualifies.
                    if (SystemClock.elapsedRealtime() - lastSnapTime > snappingInterval.get()) {
                        // The first detection since creation or pause only records the time. The
                        // snap comes from a later detection at least one interval after it.
                        if (lastSnapTime != 0L) {
                            scheduleSnap()
                        }
                        lastSnapTime = SystemClock.elapsedRealtime()
                    }
                }
            }
            // Always false, so this handler never sets the combined result of a dispatch.
            return false
        }

        private fun scheduleSnap() {
            // Posting to the main-looper handler runs the snapPending check and the snapRunnable
            // post on the main thread.
            handler.post {
                this@BarcodeAutoSnappingController.scheduleSnap()
            }
        }
    }

    /**
     * Defaults to 1000 ms until setSensitivity is called. That equals a sensitivity of about 0.67.
     */
    private val snappingInterval = AtomicLong(MIN_SNAP_INTERVAL_MS)
    private val logger: Logger = LoggerProvider.logger

    /**
     * 0 means no qualifying detection since creation or the last pause.
     */
    @Volatile
    private var lastSnapTime = 0L
    private var cameraResumed = AtomicBoolean(false)
    private var autoSnappingCallback: AutoSnappingCallback? = null
    private val handler: Handler = Handler(Looper.getMainLooper())

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    private val preApi24 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    // Avoids that many snaps are happening at the same time
    private val snapPending = AtomicBoolean(false)

    public var isEnabled: Boolean = true

    private val snapRunnable: Runnable = Runnable {
        performSnap(this@BarcodeAutoSnappingController)
    }

    /**
     * A barcode snapping controller that snaps images from the barcode camera and handles the result after the image is taken.
     *
     * @param cameraView Should be the customized {@code BarcodeScannerCameraView} in the integration project
     * @param barcodeDetectorFrameHandler A frame handler allowing to register {@code BarcodeDetectorFrameHandler.ResultHandler} for barcode results.
     * All the barcode detection results will be transferred to the barcode auto snapping controller via a predefined result handler.
     */
    public constructor(cameraView: IGalleroCameraView, barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler) : this(cameraView, barcodeDetectorFrameHandler as FrameHandler) {
        // Only this constructor registers for barcode results. A controller built with the primary
        // constructor never snaps on its own.
        barcodeDetectorFrameHandler.addResultHandler(BarcodeResultHandler())
    }

    /**
     * Runs for both constructors, before the secondary constructor's body.
     */
    init {
        cameraView.apply {
            addFrameHandler(frameHandler)
            addPictureCallback(PictureTakenHandler())
            addCameraStateCallback(CameraStateHandler())
            addTakePictureCallback(TakePictureHandler())
        }
    }

    /**
     * @param sensitivity A value between 0 and 1 inclusive. A sensitivity of 0 will cause a snap operation every {@link #MAX_SNAP_INTERVAL_MS},
     * thus every 3 seconds, while 1 removes the interval between snaps
     */
    public fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        val safeFactor = sensitivity.coerceIn(0.0f..1.0f)
        // interval = (1 - s) * 3000 ms. For example, s = 0.5 gives 1500 ms, s = 1 gives 0 ms, and
        // out-of-range values are clamped first.
        snappingInterval.set(((1.0f - safeFactor) * MAX_SNAP_INTERVAL_MS).toLong())
    }

    public fun setAutoSnappingCallback(callback: AutoSnappingCallback?) {
        logger.logMethod()
        this.autoSnappingCallback = callback
    }

    public fun scheduleSnap() {
        // Only one snap is queued at a time. The flag is cleared when a picture is taken or
        // cancelled, on pause, or when disabled.
        if (snapPending.get().not()) {
            snapPending.set(true)
            handler.post(snapRunnable)
        }
    }

}
