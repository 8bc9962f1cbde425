/*
 * Hosts a camera preview that adds touch and timed autofocus, pinch and programmatic zoom, and a
 * pipeline that hands preview frames to registered handlers. A tap runs startTouchFocus, and a
 * two-finger gesture feeds the pinch detector. autoFocus writes focus areas into the camera
 * parameters and schedules continuousFocus as a fallback; onAutoFocus clears the in-progress flag
 * and colours the drawn focus square. startPreviewSync applies picture, focus and stored zoom
 * settings, then sizes the frame buffers and tells the finder and polygon views the preview size.
 * PreviewBufferImpl runs each frame on one worker thread and offers it to each handler in turn
 * until one claims it; onResume and onPause gate preview start and stop through previewResumed.
 */
package io.gallero.sdk.camera

import a.b.a.a.d
import a.b.a.a.g
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.children
import io.gallero.sdk.base.R
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Work reaches three threads: focus and drawing state is changed inside post blocks on the view's
 * thread, zoom tasks go through handler, and frame work runs on the preview buffer's single-thread
 * executor.
 */
class CameraView(context: Context) : d(context) {
    /**
     * Set only in onCameraOpen; the zoom tasks, applyOpticalZoom, applyZoomAsPhysicalZoomValue and
     * setShutterSound all do nothing while it is still null.
     */
    private var camera: Camera? = null

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view; it only carries the continuous-focus fallback timer.
     */
    private val focusHandler = Handler()
    /**
     * The same task is posted both on focusHandler and through the view's own postDelayed, so
     * fully cancelling it means removing it from both queues, as onPause does.
     */
    private val continuousFocusTask = Runnable { this.continuousFocus() }

    /**
     * Set to the current time after a successful focus and to 0 after a failed one; autoFocus
     * ignores requests within AUTOFOCUS_INTERVAL_MS of a success, while 0 lets the next request
     * run at once.
     */
    private var lastFocusTime: Long = 0
    /**
     * Expected in normalized 0..1 view fractions, since getAreas starts its min at 1 and its max
     * at 0; cleared on every startPreviewSync.
     */
    private var touchPoints = emptyList<PointF>()
    private var autoFocusOnTouch = true
    /**
     * True from an accepted autoFocus until onAutoFocus or cancelAutoFocus; while true
     * isAutoFocusAvailable reports false, so taps and new focus requests are ignored.
     */
    private var focusInProgress = false

    private var previewResumed = false

    /**
     * The colour doubles as state: white means a touch focus is waiting for its result, and
     * showFocusResult swaps it for green or red.
     */
    private val focusPaint: Paint = Paint().apply {
        this.color = resources.getColor(android.R.color.white)
        this.style = Paint.Style.STROKE
        this.strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
        this.isAntiAlias = true
    }

    /**
     * Touch-focus square in view pixels; when set it takes priority in getAreas and is drawn by
     * dispatchDraw, and startPreviewSync clears it.
     */
    private var focusRect: Rect? = null

    private val previewBuffer: PreviewBufferImpl = PreviewBufferImpl()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * No-op objects stand in for absent callbacks so they can be invoked without null checks; both
     * setters map null back to them.
     */
    private var autofocusCallback: AutofocusCallback = AutofocusCallback.NULL
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL

    // default finder thresholds in pixels, passed on to frame handlers
    private val innerThreshold = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
    private val outerThreshold = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

    /**
     * -1 means no finder is configured, which makes notifyFinderViewPreviewSize and
     * computeFinderRect return early.
     */
    @IdRes
    private var finderViewId = -1

    private var busy = false

    // PinchToZoom
    private val pinchToZoomEnabled = AtomicBoolean(true)

    /**
     * Fraction of the camera's maxZoom; -1 means no level was requested, so applyOpticalZoom
     * leaves zoom alone. For example 0.5 with maxZoom 30 selects step 15.
     */
    internal var zoomAsCameraStep = -1f

    // Pinch to Zoom internals
    private var pinchDetector: ScaleGestureDetector? = null
    /**
     * Creates the detector once and keeps it; disabling drops it, so re-enabling builds a fresh
     * one. onTouchEvent calls it with a safe call, so a missing detector just ignores pinches.
     */
    private fun setUpPinchToZoom() {
        if (!pinchToZoomEnabled.get()) {
            pinchDetector = null
            return
        }
        if (pinchDetector == null) {
            pinchDetector = ScaleGestureDetector(context, PinchZoomListener(this))
        }
    }

    // Autofocus
    private fun getAreas(): List<Camera.Area> {
        // Builds one area in the camera's -1000..1000 space, used for both focus and metering. A
        // touch square at left 465 on a 1080-pixel-wide view gives 465/1080 = 0.4306, then
        // 0.4306*2000 - 1000 = -139.
        val left: Int
        val top: Int
        val right: Int
        val bottom: Int
        if (focusRect != null) {
            left = toFocusCoordinate(focusRect!!.left.toFloat() / width)
            top = toFocusCoordinate(focusRect!!.top.toFloat() / height)
            right = toFocusCoordinate(focusRect!!.right.toFloat() / width)
            bottom = toFocusCoordinate(focusRect!!.bottom.toFloat() / height)
        } else if (touchPoints.isNotEmpty()) {
            // Takes the bounding box of the touch points; ratioX is half of its horizontal extent,
            // the area spans ratioX ± 0.075 (150 camera units), and top and bottom follow the
            // points' extremes.
            var minX = 1f
            var maxX = 0f
            var minY = 1f
            var maxY = 0f
            for (touchPoint in touchPoints) {
                minX = min(touchPoint.x, minX)
                maxX = max(touchPoint.x, maxX)
                minY = min(touchPoint.y, minY)
                maxY = max(touchPoint.y, maxY)
            }
            val ratioX = (maxX - minX) / 2
            left = toFocusCoordinate(ratioX - 0.075f)
            top = toFocusCoordinate(minY)
            right = toFocusCoordinate(ratioX + 0.075f)
            bottom = toFocusCoordinate(maxY)
        } else {
            // No touch data: a centred square of ±75 camera units, read here as area coordinates
            // rather than pixels.
            left = -FOCUS_AREA_HALF_SIZE
            top = -FOCUS_AREA_HALF_SIZE
            right = FOCUS_AREA_HALF_SIZE
            bottom = FOCUS_AREA_HALF_SIZE
        }

        return listOf(Camera.Area(Rect(left, top, right, bottom), FOCUS_AREA_WEIGHT))
    }

