/*
 * Wraps the legacy Camera-based CameraView in a FrameLayout, with a SnapFlashView overlay, and
 * adapts it to IGalleroCameraView. A capture starts in takePicture, can wait for autofocus through
 * AutofocusCallbackImpl, and ends in performSnapping, which hands a PictureTransaction to the
 * CameraView. A private State field tracks IDLE, PENDING_SHOOT and SHOOTING, and the resumed flag,
 * set by onResume and cleared by onPause, makes the preview, focus and flash calls return early
 * while paused. The zoom, analyzer and snapping-tuning members of the interface do nothing here.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.hardware.Camera
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sap.SdkFeature
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.AnalyzerFrameResolution
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import io.gallero.sdk.util.thread.ExecutionUtils

class GalleroCameraView : FrameLayout, IGalleroCameraView, UiZoomDelegate {

    /**
     * IDLE means no capture is in progress, PENDING_SHOOT means a capture waits for autofocus to
     * finish, and SHOOTING means a picture has been requested from the CameraView.
     */
    private enum class State {
        IDLE,
        PENDING_SHOOT,
        SHOOTING
    }

    private lateinit var cameraView: CameraView
    private lateinit var cameraHost: CameraHost
    private lateinit var snapAnimationView: SnapFlashView

    /**
     * Gates startPreview, stopPreview, useFlash, autoFocus and continuousFocus, which all return
     * early while it is false.
     */
    private var resumed = false

    private var state = State.IDLE

    /**
     * Sets, so adding the same callback twice registers it only once.
     */
    private val stateCallbacks = mutableSetOf<CameraStateCallback>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()

    private val logger: Logger = LoggerProvider.getLogger()


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // The result of this check is not used here, so the view is built whatever it returns.
        SapSingleton.getInstance().checkLicenseStatus(SdkFeature.NoSdkFeature)

        snapAnimationView = SnapFlashView(context)
        cameraView = CameraView(context)
        cameraHost = CameraHost(context)

        // The shutter callback reports the capture and plays the flash overlay unless
        // isSnapAnimationEnabled(false) turned it off.
        cameraHost.setShutterCallback(object : Camera.ShutterCallback {
            override fun onShutter() {
                captureCallback?.onImageCaptured()
                if (snapAnimationEnabled) snapAnimationView.playSelf()
            }
        })

        cameraView.setCameraHost(cameraHost)
        cameraView.setAutofocusCallback(AutofocusCallbackImpl())

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER

        // The camera goes at index 0 and the flash overlay at index 1, so the overlay draws above
        // the preview and onLayout can skip index 0.
        addView(cameraView, 0, params)
        addView(snapAnimationView, 1, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        logger.logMethod()

        super.onLayout(changed, left, top, right, bottom)

        // Child 0 of the CameraView is the preview surface; before it exists, layout stops after
        // the default FrameLayout pass.
        val cameraSurface = cameraView.getChildAt(0) ?: return
        val count = this.childCount
        //as all views have same dimensions, do the below stuff only once:
        val width = View.MeasureSpec.makeMeasureSpec(cameraSurface.width, View.MeasureSpec.AT_MOST)
        val height = View.MeasureSpec.makeMeasureSpec(cameraSurface.height, View.MeasureSpec.AT_MOST)
        // Every child from index 1 up is measured AT_MOST the surface size and placed on the
        // surface's bounds. For example, a 1080x1440 surface at (0,120) gives the overlay the rect
        // (0,120)-(1080,1560), which covers the preview, not the whole frame.
        for (i in 1 until count) {
            val view = getChildAt(i)
            if (view !is CameraView) {
                view.measure(width, height)
                view.layout(cameraSurface.left, cameraSurface.top, cameraSurface.right, cameraSurface.bottom)
            }
        }
    }

    fun getPreviewBuffer(): PreviewBuffer {
        return cameraView.previewBuffer
    }


    private inner class AutofocusCallbackImpl : CameraView.AutofocusCallback {
        override fun onAutoFocusCompleted() {
            logger.logMethod()

            // The decision waits delayAfterFocusCompleteMs on the UI thread. If anything reset the
            // state in the meantime, for example onPause or a second takePicture, the pending
            // capture is cancelled instead of shot.
            postDelayed({
                if (state == State.PENDING_SHOOT) {
                    performSnapping()
                } else {
                    state = State.IDLE
                    notifyTakePictureCancelled()
                }
            }, delayAfterFocusCompleteMs)
        }
    }


    fun onResume() {
        ExecutionUtils.ensureMainThread()
        logger.logMethod()

        if (resumed)
            return
        // resumed takes the result of a silent license check. If that result is false,
        // cameraView.onResume still runs below, but the early-return calls stay disabled and a
        // later onResume runs this body again.
        resumed = SapSingleton.getInstance().checkLicenseStatusSilently(SdkFeature.NoSdkFeature)
        state = State.IDLE

        cameraView.onResume()
        notifyResumedState()
    }

    fun onPause() {
        ExecutionUtils.ensureMainThread()
        logger.logMethod()

        // Both lifecycle calls are idempotent: repeating onPause or onResume without the other
        // between them does nothing.
        if (!resumed)
            return
        resumed = false
        state = State.IDLE

        cameraView.onPause()
        notifyPausedState()
    }

    private fun notifyResumedState() {
        stateCallbacks.forEach {
            it.onResume()
        }
    }

    private fun notifyPausedState() {
        stateCallbacks.forEach {
            it.onPause()
        }
    }

    internal fun notifyTakePictureCancelled() {
        takePictureCallbacks.forEach {
            it.onTakePictureCancelled()
        }
    }

    override fun startPreview() {
        logger.logMethod()

        if (!resumed)
            return
        state = State.IDLE

        cameraView.startPreview()
    }

    override fun stopPreview() {
        logger.logMethod()

        if (!resumed)
            return
        state = State.IDLE

        cameraView.stopPreview()
    }

    /**
     * Manual captures are reported to the host as not captured automatically.
     */
    override fun takePicture(acquireFocus: Boolean) = takePicture(acquireFocus, false)

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        logger.logMethod()
        // The flag is stored before the license check, so it is set even when the capture is
        // refused.
        cameraHost.setIsCapturedAutomatically(isCapturedAutomatically)

        if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.NoSdkFeature))
            return

        // A capture that is already pending or shooting is cancelled and reported first. When
        // paused, the method stops there; otherwise the new capture replaces it.
        if (state != State.IDLE) {
            state = State.IDLE
            notifyTakePictureCancelled()
            if (!resumed)
                return
        }

        // With focus, the shot happens later in AutofocusCallbackImpl; without focus, it is taken
        // at once.
        if (acquireFocus) {
            state = State.PENDING_SHOOT
            autoFocus()
        } else {
            performSnapping()
        }
    }

    internal fun performSnapping() {
        // Set before the call, so a takePicture arriving during the shot cancels it. This method
        // does not return the state to IDLE on success.
        state = State.SHOOTING

        try {
            val parameters = cameraView.cameraParameters
            // Only the JPEG byte array is requested, not a Bitmap, and single-shot mode is used.
            var transaction = PictureTransaction(cameraHost).needBitmap(false).needByteArray(true).useSingleShotMode(true)
            // When parameters are available, the current flash mode is copied into the transaction
            // so the shot uses it; otherwise the transaction keeps its own flash setting.
            if (parameters != null) {
                transaction = transaction.flashMode(parameters.flashMode)
            }
            cameraView.takePicture(transaction)
        } catch (e: IllegalStateException) {
            state = State.IDLE
            notifyTakePictureCancelled()
        }
    }

    fun getSupportedPictureSizes(): List<Camera.Size> {
        logger.logMethod()

        // Without camera parameters, which happens when there is no open camera, the list is
        // empty.
        return cameraView.cameraParameters?.supportedPictureSizes ?: emptyList()
    }

    fun getSupportedPreviewSizes(): List<Camera.Size> {
        logger.logMethod()

        return cameraView.cameraParameters?.supportedPreviewSizes ?: emptyList()
    }

    fun setPictureSize(pictureSize: Camera.Size) {
        logger.logMethod()

        // The size is stored on the host and, when parameters exist, also written back to the live
        // camera.
        cameraHost.setDefaultPictureSize(pictureSize)
        cameraView.cameraParameters?.let {
            it.setPictureSize(pictureSize.width, pictureSize.height)
            cameraView.cameraParameters = it
        }
    }

    fun setPreviewSize(previewSize: Camera.Size) {
        logger.logMethod()

        // Same pattern as setPictureSize: the host default and, when available, the live
        // parameters.
        cameraHost.setDefaultPreviewSize(previewSize)
        cameraView.cameraParameters?.let {
            it.setPreviewSize(previewSize.width, previewSize.height)
            cameraView.cameraParameters = it
        }
    }

    fun setAutoFocusSound(enabled: Boolean) {
        logger.logMethod()

        cameraHost.setAutoFocusSound(enabled)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun setShutterSound(enabled: Boolean) {
        logger.logMethod()

        // Both the host and the view receive the setting.
        cameraHost.setShutterSound(enabled)
        cameraView.setShutterSound(enabled)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        logger.logMethod()

        cameraHost.previewMode = mode
    }

    override fun useFlash(useFlash: Boolean) {
        logger.logMethod()

        if (!resumed)
            return

        val parameters = cameraView.cameraParameters

        if (Utils.isFlashSupported(parameters)) {
            // "Flash" means torch mode here, so the light stays on during the preview.
            // isFlashEnabled reads the same torch mode back.
            cameraView.setFlashMode(if (useFlash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF)
        }
    }

    /**
     * The default 20 ms pause between autofocus completing and the shot being taken.
     */
    override var delayAfterFocusCompleteMs: Long = 20

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        cameraView.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun autoFocus() {
        logger.logMethod()

        if (!resumed)
            return

        cameraView.autoFocus()
    }

    override fun continuousFocus() {
        logger.logMethod()

        if (!resumed)
            return

        cameraView.continuousFocus()
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()

        cameraView.addPictureCallback(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()

        cameraView.removePictureCallback(pictureCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()

        stateCallbacks.add(cameraStateCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()

        stateCallbacks.remove(cameraStateCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()

        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()

        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        logger.logMethod()

        cameraView.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        logger.logMethod()

        cameraView.lockToPortrait(lockPicture)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        logger.logMethod()

        cameraView.lockToLandscape(lockPicture)
    }

    override fun unlockOrientation() {
        logger.logMethod()

        cameraView.unlockOrientation()
    }

    override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
        return cameraView.previewBuffer.getAttachedFrameHandler(clazz)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        cameraView.previewBuffer.addFrameHandler(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        cameraView.previewBuffer.removeFrameHandler(frameHandler)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        snapAnimationView.cancel()
    }

    override fun setUiZoomLevel(zoomLevel: Float) {
        // Zoom is only a visual scale of this whole view, including the flash overlay; the camera
        // is not asked to zoom.
        scaleX = zoomLevel
        scaleY = zoomLevel
    }

    override var lifecycleOwner: LifecycleOwner? = null

    private var captureCallback: CaptureCallback? = null

    private var snapAnimationEnabled = true

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        snapAnimationEnabled = enabled
    }

    /**
     * True only when the live parameters report torch mode; false when there are no parameters.
     */
    override fun isFlashEnabled(): Boolean =
        cameraView.cameraParameters?.flashMode == Camera.Parameters.FLASH_MODE_TORCH

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraHost.cameraModule = cameraModule
    }

    override fun restartPreview() {
        // Stop then start; both return early while paused, so nothing happens then, and both reset
        // the state to IDLE.
        stopPreview()
        startPreview()
    }

    // The legacy camera has no zoom, analyzer settings or snapping adjustments: these settings do nothing.
    override var supportedZoomRange: ZoomRange = ZoomRange(1f, 1f)
    /**
     * The pinch listener and zoom range are stored but never read by this class.
     */
    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback? = null
    override fun usePinchToZoom(usePinchToZoom: Boolean) = Unit
    override fun setPhysicalZoomRange(zoomRange: ZoomRange) = Unit
    override fun setPhysicalZoom(zoom: Float) = Unit
    override fun setAnalyzerFrameResolution(frameResolution: AnalyzerFrameResolution) = Unit
    override fun setAnalyzerFpsLimit(fps: Float) = Unit
    override fun setSquareFrameSizeEnabled(enabled: Boolean) = Unit
    override fun lockMinFocusDistance(lock: Boolean) = Unit
    override fun setForceMaxSnappingSize(enabled: Boolean) = Unit
    override fun setForceMaxSnappingQuality(enabled: Boolean) = Unit
    override fun setSnappingAutoAdjustment(enabled: Boolean) = Unit

}
