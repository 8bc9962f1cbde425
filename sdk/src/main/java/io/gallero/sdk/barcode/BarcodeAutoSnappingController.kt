package io.gallero.sdk.barcode

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.ChecksSdkIntAtLeast
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmStatic

/**
 * An auto-snapping controller for the Barcode Scanner feature.
 *
 * By attaching this controller to a camera view, the camera will automatically take a picture
 * once barcodes are scanned by the attached [BarcodeScannerFrameHandler].
 *
 * Attach the controller to the camera view using [attach] and detach it using [cleanup].
 *
 * You can adjust the sensitivity at any time using the auto snapping controller [setSensitivity] method.
 *
 * You can configure your own [AutoSnappingCallback] for advanced control over the auto-snapping behavior implementation.
 * If [AutoSnappingCallback.onAutoSnapping] returns true, the auto-snapping will not perform the snapping. You are responsible
 * for doing the snapping instead based on your business logic. If [AutoSnappingCallback.onAutoSnapping] returns false, the
 * auto snapping controller will perform the snapping by itself with respecting the current auto-snapping [isEnabled] state (switched on/off).
 *
 */
class BarcodeAutoSnappingController @JvmOverloads internal constructor(
        val cameraView: IGalleroCameraView,
        private val frameHandler: FrameHandler
) {
    // The interval between two pictures in milliseconds.
    internal val captureInterval: AtomicLong
    internal val logger: Logger
    @Volatile @JvmField internal var lastCapture: Long = 0
    @JvmField internal var isResumed: AtomicBoolean = AtomicBoolean(false)
    @JvmField internal val mainThreadHandler: Handler = Handler(Looper.getMainLooper())

    init {
        this.captureInterval = AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS)
        this.logger = LoggerProvider.getLogger()
    }

    /**
     * Auto snapping callback.
     */
    interface AutoSnappingCallback {
        /**
         * Auto snapping action occurred.
         * @return false if default snapping logic should be performed. true if the controller should not perform
         * the snapping (e.g. because you snap the picture manually).
         */
        fun onAutoSnapping(): Boolean
    }

    /**
     * The primary constructor and its init blocks run first, so the frame handler is already added
     * to the view when the result handler is registered here.
     */
    internal constructor(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler) : this(cameraView, frameHandler as FrameHandler) {
        frameHandler.addResultHandler(AutoSnapResultHandler(this))
    }

    @ChecksSdkIntAtLeast(api = 24)
    private val shouldTryAcquireFocus: Boolean = Build.VERSION.SDK_INT < 24
    @JvmField internal val isAutoSnappingShooting: AtomicBoolean = AtomicBoolean(false)

    private var autoSnappingCallback: AutoSnappingCallback? = null

    private val cameraStateCallback: AutoSnappingCameraStateCallback =
        AutoSnappingCameraStateCallback(this)

    private val cameraPictureCallback: AutoSnapPictureCallback =
        AutoSnapPictureCallback(this)

    private val cameraTakePictureCallback: AutoSnappingPictureCallback =
        AutoSnappingPictureCallback(this)

    private val autoSnappingShoot = Runnable {
        // Runs on the main thread. Clearing the flag lets a later scan post again once snapping is
        // re-enabled.
        if (!isEnabled) {
            isAutoSnappingShooting.set(false)
            return@Runnable
        }

        val callback = autoSnappingCallback
        // When the callback takes over the snap, the shooting flag is cleared so later scans post again.
        if (callback != null && callback.onAutoSnapping()) {
            isAutoSnappingShooting.set(false)
            return@Runnable
        }

        cameraView.takePicture(shouldTryAcquireFocus, true)
    }

    /**
     * Enable or disable auto-snapping
     */
    var isEnabled: Boolean = true

    /**
     * Property initializers and init blocks run in textual order. This block must stay below the
     * callback properties, or initInternal would register them before they are assigned.
     */
    init {
        initInternal()
    }

    internal fun barcodesScanned() {
        // While the flag is set, further scan results post nothing, so at most one shoot is
        // queued. This controller clears the flag in the runnable when disabled or when the
        // callback takes over, and in cleanup.
        if (!isAutoSnappingShooting.get()) {
            isAutoSnappingShooting.set(true)
            mainThreadHandler.post(autoSnappingShoot)
        }
    }

    internal fun initInternal() {
        cameraView.addFrameHandler(frameHandler)
        cameraView.addPictureCallback(cameraPictureCallback)
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(cameraTakePictureCallback)
    }

    /**
     * Clean up and destroy the controller.
     */
    fun cleanup() {
        isAutoSnappingShooting.set(false)
        // Drops a shoot runnable that was posted but has not run yet. This handler is private to
        // the controller, so the null token clears only its own messages.
        mainThreadHandler.removeCallbacksAndMessages(null)
        cameraView.removeFrameHandler(frameHandler)
        cameraView.removePictureCallback(cameraPictureCallback)
        cameraView.removeCameraStateCallback(cameraStateCallback)
        cameraView.removeTakePictureCallback(cameraTakePictureCallback)
    }

    /**
     * Adjust the sensitivity of the auto snapping controller.
     * The higher the sensitivity, the shorter the interval between two pictures.
     *
     * @param sensitivity Sensitivity of the controller, the value is clamped between 0.0f (min) and 1.0f (max)
     */
    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()

        // Inverts the clamped sensitivity into a delay of up to 3000 ms. For example, 0.75 gives
        // 0.25 * 3000 = 750 ms, 1.0 gives 0 ms, and out-of-range input such as 2.0 or -1.0 is
        // clamped first, giving 0 ms and 3000 ms.
        val value = 1.0f - sensitivity.coerceIn(0.0f, 1.0f)
        captureInterval.set((value * MAXIMUM_CAPTURE_INTERVAL).toLong())
    }

    fun setAutoSnappingCallback(callback: AutoSnappingCallback?) {
        logger.logMethod()
        autoSnappingCallback = callback
    }

    companion object {
        /**
         * Matches a sensitivity of about 0.67 under the formula in setSensitivity.
         */
        private const val DEFAULT_CAPTURE_INTERVAL_MS: Long = 1000
        private const val MAXIMUM_CAPTURE_INTERVAL: Long = 3000

        /**
         * Attach the auto snapping controller to a camera view.
         * @param cameraView: the instance of the Gallero (CameraView)[IGalleroCameraView]
         * @param barcodeScanner: the instance of the [BarcodeScanner]
         * @return The attached auto snapping controller.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeScanner: BarcodeScanner
        ): BarcodeAutoSnappingController {
            // Reuses a BarcodeScannerFrameHandler already attached to the view. A new one is built
            // from barcodeScanner only when none is attached.
            var barcodeFrameHandler =
                cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
            if (barcodeFrameHandler == null) {
                barcodeFrameHandler = BarcodeScannerFrameHandler(barcodeScanner)
            }

            cameraView.addFrameHandler(barcodeFrameHandler)

            return attach(cameraView, barcodeFrameHandler)
        }

        /**
         * Attach the controller to a camera view.
         * @param cameraView: the instance of the Gallero (CameraView)[IGalleroCameraView]
         * @param frameHandler: the instance of the [BarcodeScannerFrameHandler]
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: BarcodeScannerFrameHandler
        ): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, frameHandler)
        }
    }
}