    /**
     * Each list is written only when the device reports support for at least one area of that
     * kind; otherwise the parameters keep their previous areas.
     */
    private fun applyFocusAreas(parameters: Camera.Parameters) {
        if (parameters.maxNumFocusAreas > 0) {
            parameters.focusAreas = getAreas()
        }
        if (parameters.maxNumMeteringAreas > 0) {
            parameters.meteringAreas = getAreas()
        }
    }

    /**
     * Maps a fraction to -1000..1000 and clamps it: 0 gives -1000, 0.5 gives 0, 1.2 gives 1400
     * clamped to 1000, and any negative fraction gives -1000.
     */
    private fun toFocusCoordinate(coordinate: Float): Int {
        val focusCoordinate = (coordinate * FOCUS_RANGE * 2 + FOCUS_RANGE_MIN).roundToInt()
        return max(
            FOCUS_RANGE_MIN,
            min(focusCoordinate, FOCUS_RANGE)
        )
    }

    /**
     * Runs only while a touch square exists. If the paint is no longer white, a result is already
     * showing, so the square is hidden by zero alpha instead of recoloured. Otherwise it turns
     * green or red and fades after FOCUS_RESULT_DELAY_MS, unless a new tap has reset it to white
     * meanwhile.
     */
    private fun showFocusResult(success: Boolean) {
        if (focusRect == null) {
            return
        }
        if (focusPaint.color != Color.WHITE) {
            focusPaint.alpha = 0
            invalidate()
            return
        }
        focusPaint.color = ContextCompat.getColor(
            context,
            if (success) android.R.color.holo_green_light else android.R.color.holo_red_dark
        )
        invalidate()
        postDelayed({
            if (focusPaint.color == Color.WHITE) {
                return@postDelayed
            }
            focusPaint.alpha = 0
            invalidate()
        }, FOCUS_RESULT_DELAY_MS.toLong())
    }

    /**
     * Builds a 150-pixel square centred on the tap: a tap at (540, 960) gives (465, 885, 615,
     * 1035). Setting the colour from an opaque resource also restores the alpha that an earlier
     * result cleared.
     */
    private fun startTouchFocus(event: MotionEvent) {
        focusPaint.color = resources.getColor(android.R.color.white)
        val x = event.x
        val y = event.y
        val left = (x - FOCUS_AREA_HALF_SIZE).toInt()
        val right = (x + FOCUS_AREA_HALF_SIZE).toInt()
        val top = (y - FOCUS_AREA_HALF_SIZE).toInt()
        val bottom = (y + FOCUS_AREA_HALF_SIZE).toInt()
        focusRect = Rect(left, top, right, bottom)
        invalidate()
        autoFocus()
    }

    /**
     * Runs only when previewStrategy.a() returns a TextureView, and expects parent to be a View.
     */
    private fun applyFrontCameraTransform() {
        if (previewStrategy.a() as? TextureView != null) {
            applyPreviewTransform(parent as View, previewStrategy.a() as TextureView)
        }
    }

    /**
     * Mirrors the texture horizontally with scale -1, then shifts it right by widthScale so the
     * flipped image lands back in the view. With a 1080x1920 container, a 1920x1080 preview and
     * orientation 90, previewWidth is 1080, both ratios are 1.0, and the shift is 1080.
     */
    @Suppress("UNUSED_VALUE")
    private fun applyPreviewTransform(containerView: View, textureView: TextureView) {
        val size = previewSize
        val shortSidePx = min(size.width, size.height)
        val longSidePx = max(size.width, size.height)

        val displayOrientation = displayOrientation
        // Check if we need to swap width & height of the preview because display orientation is rotated
        val portrait = !(displayOrientation == 0 || displayOrientation == 180)
        val previewHeight = if (portrait) longSidePx else shortSidePx
        val previewWidth = if (portrait) shortSidePx else longSidePx

        var widthScale = containerView.measuredWidth.toDouble()
        val heightScale = containerView.measuredHeight.toDouble() / previewHeight

        // Fill or Fit
        if (isPreviewScaleExceeded(heightScale, widthScale / previewWidth)) {
            // The shift becomes the preview width scaled by the height ratio instead of the
            // container width.
            widthScale = heightScale * previewWidth
        }

        val matrix = Matrix()
        matrix.setScale(-1f, 1f)
        matrix.postTranslate(widthScale.toFloat(), 0f)
        textureView.setTransform(matrix)
    }

    // Fill or Fit?
    private fun isPreviewScaleExceeded(heightRatio: Double, widthRatio: Double): Boolean {
        // True when FILL_IN and the height ratio is larger, or FIT_IN and it is smaller; equal
        // ratios give false in both modes. The cast requires cameraHost to be a CameraHost.
        val host = cameraHost as CameraHost
        return (host.previewMode == CameraPreviewMode.FILL_IN && heightRatio > widthRatio) ||
                host.previewMode == CameraPreviewMode.FIT_IN && heightRatio < widthRatio
    }

    //region Overrides

    override fun onCameraOpen(camera: Camera) {
        // The camera handle is kept for zoom and shutter-sound calls, and the open callback is
        // posted so listeners run on the view's thread.
        logger.logMethod()
        super.onCameraOpen(camera)
        this.camera = camera
        post { this.cameraOpenCallback.onCameraOpened() }
    }

    /**
     * The body is posted to the view's thread. An accepted request arms continuousFocusTask for
     * CONTINUOUS_FOCUS_DELAY_MS, so a focus that never reports back still ends with
     * continuousFocus clearing focusInProgress. A throttled or unavailable request reports
     * completion at once without focusing.
     */
    override fun autoFocus() {
        logger.logMethod()
        post {
            if ((System.currentTimeMillis() - lastFocusTime >= AUTOFOCUS_INTERVAL_MS) && isAutoFocusAvailable) {
                focusHandler.removeCallbacks(continuousFocusTask)
                focusHandler.postDelayed(continuousFocusTask, CONTINUOUS_FOCUS_DELAY_MS.toLong())
                focusInProgress = true
                try {
                    val params = cameraParameters
                    // Parameters are read, switched to autofocus with fresh areas and written back
                    // before the base call, so the focus run uses the new areas.
                    Utils.enableAutoFocus(params)
                    applyFocusAreas(params)
                    cameraParameters = params
                    super@CameraView.autoFocus()
                } catch (e: RuntimeException) {
                    logger.logException(e)
                }
            } else {
                autofocusCallback.onAutoFocusCompleted()
            }
        }
    }

    /**
     * Clears the in-progress flag and the fallback timer, then marks any touch square as failed or
     * hides it.
     */
    override fun cancelAutoFocus() {
        logger.logMethod()
        super.cancelAutoFocus()
        focusInProgress = false
        focusHandler.removeCallbacks(continuousFocusTask)
        post { showFocusResult(false) }
    }

    /**
     * Combines the base check with focusInProgress, so a focus already running makes focus
     * unavailable.
     */
    override fun isAutoFocusAvailable(): Boolean {
        logger.logMethod()
        return super.isAutoFocusAvailable() && !focusInProgress
    }

    fun setFinderViewId(@IdRes finderViewId: Int) {
        this.finderViewId = finderViewId
    }

    fun setAutofocusCallback(autofocusCallback: AutofocusCallback?) {
        logger.logMethod()
        this.autofocusCallback = autofocusCallback ?: AutofocusCallback.NULL
    }

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?) {
        logger.logMethod()
        this.cameraOpenCallback = cameraOpenCallback ?: CameraOpenCallback.NULL
    }

    /**
     * Posted to the view's thread. The result is drawn and the base handler called only if this
     * focus was not already cancelled. lastFocusTime and the callback are updated in every case,
     * so a late success still starts the throttle interval.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()

        post {
            if (focusInProgress) {
                showFocusResult(success)
                focusHandler.removeCallbacks(continuousFocusTask)
                focusInProgress = false
                super@CameraView.onAutoFocus(success, camera)
            }

            lastFocusTime = if (success) System.currentTimeMillis() else 0
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    /**
     * With pinch enabled, any multi-finger event cancels focus and goes to the detector. A
     * single-finger ACTION_DOWN starts touch focus only if focus is available and enabled.
     * Everything else falls through to the base class.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
            cancelAutoFocus()
            pinchDetector?.onTouchEvent(event)
            true
        } else if (event.action == MotionEvent.ACTION_DOWN && isAutoFocusAvailable && autoFocusOnTouch && event.pointerCount == 1) {
            startTouchFocus(event)
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Drawn after the children so the focus square sits above the preview.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        focusRect?.let { canvas.drawRect(it, focusPaint) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The detector is built on attach, so a view that had pinch enabled before it was attached
        // gets one.
        setUpPinchToZoom()
        // A view attached again after a detach processes its frames on a new executor.
        previewBuffer.restartExecutor()
    }

    override fun onResume() {
        logger.logMethod()
        super.onResume()
        previewResumed = true
    }

    /**
     * The focus task is removed from both queues it may sit in. After previewResumed becomes
     * false, later startPreview, startPreviewSync and stopPreview calls return early.
     */
    override fun onPause() {
        logger.logMethod()
        removeCallbacks(continuousFocusTask)
        focusHandler.removeCallbacks(continuousFocusTask)
        super.onPause()
        previewResumed = false
        previewBuffer.disablePreviewCallback()
    }

    /**
     * Skipped before onResume or while no camera parameters can be read.
     */
    override fun startPreview() {
        logger.logMethod()
        if (!previewResumed || cameraParameters == null)
            return
        super.startPreview()
    }

    /**
     * Resets touch-focus state, then applies picture settings, focus areas and both stored zoom
     * requests in one parameter write before starting the preview. A CameraParametersException is
     * logged and the preview still starts. Continuous focus is scheduled one second later even
     * when params are null.
     */
    override fun startPreviewSync() {
        logger.logMethod()
        if (!previewResumed)
            return
        touchPoints = emptyList()
        focusRect = null
        focusInProgress = false

        val params = cameraParameters

        if (params != null) {
            try {
                configurePictureParameters(params)
                applyFocusAreas(params)
                applyOpticalZoom(params)
                applyZoomAsPhysicalZoomValue(params)
                setCameraParametersSync(params)
                // Only the plain FRONT module gets the TextureView mirror; FRONT_MIRRORED frames
                // are flipped later in PreviewBufferImpl.
                if ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT) {
                    applyFrontCameraTransform()
                }
                // Re-sizes the frame buffers, then tells the overlay views the size on the view's
                // thread; nothing happens while previewSize is null.
                previewSize?.let {
                    previewBuffer.setFrameSize(it.width, it.height)
                    post {
                        notifyFinderViewPreviewSize(it)
                        notifyPolygonViewPreviewSize(Size(it.width, it.height))
                    }
                }
            } catch (e: CameraParametersException) {
                logger.logException(e)
            }
            super.startPreviewSync()
        }

        scheduleContinuousFocus()
    }

    /**
     * Synchronized on the view, so concurrent callers enter the base takePicture one at a time.
     */
    @Synchronized
    override fun takePicture(xact: g) {
        logger.logMethod()
        super.takePicture(xact)
    }

    override fun stopPreview() {
        logger.logMethod()
        // Ignored before onResume or after onPause, mirroring the guard in startPreview.
        if (!previewResumed) {
            return
        }
        super.stopPreview()
    }

    /**
     * Shuts the frame executor after the base detach: queued frame tasks still finish, later
     * submissions are dropped, and onAttachedToWindow builds a new executor.
     */
    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        previewBuffer.shutdownExecutor()
    }

    //endregion

    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Runs as the fallback after a stuck autoFocus and one second after each preview start. It
     * first cancels any pending autofocus, so focusInProgress is false afterwards, then switches
     * the camera to continuous focus. A parameter failure is only logged.
     */
    fun continuousFocus() {
        logger.logMethod()
        cancelAutoFocus()
        try {
            val params: Camera.Parameters = cameraParameters
            Utils.enableContinuousFocus(params)
            this.cameraParameters = params
        } catch (e: RuntimeException) {
            logger.logException(e)
        }
    }

    private fun scheduleContinuousFocus() {
        postDelayed(continuousFocusTask, FOCUS_RESET_DELAY_MS.toLong())
    }

    /**
     * Exposed through the PreviewBuffer interface so callers only register and query frame
     * handlers.
     */
    fun getPreviewBuffer(): PreviewBuffer = previewBuffer

    /**
     * The picture and capture hooks below all forward to the host, and each requires cameraHost to
     * be a CameraHost.
     */
    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).addPictureCallback(pictureCallback)
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).removePictureCallback(pictureCallback)
    }

    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).setShutterCallback(ShutterCallbackAdapter(captureCallback))
    }

    /**
     * Posted to handler, so it does nothing while the view has no handler. It also does nothing
     * when the camera is not yet open or the device reports that the shutter sound cannot be
     * disabled.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        handler?.post {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraHost.cameraId, info)
            camera?.let {
                if (info.canDisableShutterSound) {
                    try {
                        it.enableShutterSound(enabled)
                    } catch (e: RuntimeException) {
                        Log.e(javaClass.simpleName, "Could not work with camera?", e)
                    }
                }
            }
        }
    }

    /**
     * The flag is stored atomically and the detector is created or dropped at once to match it.
     */
    fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled.set(usePinchToZoom)
        setUpPinchToZoom()
    }

    /**
     * zoom is a fraction of maxZoom, e.g. 0.25 of 40 steps selects step 10.
     */
    fun setNormalizedZoomValue(zoom: Float) {
        setOpticalZoomLevel(zoom)
    }

    @Deprecated("use setNormalizedZoomValue instead")
    fun setOpticalZoomLevel(zoomLevel: Float) {
        this.zoomAsCameraStep = zoomLevel
        handler?.post(OpticalZoomTask(this))
    }

    /**
     * zoom is a magnification such as 2.0, compared against zoomRatios, whose entries are in
     * hundredths (200 means 2x).
     */
    fun setAbsoluteZoomValue(zoom: Float) {
        this.zoomAsPhysicalZoomValue = zoom
        handler?.post(ZoomToPhysicalTask(this))
    }

    /**
     * -1 means no absolute zoom was requested, so applyZoomAsPhysicalZoomValue skips it.
     */
    internal var zoomAsPhysicalZoomValue = -1f

    /**
     * Applies zoomAsPhysicalZoomValue to the live camera. The zoom range comes from the first and
     * last ratio with integer division, so ratios 100 and 450 give 1 and 4. When zoom is
     * supported, the task either starts a smooth zoom or sets zoom on its local parameters, then
     * calls zoomTo with a ZoomSyncTask.
     */
    class ZoomToPhysicalTask(val cameraView: CameraView) : Runnable {
        override fun run() {
            val camera = cameraView.camera ?: return
            try {
                val parameters = camera.parameters
                val zoomRatios = parameters.zoomRatios
                val actualZoom = zoomRatios[parameters.zoom]
                val maxZoomAsCameraStep: Int = zoomRatios[parameters.maxZoom] / 100
                val minZoomAsCameraStep: Int = zoomRatios[0] / 100
                val zoomAsCameraStep = cameraView.findZoomStep(
                    minZoomAsCameraStep, maxZoomAsCameraStep, parameters,
                    zoomRatios, cameraView.zoomAsPhysicalZoomValue * 100
                )
                if (zoomAsCameraStep != actualZoom) {
                    if (parameters.isZoomSupported) {
                        if (parameters.isSmoothZoomSupported) camera.startSmoothZoom(zoomAsCameraStep)
                        else {
                            parameters.zoom = zoomAsCameraStep
                        }
                        cameraView.zoomTo(zoomAsCameraStep)
                            .a(ZoomToPhysicalTask.ZoomSyncTask(camera, this))
                            .b()
                    }
                }
            } catch (re: RuntimeException) {
                cameraView.logger.e(
                    "Camera",
                    "getCameraParameters(). Could not work with camera parameters."
                )
            }
        }

        /**
         * Reads the camera's current parameters and writes them back through
         * setCameraParametersSync.
         */
        class ZoomSyncTask(val camera: Camera, val task: ZoomToPhysicalTask) : Runnable {
            override fun run() {
                task.cameraView.setCameraParametersSync(camera.parameters)
            }
        }
    }

    /**
     * Stores the range that also limits pinch zoom, then clamps the stored level into it. An unset
     * level of -1 lies below any minimum of 0 or more, so setting such a range also requests the
     * minimum zoom.
     */
    fun setOpticalZoomRange(zoomRange: ZoomRange) {
        this.zoomRange = zoomRange
        if (zoomAsCameraStep < zoomRange.minZoomFactor) {
            setOpticalZoomLevel(zoomRange.minZoomFactor)
        }
        if (zoomAsCameraStep > zoomRange.maxZoomFactor) {
            setOpticalZoomLevel(zoomRange.maxZoomFactor)
        }
    }

    internal var zoomRange = ZoomRange()

    fun setCameraModule(cameraModule: CameraModule) {
        (this.cameraHost as CameraHost).setCameraModule(cameraModule)
    }

    /**
     * Converts the stored fraction to a step by truncation: 0.55 of maxZoom 30 is 16.5, giving 16.
     * It returns early when the step equals the current one, zoom is unsupported, or the camera is
     * not open. Smooth zoom animates on the camera without changing parameters.zoom.
     */
    private fun applyOpticalZoom(parameters: Camera.Parameters) {
        if (zoomAsCameraStep != -1f) {
            val cam = camera ?: return
            val maxZoom: Int = parameters.maxZoom
            val currentStep: Int = parameters.zoom
            val nextZoomAsCameraStep = (maxZoom * zoomAsCameraStep).toInt()
            if (!(nextZoomAsCameraStep != currentStep)) {
                return
            }
            if (!parameters.isZoomSupported) {
                return
            }

            if (parameters.isSmoothZoomSupported) {
                cam.startSmoothZoom(nextZoomAsCameraStep)
            } else {
                parameters.zoom = nextZoomAsCameraStep
            }
        }
    }

    /**
     * Same flow as ZoomToPhysicalTask, but it runs inside startPreviewSync against the parameters
     * about to be written. Any RuntimeException, such as an out-of-range index, is logged and
     * skipped.
     */
    private fun applyZoomAsPhysicalZoomValue(parameters: Camera.Parameters) {
        if (zoomAsPhysicalZoomValue != -1f) {
            val cam = camera ?: return
            try {
                val zoomRatios: List<Int> = parameters.zoomRatios
                val currentZoomRatio: Int = zoomRatios[parameters.zoom]
                val maxZoomAsCameraStep: Int = zoomRatios[parameters.maxZoom] / 100
                val minZoomAsCameraStep: Int = zoomRatios[0] / 100
                val nextZoomAsCameraStep = findZoomStep(
                    minZoomAsCameraStep, maxZoomAsCameraStep, parameters,
                    zoomRatios, zoomAsPhysicalZoomValue * 100
                )
                if (!(nextZoomAsCameraStep != currentZoomRatio)) {
                    return
                }
                if (!parameters.isZoomSupported) {
                    return
                }
                if (parameters.isSmoothZoomSupported) {
                    cam.startSmoothZoom(nextZoomAsCameraStep)
                } else {
                    parameters.zoom = nextZoomAsCameraStep
                }
            } catch (re: RuntimeException) {
                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }
        }
    }

    /**
     * The bounds checks read the zoomAsPhysicalZoomValue field, and the search uses the last
     * argument, the request times 100. With ratios [100,120,150,200,300,400] and a request of 2.5,
     * the search value is 250 and the first ratio above it is 300 at index 4, so step 3 is
     * returned. Requests at or below 1 give 0, and requests at or above 4 give maxZoom.
     */
    internal fun findZoomStep(
        minZoom: Int,
        maxZoom: Int,
        parameters: Camera.Parameters,
        zoomRatios: List<Int>,
        zoomAsCameraStep: Float
    ): Int {
        return when {
            zoomAsPhysicalZoomValue <= minZoom -> {
                0
            }
            zoomAsPhysicalZoomValue >= maxZoom -> {
                parameters.maxZoom
            }
            else -> {
                // step right before the first ratio that exceeds the requested one
                zoomRatios.indexOfFirst { it > zoomAsCameraStep } - 1
            }
        }
    }

    /**
     * The host picks the picture size; output is JPEG at quality 100, and the text scene mode is
     * used only when the device lists it.
     */
    private fun configurePictureParameters(parameters: Camera.Parameters) {
        val pictureSize = cameraHost.getPictureSize(null, parameters)
        parameters.setPictureSize(pictureSize.width, pictureSize.height)
        parameters.pictureFormat = ImageFormat.JPEG
        parameters.jpegQuality = 100
        val sceneModes = parameters.supportedSceneModes
        if (sceneModes != null && sceneModes.contains(SCENE_MODE_TEXT)) {
            parameters.sceneMode = SCENE_MODE_TEXT
        }
    }

    /**
     * The finder is looked up under the grandparent, then one level higher, and must implement
     * IFinderView. Sizes are sent in display orientation: a 1920x1080 preview at orientation 90 is
     * reported as 1080 wide and 1920 high.
     */
    private fun notifyFinderViewPreviewSize(previewSize: Camera.Size) {
        val finderViewParent = parent?.parent ?: return
        if (finderViewId == -1)
            return
        if (finderViewParent !is ViewGroup)
            return
        var finderView: View? = finderViewParent.findViewById(finderViewId)
        if (finderView == null) {
            finderView = (finderViewParent.parent as? ViewGroup)?.findViewById<View>(finderViewId) ?: return
        }
        if (finderView !is IFinderView)
            return

        val shortSizePx = min(previewSize.width, previewSize.height)
        val longSizePx = max(previewSize.width, previewSize.height)
        val displayOrientation = displayOrientation
        val portrait = !(displayOrientation == 0 || displayOrientation == 180)
        finderView.setCameraParameters(
            if (portrait) shortSizePx else longSizePx,
            if (portrait) longSizePx else shortSizePx,
            (cameraHost as CameraHost).previewMode
        )
    }

    private fun notifyPolygonViewPreviewSize(previewSize: Size) {
        // TODO Do we really have to traverse parent's views? Just for this?
        val parentView = parent?.parent as? ViewGroup ?: return
        // Only direct children of the grandparent are searched, and the first BasePolygonView
        // wins.
        val polygonView = parentView.children.firstOrNull { it is BasePolygonView } ?: return
        layoutPolygonView(this, polygonView, previewSize)
    }

    /**
     * Centres the polygon view over the scaled preview using equal margins, and requires
     * FrameLayout.LayoutParams. If a 1080x1920 container gets scales (1, 0.75), definiteHeight is
     * 1440, so top and bottom margins are 240 and side margins 0.
     */
    private fun layoutPolygonView(container: View, polygonView: View, previewSize: Size) {
        val display = display ?: return
        val rotation = display.rotation
        // On a natural-portrait device, the preview size is swapped when the container and the
        // preview disagree on landscape versus portrait.
        val previewSizeOrRotated = if (ScaleTypeTransform.isNaturalPortrait(context, rotation) &&
            !isContainerOrientationMatching(container, previewSize)
        ) {
            Size(previewSize.height, previewSize.width)
        } else {
            previewSize
        }
        val (xScale, yScale) = when ((cameraHost as CameraHost).previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(
                container,
                previewSizeOrRotated
            )
            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(
                container,
                previewSizeOrRotated
            )
        }
        val width = container.measuredWidth.toFloat()
        val height = container.measuredHeight.toFloat()
        val definiteWidth = width * xScale
        val definiteHeight = height * yScale
        val polygonViewLayoutParams = polygonView.layoutParams as FrameLayout.LayoutParams
        polygonViewLayoutParams.leftMargin = ((width - definiteWidth) / 2f).toInt()
        polygonViewLayoutParams.rightMargin = ((width - definiteWidth) / 2f).toInt()
        polygonViewLayoutParams.topMargin = ((height - definiteHeight) / 2f).toInt()
        polygonViewLayoutParams.bottomMargin = ((height - definiteHeight) / 2f).toInt()
        polygonView.layoutParams = polygonViewLayoutParams
    }

    /**
     * Square sizes count as landscape on both sides.
     */
    private fun isContainerOrientationMatching(container: View, previewSize: Size): Boolean {
        return container.measuredWidth >= container.measuredHeight && previewSize.width >= previewSize.height ||
                container.measuredWidth < container.measuredHeight && previewSize.width < previewSize.height
    }

    /**
     * Compute the finder rect related to preview size (hence mapping to Camera shortSide / longSide coordinates)
     */
    private fun computeFinderRect(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode): RectF? {
        // Returns null unless a visible finder is found under the grandparent. The finder's
        // rectangle is taken in grandparent coordinates and shrunk by its padding, or by the
        // overlay padding for FinderOverlayView.
        if (parent == null || parent.parent == null)
            return null
        val finderViewParent = parent.parent as? ViewGroup ?: return null
        if (finderViewId == -1)
            return null
        val finderView: View = finderViewParent.findViewById(finderViewId) ?: return null
        if (finderView.visibility != View.VISIBLE)
            return null

        val fullWidth = finderViewParent.measuredWidth
        val fullHeight = finderViewParent.measuredHeight

        val screenVisibleRect = Rect()
        finderView.getDrawingRect(screenVisibleRect)
        finderViewParent.offsetDescendantRectToMyCoords(finderView, screenVisibleRect)

        var leftInset = finderView.paddingLeft
        var topInset = finderView.paddingTop
        var rightInset = finderView.paddingRight
        var bottomInset = finderView.paddingBottom
        if (finderView is FinderOverlayView) {
            leftInset = finderView.getOverlayLeftPadding()
            topInset = finderView.getOverlayTopPadding()
            rightInset = finderView.getOverlayRightPadding()
            bottomInset = finderView.getOverlayBottomPadding()
        }

        screenVisibleRect.set(
            screenVisibleRect.left + leftInset,
            screenVisibleRect.top + topInset,
            screenVisibleRect.right - rightInset,
            screenVisibleRect.bottom - bottomInset
        )

        val previewHeightDbl = previewHeight.toDouble()
        val previewWidthDbl = previewWidth.toDouble()

        val heightRatio = fullHeight / previewHeightDbl
        val widthRatio = fullWidth / previewWidthDbl

        // When true the preview is scaled by width and overflows or letterboxes vertically;
        // otherwise it is scaled by height.
        val isPreviewScaleExceeded = if (previewMode == CameraPreviewMode.FILL_IN) {
            heightRatio <= widthRatio
        } else {
            heightRatio > widthRatio
        }

        val actualWidth: Int
        val actualHeight: Int

        if (isPreviewScaleExceeded) {
            actualWidth = fullWidth
            actualHeight = (previewHeightDbl * widthRatio).toInt()
        } else {
            actualHeight = fullHeight
            actualWidth = (previewWidthDbl * heightRatio).toInt()
        }

        // Half the overflow is added back, so screen positions become offsets into the centred,
        // scaled preview. With a 1080x1920 parent, a 1080x1440 preview and FILL_IN, the preview
        // becomes 1440x1920 with widthDelta 180, so a finder left edge of 100 maps to 280/1440 =
        // 0.194.
        val widthDelta = (actualWidth - fullWidth) / 2
        val heightDelta = (actualHeight - fullHeight) / 2

        val top = ((heightDelta + screenVisibleRect.top) / actualHeight.toFloat()).coerceIn(0f, 1f)
        val bottom = ((heightDelta + screenVisibleRect.bottom) / actualHeight.toFloat()).coerceIn(0f, 1f)
        val left = ((widthDelta + screenVisibleRect.left) / actualWidth.toFloat()).coerceIn(0f, 1f)
        val right = ((widthDelta + screenVisibleRect.right) / actualWidth.toFloat()).coerceIn(0f, 1f)

        return RectF(left, top, right, bottom)
    }

    /**
     * Returns the fraction of the preview visible in this view. FIT_IN always shows everything. In
     * FILL_IN, a 1080x1920 view over a 1080x1440 preview scales it to 1440x1920 and crops 180
     * pixels per side, giving left 0.125, right 0.875, top 0 and bottom 1.
     */
    private fun computeFillPreviewRect(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode): RectF {
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f,0f,1f,1f)
        }
        val fullWidth = measuredWidth
        val fullHeight = measuredHeight

        val previewHeightDbl = previewHeight.toDouble()
        val previewWidthDbl = previewWidth.toDouble()

        val heightRatio = fullHeight / previewHeightDbl
        val widthRatio = fullWidth / previewWidthDbl

        val isPreviewScaleExceeded = heightRatio > widthRatio

        val actualWidth: Int
        val actualHeight: Int

        if (isPreviewScaleExceeded) {
            actualHeight = fullHeight
            actualWidth = (previewWidthDbl * heightRatio).toInt()
        } else {
            actualWidth = fullWidth
            actualHeight = (previewHeightDbl * widthRatio).toInt()
        }

        val widthDelta = (actualWidth - fullWidth) / 2
        val heightDelta = (actualHeight - fullHeight) / 2

        val top = ((heightDelta) / actualHeight.toFloat()).coerceIn(0f, 1f)
        val bottom = ((actualHeight - heightDelta) / actualHeight.toFloat()).coerceIn(0f, 1f)
        val left = ((widthDelta) / actualWidth.toFloat()).coerceIn(0f, 1f)
        val right = ((actualWidth - widthDelta) / actualWidth.toFloat()).coerceIn(0f, 1f)

        return RectF(left, top, right, bottom)
    }

    //region Camera Frame Processor API


    inner class PreviewBufferImpl() : PreviewBuffer, Camera.PreviewCallback {
        val cameraView = this@CameraView
        private var frameWidth = 0
        private var frameHeight = 0
        private val processingCount = AtomicInteger(0)
        private val frameHandlers: MutableSet<FrameHandler> = LinkedHashSet()

        /**
         * One thread with an unbounded queue runs tasks in submission order. The discard policy
         * drops submissions silently once the executor is shut down.
         */
        private var executor: ThreadPoolExecutor = newExecutor()

        private fun newExecutor() = ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), PreviewThreadFactory.getInstance(),
            ThreadPoolExecutor.DiscardPolicy()
        )

        /**
         * At most MAX_FRAMES_IN_PROCESSING frames are in flight, counted by processFrame's first
         * task. Extra frames are given straight back to the camera as buffers and skipped.
         */
        @Synchronized
        override fun onPreviewFrame(frame: ByteArray?, camera: Camera) {
            if (frame == null) return
            if (isFrameInProcessing()) {
                cameraView.addPreviewCallbackBuffer(frame)
                cameraView.logger.e("Camera", "Frame rejected - too many frames in processing")
                return
            }
            synchronized(frameHandlers) {
                processFrame(frame)
            }
        }

        /**
         * NV21 uses 12 bits per pixel, so 1920x1080 needs 1920*1080*12/8 = 3,110,400 bytes.
         */
        private fun allocateFrameBuffer(frameWidth: Int, frameHeight: Int): ByteArray {
            return ByteArray(frameWidth * frameHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)
        }

        private fun isFrameInProcessing(): Boolean {
            return processingCount.get() >= MAX_FRAMES_IN_PROCESSING
        }

        /**
         * Queues a counting task and then the main task on the single thread. The handler tasks
         * and the release task are queued from inside the main task, so they run after it in that
         * order, and the buffer returns to the camera only after every handler task has run.
         */
        private fun processFrame(frame: ByteArray) {
            if (executor.isShutdown) return
            try {
                executor.execute { cameraView.logger.logMethod();  processingCount.incrementAndGet() }
                executor.execute {
                    val frameHandled = AtomicBoolean(false)

                    val frameWidthCopy = frameWidth
                    val frameHeightCopy = frameHeight
                    // A mirrored front camera reports the opposite orientation: 270 becomes 90 and
                    // 0 becomes 180.
                    val fixedDisplayOrientation = if (isFrontMirroredCamera()) {
                        (cameraView.displayOrientation + 180) % 360
                    } else {
                        cameraView.displayOrientation
                    }

                    var resultFinderRect: Rect? = null
                    var resultVisibleRectF = RectF(0f, 0f, 1f, 1f)
                    // Without readable parameters, handlers still get the frame with no finder
                    // rect and the full 0..1 visible rect.
                    val cameraParameters = cameraView.cameraParameters
                    if (cameraParameters != null) {
                        val previewSize = cameraParameters.previewSize

                        val shortSizePx = min(previewSize.width, previewSize.height)
                        val longSizePx = max(previewSize.width, previewSize.height)

                        // Check if we need to swap width & height in Camera coordinates when we rotate the camera buffer for Frame Handlers
                        val inversePortrait = !(fixedDisplayOrientation == 0 || fixedDisplayOrientation == 180)
                        val cameraViewWidth = if (inversePortrait) shortSizePx else longSizePx
                        val cameraViewHeight = if (inversePortrait) longSizePx else shortSizePx

                        // calculate the rect related to the rotated camera view
                        val host = cameraView.cameraHost as CameraHost
                        val previewMode = host.previewMode
                        val finderRect =
                            cameraView.computeFinderRect(cameraViewWidth, cameraViewHeight, previewMode)
                        val visibleRectF =
                            cameraView.computeFillPreviewRect(cameraViewWidth, cameraViewHeight, previewMode)
                        resultVisibleRectF = visibleRectF

                        if (finderRect != null) {
                            // Converts the finder fractions to pixels of the rotated buffer, e.g.
                            // 0.194 of a width of 1080 is pixel 209.
                            val absoluteFinderRect = Rect(
                                (cameraViewWidth * finderRect.left).toInt(),
                                (cameraViewHeight * finderRect.top).toInt(),
                                (cameraViewWidth * finderRect.right).toInt(),
                                (cameraViewHeight * finderRect.bottom).toInt()
                            )

                            // A finder that falls outside the buffer or has no area causes the
                            // frame to be released without reaching any handler.
                            if (
                                absoluteFinderRect.left < 0 || absoluteFinderRect.left > cameraViewWidth ||
                                absoluteFinderRect.top < 0 || absoluteFinderRect.top > cameraViewHeight ||
                                absoluteFinderRect.right < 0 || absoluteFinderRect.right > cameraViewWidth ||
                                absoluteFinderRect.bottom < 0 || absoluteFinderRect.bottom > cameraViewHeight ||
                                absoluteFinderRect.width() <= 0 || absoluteFinderRect.height() <= 0
                            ) {
                                cameraView.logger.e(
                                    "Camera",
                                    "Finder overlay layout does not fit to the Camera preview frame."
                                )
                                releaseFrame(frame, frameHandled)
                                return@execute
                            }

                            resultFinderRect = absoluteFinderRect
                            // The host gets the finder's corners as fractions, clockwise from
                            // top-left, or an empty list when there is no finder.
                            host.setCurrentFinderRectF(
                                listOf(
                                    PointF(finderRect.left, finderRect.top),
                                    PointF(finderRect.right, finderRect.top),
                                    PointF(finderRect.right, finderRect.bottom),
                                    PointF(finderRect.left, finderRect.bottom)
                                )
                            )
                        } else {
                            host.setCurrentFinderRectF(emptyList())
                        }
                    }

                    // Only FRONT_MIRRORED frames are flipped, into a new array; the original
                    // buffer is the one returned to the camera.
                    val finalFrame: ByteArray =
                        if ((cameraView.cameraHost as CameraHost).cameraModule == CameraModule.FRONT_MIRRORED) {
                            mirrorFrame(frame)
                        } else {
                            frame
                        }

                    // Handlers are copied under the lock, so adding or removing one during
                    // dispatch does not affect this frame.
                    for (frameHandler in synchronized(frameHandlers) { frameHandlers.toList() }) {
                        dispatchToHandler(
                            frameHandled,
                            frameHandler,
                            finalFrame,
                            frameWidthCopy,
                            frameHeightCopy,
                            fixedDisplayOrientation,
                            resultFinderRect,
                            resultVisibleRectF
                            )
                    }
                    releaseFrame(frame, frameHandled)
                }
            } catch (e: Exception) {
                cameraView.logger.logException(e)
            }
        }

        /**
         * Each handler runs as its own executor task and is skipped once an earlier handler
         * returned true for this frame. A handler's return value is what claims the frame.
         */
        private fun dispatchToHandler(
            frameHandled: AtomicBoolean,
            frameHandler: FrameHandler,
            finalFrame: ByteArray,
            frameWidthCopy: Int,
            frameHeightCopy: Int,
            fixedDisplayOrientation: Int,
            resultFinderRect: Rect?,
            resultVisibleRectF: RectF
        ) {
            if (executor.isShutdown) return
            try {
                executor.execute {
                    if (frameHandled.get()) return@execute
                    frameHandled.set(
                        frameHandler.handleFrame(
                            FrameHandler.Frame(
                                finalFrame,
                                frameWidthCopy,
                                frameHeightCopy,
                                fixedDisplayOrientation,
                                resultFinderRect,
                                resultVisibleRectF,
                                cameraView.innerThreshold,
                                cameraView.outerThreshold
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                cameraView.logger.logException(e)
            }
        }

        /**
         * True for a front-facing camera when the module is FRONT_MIRRORED or the display
         * orientation is 90 or 270. The camera info is queried on every frame.
         */
        private fun isFrontMirroredCamera(): Boolean {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(cameraHost.cameraId, cameraInfo)
            return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT &&
                    ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT_MIRRORED || displayOrientation % 180 != 0)
        }

        /**
         * Decodes NV21 to a bitmap, flips it vertically in unrotated buffer coordinates, and
         * re-encodes it at the current frameWidth and frameHeight; both bitmaps are recycled.
         */
        private fun mirrorFrame(frameBuffer: ByteArray): ByteArray {
            val bitmap =
                PreviewImageUtil.convertNV21ToBitmap(frameBuffer, frameWidth, frameHeight, 0)
            val matrix = Matrix()
            matrix.preScale(1f, -1f)
            val nextBmp = Bitmap.createBitmap(bitmap, 0, 0, frameWidth, frameHeight, matrix, true)
            val result = CameraImageUtils.bitmapToNv21(nextBmp, frameWidth, frameHeight)
            bitmap.recycle()
            nextBmp.recycle()
            return result
        }

        private fun releaseFrame(frame: ByteArray, frameHandled: AtomicBoolean) {
            if (executor.isShutdown) return
            try {
                executor.execute {
                    cameraView.logger.logMethod()
                    // Every frame, claimed by a handler or not, frees its slot and returns the
                    // buffer for refilling.
                    processingCount.decrementAndGet()
                    cameraView.addPreviewCallbackBuffer(frame)
                }
            } catch (e: Exception) {
                cameraView.logger.logException(e)
            }
        }

        /**
         * Detaches the callback while the size changes, reattaches it, and queues two buffers so
         * the camera can fill one while the other is being processed. Runs on every
         * startPreviewSync that has a preview size.
         */
        @Synchronized
        fun setFrameSize(frameWidth: Int, frameHeight: Int) {
            cameraView.setPreviewCallbackSync(null)
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            cameraView.setPreviewCallbackSync(this)
            cameraView.addPreviewCallbackBufferSync(allocateFrameBuffer(frameWidth, frameHeight))
            cameraView.addPreviewCallbackBufferSync(allocateFrameBuffer(frameWidth, frameHeight))
        }

        /**
         * Shares the instance lock with onPreviewFrame, so it never runs in the middle of a frame
         * callback.
         */
        @Synchronized
        fun disablePreviewCallback() {
            cameraView.setPreviewCallback(null)
        }

        /**
         * Tasks already queued still run, and processFrame, dispatchToHandler and releaseFrame
         * check isShutdown before submitting more.
         */
        fun shutdownExecutor() {
            executor.shutdown()
        }

        @Synchronized
        fun restartExecutor() {
            // A live executor is kept, so repeated attaches without a detach reuse it.
            if (executor.isShutdown) executor = newExecutor()
        }

        override fun addFrameHandler(frameHandler: FrameHandler) {
            cameraView.logger.logMethod()
            // The linked set ignores duplicates and keeps insertion order, which is the order
            // handlers are offered each frame.
            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        override fun removeFrameHandler(frameHandler: FrameHandler) {
            cameraView.logger.logMethod()
            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        /**
         * Matches the exact runtime class, so subclasses of clazz are not found, and the set is
         * read without its lock.
         */
        override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
            cameraView.logger.logMethod()
            @Suppress("UNCHECKED_CAST")
            return frameHandlers.firstOrNull { it.javaClass == clazz } as T?
        }
    }

    /**
     * Notified after each focus attempt ends, including requests skipped by the throttle or the
     * availability check.
     */
    interface AutofocusCallback {
        fun onAutoFocusCompleted()

        companion object {
            val NULL: AutofocusCallback = object : AutofocusCallback {
                override fun onAutoFocusCompleted() {}
            }
        }
    }

    class PinchZoomListener(val cameraView: CameraView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Returning true makes the detector restart its scale measurement, so each scaleFactor is
         * relative to the previous event rather than the gesture start.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            cameraView.handler?.post(PinchZoomTask(this, scaleFactor))
            return true
        }

        /**
         * Multiplies the current zoom ratio by the scale and snaps to the nearest ratio. With
         * ratios [100,110,125,150,200,250,300,400], the current value 125 and scale 1.3 give 162,
         * and the nearest ratio is 150. That is clamped to the ratios at maxZoom times the range
         * factors (index 0 and 7 for factors 0 and 1), and zoomTo(3) is called.
         */
        class PinchZoomTask(val listener: PinchZoomListener, val scaleFactor: Float) : Runnable {
            override fun run() {
                val camera = listener.cameraView.camera ?: return
                try {
                    val parameters = camera.parameters
                    val actualZoom = parameters.zoom
                    val zoomRatios = parameters.zoomRatios
                    val baseStepSize: Int = zoomRatios[actualZoom]
                    val next = baseStepSize * scaleFactor
                    val nextStepSize = next.toInt()
                    // On ties the later ratio wins, because b is kept when the distances are
                    // equal.
                    val closestStepToScale: Int = zoomRatios.reduce { a, b ->
                        if (abs(nextStepSize - a) >= abs(nextStepSize - b)) b else a
                    }
                    val maxZoomAsCameraStep = parameters.maxZoom
                    val minAvailableZoom =
                        zoomRatios[(maxZoomAsCameraStep * listener.cameraView.zoomRange.minZoomFactor).toInt()]
                    val maxAvailableZoom =
                        zoomRatios[(maxZoomAsCameraStep * listener.cameraView.zoomRange.maxZoomFactor).toInt()]
                    val zoomStepSize =
                        closestStepToScale.coerceAtLeast(minAvailableZoom).coerceAtMost(maxAvailableZoom)
                    val locationInZoomRatios = zoomRatios.indexOf(zoomStepSize)
                    // A pinch too small to reach a different ratio changes nothing.
                    if (zoomStepSize != baseStepSize) {
                        listener.cameraView.zoomTo(locationInZoomRatios)
                            .a(PinchZoomTask.PinchZoomSyncTask(camera, this))
                            .b()
                    }
                } catch (re: RuntimeException) {
                    listener.cameraView.logger.e(
                        "Camera",
                        "getCameraParameters(). Could not work with camera parameters."
                    )
                }
            }

            /**
             * Writes the camera's current parameters back through setCameraParametersSync.
             */
            class PinchZoomSyncTask(val camera: Camera, val task: PinchZoomTask) : Runnable {
                override fun run() {
                    task.listener.cameraView.setCameraParametersSync(camera.parameters)
                }
            }
        }
    }

    /**
     * Applies zoomAsCameraStep to the live camera, truncating maxZoom times the fraction, and does
     * nothing when the step is unchanged or the camera is closed.
     */
    class OpticalZoomTask(val cameraView: CameraView) : Runnable {
        override fun run() {
            val camera = cameraView.camera ?: return
            try {
                val parameters = camera.parameters
                val fromStep = parameters.zoom
                val toStep = (parameters.maxZoom * cameraView.zoomAsCameraStep).toInt()
                if (toStep != fromStep) {
                    cameraView.zoomTo(toStep)
                        .a(OpticalZoomTask.OpticalZoomSyncTask(camera, this))
                        .b()
                }
            } catch (re: RuntimeException) {
                cameraView.logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }
        }

        /**
         * Writes the camera's current parameters back through setCameraParametersSync.
         */
        class OpticalZoomSyncTask(val camera: Camera, val task: OpticalZoomTask) : Runnable {
            override fun run() {
                task.cameraView.setCameraParametersSync(camera.parameters)
            }
        }
    }

    //endregion

    companion object {
        /**
         * Time allowed for an autofocus run before continuousFocus takes over.
         */
        private const val CONTINUOUS_FOCUS_DELAY_MS = 5000
        /**
         * Minimum gap after a successful focus before a new autofocus runs.
         */
        private const val AUTOFOCUS_INTERVAL_MS = 3000
        private const val FOCUS_RESULT_DELAY_MS = 1000
        private const val FOCUS_RESET_DELAY_MS = 1000
        /**
         * Used as pixels for the touch square and as camera area units for the centred default
         * area.
         */
        private const val FOCUS_AREA_HALF_SIZE = 75
        /**
         * FOCUS_RANGE_MIN and FOCUS_RANGE bound the Camera.Area coordinate space, and 1000 is the
         * largest weight Camera.Area allows.
         */
        private const val FOCUS_RANGE = 1000
        private const val FOCUS_RANGE_MIN = -1000
        private const val FOCUS_AREA_WEIGHT = 1000
        private const val SCENE_MODE_TEXT = "text"
        /**
         * With 1, a frame is dropped whenever the previous one is still counted as processing.
         */
        private const val MAX_FRAMES_IN_PROCESSING = 1
    }


}
