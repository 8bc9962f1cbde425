/*
 * Extends the CWAC camera view with tap-to-focus, timed autofocus that falls back to continuous
 * focus, and delivery of live NV21 preview frames to registered frame handlers. Taps and autoFocus
 * calls build a focus and metering area, write it into the camera parameters and arm a timeout
 * that runs continuousFocus if no result arrives in time. onAutoFocus colours the drawn tap
 * rectangle and notifies the AutofocusCallback. startPreviewSync resets focus state, applies
 * picture settings, sizes two preview buffers, informs the finder overlay and schedules continuous
 * focus. The inner PreviewBufferImpl takes each filled buffer, maps the finder overlay and visible
 * region into preview coordinates, runs handlers in turn on one dispatcher thread until one
 * accepts the frame, then hands the buffer back to the camera.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.commonsware.cwac.camera.DeviceProfile
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.Constants
import io.gallero.sdk.base.R
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * autoFocus and onAutoFocus do their work inside post blocks, so their focus-state changes run on
 * the view's UI thread rather than on the caller's or the camera's thread.
 */
class CameraView(context: Context) : com.commonsware.cwac.camera.CameraView(context) {

    companion object {
        /**
         * Upper bound for one autofocus run: autoFocus arms
         * cancelAutoFocusAndStartContinuousRunnable with this delay, so if onAutoFocus has not
         * removed it within 5000 ms the camera is switched to continuous focus.
         */
        private const val AUTO_FOCUS_TIMEOUT_MS = 5000
        /**
         * After a successful focus, autoFocus calls within this window skip focusing and report
         * completion at once.
         */
        private const val DELAY_REFOCUSING_NEEDED_MS = 3000
        /**
         * How long the green or red result rectangle stays visible before updateTouchRect hides
         * it.
         */
        private const val DELAY_HIDE_TOUCH_FOCUS_MS = 1000
        /**
         * Delay between startPreviewSync starting the preview and the posted switch to continuous
         * focus.
         */
        private const val DELAY_ENABLE_CONTINUOUS_FOCUS_MS = 1000

        /**
         * Used in two units: as a half-size in view pixels for the tap rectangle (a 150 px
         * square), and as a half-size in camera area units for the default centre area Rect(-75,
         * -75, 75, 75).
         */
        private const val DEFAULT_FOCUS_AREA_SIZE = 75

        /**
         * Serves as the weight passed to Camera.Area and, doubled, as the 2000-unit span that
         * polygonCoordToAreaCoord maps [0..1] onto.
         */
        private const val AREA_WEIGHT = 1000

        // The min/max coordinate to be used in the area array refers to the coordinate system of the camera
        // being contrained to a square of size 2000x2000. The (0,0) is in the center. So minX, minY
        // translate to -1000, -1000 and maxX, maxY translate to 1000, 1000.
        //
        // GalleroSDK uses normalized coordinates, where coordinates are in the range [0..1] with (0,0)
        // being the top, left corner. And (1,1) being the bottom, right corner. This must be translated
        // into the coordinate plane the focus and metering areas use:
        // 0.0 => -1000, 0.5 => 0 and 1 => 1000
        // After setting these min / max areas, you can pass in the normalized coordinates directly.
        private const val MIN_AREA_COORD = -1000
        private const val MAX_AREA_COORD = 1000

        /**
         * Scene mode that applyAdvancedParameter sets only when the camera lists it among
         * supportedSceneModes.
         */
        private val SAMSUNG_SCENE_MODE_TEXT = "text"

        /**
         * Maximum number of delivered and not handled frames.
         * When limit is reached, new frames will be rejected.
         */
        private const val MAX_FRAMES_IN_PROCESSING = 1
    }

    /**
     * Set in onCameraOpen; setShutterSound reads it, so that method needs the camera to have
     * opened first or the lateinit access throws.
     */
    private lateinit var camera: Camera
    /**
     * Handler() binds to the looper of the thread that constructs the view; it carries only the
     * autofocus timeout, while the startup switch to continuous focus is posted on the view
     * itself.
     */
    private val autoFocusHandler = Handler()
    /**
     * One runnable instance is queued in two places, so removeCallbacks must name this same object
     * to cancel either.
     */
    private val cancelAutoFocusAndStartContinuousRunnable = Runnable { continuousFocus() }
    /**
     * Wall-clock time of the last successful focus; onAutoFocus writes 0 after a failure so the
     * next autoFocus focuses again.
     */
    private var lastFocusedTime = 0L

    private var polygon: List<PointF> = emptyList()

    /**
     * Allows to disable AutoFocus on TouchEvent. Default is true.
     */
    private var autoFocusOnTouch = true

    /**
     * Indicates if are performing auto focusing right now.
     */
    private var isAutoFocusing = false
        set(value) {
            field = value
        }

    /**
     * Contains the current state of the [CameraView]. If camera is available will be true.
     */
    private var cameraAvailable = false

    /**
     * Its colour doubles as focus-result state: white means a tap awaits a result, any other
     * colour means a result is shown and the next update hides it. Setting a colour also resets
     * the alpha, so a new tap makes a hidden rectangle visible again.
     */
    private val touchFocusPaint = Paint()

    /**
     * Rectangle (in view coordinates) of the area to focus after a TouchEvent.
     */
    private var touchRect: Rect? = null

    /**
     * Created with the view, so its dispatcher thread exists before any preview;
     * onDetachedFromWindow shuts it down and onAttachedToWindow recreates it.
     */
    internal val previewBuffer = PreviewBufferImpl()
    internal val logger: Logger = LoggerProvider.getLogger()
    /**
    Interface definition for a callback to be invoked when autofocus in
    the [CameraView] control has consummated.
     */
    private var autofocusCallback = AutofocusCallback.NULL

    /**
     * Never null: setCameraOpenCallback maps null to CameraOpenCallback.NULL.
     */
    private var cameraOpenCallback: CameraOpenCallback  = CameraOpenCallback.NULL

    /**
     * Pixel sizes read once from dimension resources and copied into every Frame handed to frame
     * handlers.
     */
    internal val finderInnerThresholdPx: Int
    internal val finderOuterThresholdPx: Int

    init {
        // Starts white, the same colour autoFocusOnTouch sets before each tap, which
        // updateTouchRect reads as a rectangle still awaiting its result.
        touchFocusPaint.color = resources.getColor(android.R.color.white)
        touchFocusPaint.style = Paint.Style.STROKE
        touchFocusPaint.strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
        touchFocusPaint.isAntiAlias = true

        finderInnerThresholdPx = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        finderOuterThresholdPx = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)
    }

    /**
     * Keeps the opened camera for setShutterSound and notifies cameraOpenCallback on the UI thread
     * after the base class has handled the open.
     */
    override fun onCameraOpen(camera: Camera) {
        logger.logMethod()

        super.onCameraOpen(camera)

        this.camera = camera

        post {
            cameraOpenCallback.onCameraOpened();
        }
    }

    /**
     * Starts auto focus unless the camera has focused recently or is already focusing;
     * in that case the callback is invoked right away.
     */
    override fun autoFocus() {
        logger.logMethod()

        post {
            // isAutoFocusAvailable is also false while a run is active, so a second request during
            // a run gets its callback at once instead of starting another. Example: success at
            // t=10000 ms and a request at t=12000 ms gives 2000 < 3000, so no refocus.
            if ((System.currentTimeMillis() - lastFocusedTime) < DELAY_REFOCUSING_NEEDED_MS || !isAutoFocusAvailable()) {
                // it is not necessary to fokus again for now, invoke the callback rightaway
                autofocusCallback.onAutoFocusCompleted()
            } else {
                // we control that autoFocus is always completed with postDelay()
                autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable)
                // Removing before posting leaves exactly one pending timeout, restarted for this
                // run.
                autoFocusHandler.postDelayed(
                        cancelAutoFocusAndStartContinuousRunnable,
                        AUTO_FOCUS_TIMEOUT_MS.toLong()
                )
                // Set before the parameters are applied; if applying them throws, the flag stays
                // true until the timeout runs continuousFocus, whose cancelAutoFocus clears it,
                // and taps are ignored until then.
                isAutoFocusing = true
                try {
                    // The parameters are read fresh, switched to autofocus mode with the current
                    // focus and metering area, and written back before super.autoFocus starts the
                    // run.
                    val params: Camera.Parameters = cameraParameters
                    Utils.enableAutoFocus(params)
                    applyFocusAndMeteringArea(params)
                    setCameraParameters(params)
                    super.autoFocus()
                } catch (ex: RuntimeException) {
                    logger.logException(ex)
                }
            }
        }
    }

    /**
     * Clears the running flag and the pending timeout, so a later onAutoFocus skips its result
     * handling, then refreshes the tap rectangle on the UI thread: a white one turns red and
     * fades, a coloured one is hidden.
     */
    override fun cancelAutoFocus() {
        logger.logMethod()

        super.cancelAutoFocus()
        isAutoFocusing = false
        autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable)

        post {
            // Updates the focus area visually
            updateTouchRect(false)
        }
    }

    /**
     * A camera without autofocus support and a run already in progress both report unavailable,
     * which onTouchEvent and autoFocus use to ignore new requests.
     */
    override fun isAutoFocusAvailable(): Boolean {
        logger.logMethod()

        return super.isAutoFocusAvailable() && !isAutoFocusing
    }

    /**
     * Null becomes the no-op AutofocusCallback.NULL, so autoFocus and onAutoFocus call it without
     * checks.
     */
    fun setAutofocusCallback(autofocusCallback: AutofocusCallback?) {
        logger.logMethod()

        @Suppress("NAME_SHADOWING")
        val autofocusCallback = autofocusCallback ?: AutofocusCallback.NULL
        this.autofocusCallback = autofocusCallback
    }

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?) {
        logger.logMethod()

        @Suppress("NAME_SHADOWING")
        val cameraOpenCallback = cameraOpenCallback ?: CameraOpenCallback.NULL
        this.cameraOpenCallback = cameraOpenCallback
    }

    /**
     * Both lists hold the same single area; each is set only when the camera reports at least one
     * supported area of that kind, otherwise the camera keeps its own default.
     */
    private fun applyFocusAndMeteringArea(parameters: Camera.Parameters) {
        if (parameters.maxNumFocusAreas > 0) {
            parameters.focusAreas = areas
        }
        if (parameters.maxNumMeteringAreas > 0) {
            parameters.meteringAreas = areas
        }
    }

    /**
     * Builds one area in the camera's -1000..1000 space. A tap rectangle wins and is first scaled
     * by the view size into [0..1]. Example: a tap at (540, 960) in a 1080x1920 view gives
     * Rect(465, 885, 615, 1035), about 0.4306..0.5694 by 0.4609..0.5391, which maps to Rect(-139,
     * -78, 139, 78). Without a tap rectangle or polygon, the fixed 150-unit centre square is used.
     */
    private val areas: List<Camera.Area>
        private get() {
            val areaRect: Rect?
            val touchRect = touchRect
            if (touchRect != null) {
                val left: Float = touchRect.left.toFloat() / width
                val top: Float = touchRect.top.toFloat() / height
                val right: Float = touchRect.right.toFloat() / width
                val bottom: Float = touchRect.bottom.toFloat() / height
                areaRect = Rect(
                        polygonCoordToAreaCoord(left),
                        polygonCoordToAreaCoord(top),
                        polygonCoordToAreaCoord(right),
                        polygonCoordToAreaCoord(bottom))
            } else if (polygon.isNotEmpty()) {
                var minX = 1f
                var maxX = 0f
                var minY = 1f
                var maxY = 0f
                for (point in polygon) {
                    minX = Math.min(point.x, minX)
                    maxX = Math.max(point.x, maxX)
                    minY = Math.min(point.y, minY)
                    maxY = Math.max(point.y, maxY)
                }
                areaRect = Rect(
                        polygonCoordToAreaCoord((maxX - minX) / 2 - DEFAULT_FOCUS_AREA_SIZE / 1000f),
                        polygonCoordToAreaCoord(minY),
                        polygonCoordToAreaCoord((maxX - minX) / 2 + DEFAULT_FOCUS_AREA_SIZE / 1000f),
                        polygonCoordToAreaCoord(maxY)
                )
            } else {
                areaRect = Rect(
                        -DEFAULT_FOCUS_AREA_SIZE, -DEFAULT_FOCUS_AREA_SIZE,
                        DEFAULT_FOCUS_AREA_SIZE, DEFAULT_FOCUS_AREA_SIZE
                )
            }
            val area = Camera.Area(
                areaRect,
                AREA_WEIGHT
            )
            val areas = ArrayList<Camera.Area>()
            areas.add(area)
            return areas
        }

    /**
     * Linear map from [0..1] to [-1000..1000], rounded and clamped so points outside the view
     * still give valid coordinates. Example: 0.25 gives -1000 + 500 = -500; 1.2 gives 1400,
     * clamped to 1000; -0.1 gives -1200, clamped to -1000.
     */
    private fun polygonCoordToAreaCoord(coordinate: Float): Int {
        var result = (MIN_AREA_COORD + coordinate * (AREA_WEIGHT * 2)).roundToInt()
        if (result > MAX_AREA_COORD) result = MAX_AREA_COORD
        if (result < MIN_AREA_COORD) result = MIN_AREA_COORD
        return result
    }

    /**
     * Runs on the UI thread. Result handling happens only while isAutoFocusing is still true, so a
     * result arriving after cancelAutoFocus or the timeout leaves the rectangle and base class
     * untouched; lastFocusedTime and the callback are updated either way.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        post {
            // Stops the AutoFocus timeout
            if (isAutoFocusing) {
                updateTouchRect(success)
                autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable)
                isAutoFocusing = false
                super.onAutoFocus(success, camera)
            }
            lastFocusedTime = if (success) System.currentTimeMillis() else 0L
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    /**
     * Two-step display: a white rectangle is recoloured green on success or red on failure and
     * hidden 1000 ms later; a rectangle already coloured is hidden at once. Hiding sets alpha 0
     * and leaves touchRect set.
     */
    private fun updateTouchRect(success: Boolean) {
        if (touchRect != null) {
            if (touchFocusPaint.color != Color.WHITE) {
                touchFocusPaint.alpha = 0
                invalidate()
            } else {

                touchFocusPaint.color = ContextCompat.getColor(context, if (success) android.R.color.holo_green_light else android.R.color.holo_red_dark)
                invalidate()

                postDelayed(
                        {
                            // Checked again when the delay ends: a tap in between reset the colour
                            // to white, and that new rectangle must stay visible.
                            if (touchFocusPaint.color != Color.WHITE) {
                                touchFocusPaint.alpha = 0
                                invalidate()
                            }
                        },
                        DELAY_HIDE_TOUCH_FOCUS_MS.toLong()
                )
            }
        }
    }

    /**
     * If not AutoFocusing, and the TouchEvent is an ACTION_DOWN, starts AutoFocus and
     * creates a focus area (a rectangle) centered on the touch point.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN starts a focus, and returning true consumes it. Other events, and downs
        // while focus is unavailable or tap focus is off, go to the base class.
        return if (event.action == MotionEvent.ACTION_DOWN && isAutoFocusAvailable() && autoFocusOnTouch) {
            autoFocusOnTouch(event)
            true
        } else super.onTouchEvent(event)
    }

    /**
     * touchRect is built in view pixels around the touch point; areas converts it into camera
     * units when autoFocus writes the parameters.
     */
    private fun autoFocusOnTouch(event: MotionEvent) {
        // Prepares the TouchRect
        touchFocusPaint.color = resources.getColor(android.R.color.white)
        val x = event.x
        val y = event.y
        touchRect = Rect(
            (x - DEFAULT_FOCUS_AREA_SIZE).toInt(),
            (y - DEFAULT_FOCUS_AREA_SIZE).toInt(),
            (x + DEFAULT_FOCUS_AREA_SIZE).toInt(),
            (y + DEFAULT_FOCUS_AREA_SIZE).toInt()
        )

        // Draws the TouchRect
        invalidate()

        // Starts the AutoFocus
        autoFocus()
    }

    /**
     * Draws the focus area (if existing) on top of the [CameraView] bounds
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the rectangle sits on top of the preview.
        super.dispatchDraw(canvas)
        val touchRect = touchRect
        if (touchRect != null) {
            canvas.drawRect(touchRect, touchFocusPaint)
        }
    }

    /**
     * cameraAvailable gates startPreview, startPreviewSync and stopPreview, and is set only after
     * the base class has resumed.
     */
    override fun onResume() {
        logger.logMethod()

        super.onResume()

        cameraAvailable = true
    }

    /**
     * The removals happen before the base class pauses, so no queued continuousFocus is left to
     * run after the pause.
     */
    override fun onPause() {
        logger.logMethod()

        // Removes the delayed continuous-focus switch that enableContinuousFocusWithDelay() queued
        // on this view, and the autofocus timeout queued on autoFocusHandler.
        removeCallbacks(cancelAutoFocusAndStartContinuousRunnable)
        autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable)

        super.onPause()

        cameraAvailable = false
        // Passes null as preview callback, so PreviewBufferImpl gets no further frames until
        // allocateFrame sets it again.
        previewBuffer.deleteFrame()
    }

    /**
     * Does nothing while paused or when no camera parameters are available.
     */
    override fun startPreview() {
        logger.logMethod()

        if (cameraAvailable) {
            val parameters: Camera.Parameters? = cameraParameters
            if (parameters != null) {
                super.startPreview()
            }
        }
    }

    /**
     * Parameters are written synchronously before buffers are sized to the chosen preview size and
     * the preview starts; with touchRect just cleared they carry the default centre area. The
     * delayed switch to continuous focus is scheduled even when no parameters were available.
     */
    override fun startPreviewSync() {
        logger.logMethod()

        if (cameraAvailable) {
            // Cleanup
            polygon = emptyList()
            touchRect = null
            isAutoFocusing = false

            val parameters: Camera.Parameters? = cameraParameters

            if (parameters != null) {
                applyAdvancedParameter(parameters)
                applyFocusAndMeteringArea(parameters)
                setCameraParametersSync(parameters)

                // Buffers and the finder overlay both use the preview size the base class chose.
                getPreviewSize()?.let {
                    previewBuffer.allocateFrame(it.width, it.height)
                    adjustFinderView(it)
                }

                super.startPreviewSync()
            }

            enableContinuousFocusWithDelay()
        }
    }

    /**
     * Posted on the view rather than on autoFocusHandler; runs continuousFocus, which cancels any
     * autofocus run first.
     */
    private fun enableContinuousFocusWithDelay() {
        postDelayed(
                cancelAutoFocusAndStartContinuousRunnable,
                DELAY_ENABLE_CONTINUOUS_FOCUS_MS.toLong()
        )
    }

    override fun takePicture(xact: PictureTransaction) {
        logger.logMethod()

        super.takePicture(xact)
    }

    /**
     * Picture size comes from the camera host and output is JPEG. Maximum JPEG quality is skipped
     * on devices the host's DeviceProfile reports as custom ROM, and the text scene mode is set
     * only when listed.
     */
    private fun applyAdvancedParameter(parameters: Camera.Parameters) {
        val sizechoice = cameraHost.getPictureSize(null, parameters)
        parameters.setPictureSize(sizechoice.width, sizechoice.height)
        parameters.pictureFormat = ImageFormat.JPEG

        val host = cameraHost
        if (!host.getDeviceProfile().isCustomRom()) {
            parameters.jpegQuality = Constants.MAX_JPEG_QUALITY
        }

        val sceneModes = parameters.supportedSceneModes
        if (sceneModes != null && sceneModes.contains(SAMSUNG_SCENE_MODE_TEXT)) {
            parameters.sceneMode = SAMSUNG_SCENE_MODE_TEXT
        }
    }

    /**
     * Finds the finder overlay by id in the grandparent view and passes it the preview size
     * oriented to the display, together with the host's preview mode; returns silently if the
     * hierarchy, the view or its type does not match. Example: a 1920x1080 preview at orientation
     * 90 gives 1080 wide by 1920 high; at 0 or 180 it gives 1920 by 1080.
     */
    private fun adjustFinderView(size: Camera.Size) {
        if (parent != null && parent.parent != null) {
            val parentView = parent.parent as? ViewGroup ?: return

            val finderView =
                parentView.findViewById<View>(R.id.finder_overlay) ?: return
            val displayOrientation = getDisplayOrientation()
            val surfaceWidth: Int
            val surfaceHeight: Int
            if (displayOrientation == 0 || displayOrientation == 180) {
                surfaceWidth = if (size.width < size.height) size.height else size.width
                surfaceHeight = if (size.width < size.height) size.width else size.height
            } else {
                surfaceWidth = if (size.width > size.height) size.height else size.width
                surfaceHeight = if (size.width > size.height) size.width else size.height
            }

            if (finderView is IFinderView) {
                val cameraMode = (cameraHost as CameraHost).previewMode
                (finderView as IFinderView).setCameraParameters(
                    surfaceWidth,
                    surfaceHeight,
                    cameraMode
                )
            }
        }
    }

    /**
     * Skipped while paused.
     */
    override fun stopPreview() {
        logger.logMethod()

        if (cameraAvailable) {
            super.stopPreview()
        }
    }

    /**
     * restart only creates a new dispatcher when the old one was shut down, so the first attach
     * keeps the dispatcher created with the view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached again after a detach dispatches its frames on a new dispatcher.
        previewBuffer.restart()
    }

    /**
     * Shuts the frame dispatcher down after the base class detaches; frames arriving later are
     * dropped in dispatchFrame.
     */
    override fun onDetachedFromWindow() {
        logger.logMethod()

        super.onDetachedFromWindow()

        previewBuffer.dispose()
    }

    /**
     * Read by onTouchEvent on each ACTION_DOWN; autoFocus calls made from code are not affected.
     */
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Cancels auto focus and switches the camera to continuous focus mode.
     */
    fun continuousFocus() {
        logger.logMethod()

        // cancelAutoFocus clears the running flag and the timeout first, which lets this method
        // serve as the timeout path. Errors while setting parameters are logged and the camera
        // keeps its previous mode.
        cancelAutoFocus()
        try {
            val params: Camera.Parameters = cameraParameters
            Utils.enableContinuousFocus(params)
            setCameraParameters(params)
        } catch (e: RuntimeException) {
            logger.logException(e)
        }
    }

    /**
     * Exposes the inner buffer through the PreviewBuffer interface for handler registration.
     */
    fun getPreviewBuffer(): PreviewBuffer = previewBuffer


    /**
     * Wrapping class used for representing a callback means to obtain live
     * camera yuv frames
     */
    internal inner class PreviewBufferImpl : PreviewBuffer, Camera.PreviewCallback {

        /**
         * Currently allocated frame width
         */
        private var frameWidth = 0

        /**
         * Currently allocated frame height
         */
        private var frameHeight = 0

        /**
         * Frames in processing
         */
        private val framesInProcessing = AtomicInteger(0)

        /**
         * Attached frame handlers
         */
        private val frameHandlers: MutableSet<FrameHandler> = mutableSetOf()

        /**
         * Single-threaded, so the tasks dispatchFrame queues run strictly in order: the counter
         * increment, the frame preparation, each handler task, then the return to the camera.
         */
        private var frameDispatcher = newFrameDispatcher()

        /**
         * Each call creates a fresh executor on a thread named FRAME_DISPATCHER; used at
         * construction and by restart.
         */
        private fun newFrameDispatcher() = Executors.newSingleThreadExecutor { runnable ->
            val thread = Thread(runnable)
            thread.name = "FRAME_DISPATCHER"
            thread
        }

        /**
         * Attaches a handler to the camera view
         *
         * @param frameHandler is the callbacks - should return true when frame successfully handled
         */
        override fun addFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()

            // Guarded by the set's monitor, the same lock dispatchFrame holds while copying, so a
            // handler added or removed during dispatch only affects later frames.
            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        /**
         * Removes previously bound callback from the camera view attached handlers.
         */
        override fun removeFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()

            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        /**
         * Matches the exact runtime class only, so a subclass of clazz does not match; returns
         * null when none is attached.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
            logger.logMethod()

            return frameHandlers.firstOrNull {
                it.javaClass == clazz
            } as? T
        }

        /**
         * Allocate frame with given dimensions
         * ImageFormat.getBitsPerPixel(ImageFormat.NV21) is 12
         *
         * @param frameWidth  to allocate
         * @param frameHeight to allocate
         */
        @Synchronized
        fun allocateFrame(frameWidth: Int, frameHeight: Int) {
            // Called before each preview start; clears the callback, then sets it again with two
            // fresh buffers so the camera can fill one while the other is handled. Example:
            // 1280x720 needs 1280 * 720 * 12 / 8 = 1,382,400 bytes per buffer.
            deleteFrame()

            this.frameWidth = frameWidth
            this.frameHeight = frameHeight

            // On devices reported as custom ROM no callback is set, so no frames arrive there.
            if (isPreviewBufferSupported()) {
                setPreviewCallback(this)
                addPreviewCallbackBuffer(allocateFrameBuffer(frameWidth, frameHeight))
                addPreviewCallbackBuffer(allocateFrameBuffer(frameWidth, frameHeight))
            }
        }

        private fun isPreviewBufferSupported(): Boolean {
            val profile = DeviceProfile.getInstance(context)
            return !profile.isCustomRom()
        }

        /**
         * Synchronized with onPreviewFrame, so the callback is not cleared while a frame is being
         * handed to the dispatcher.
         */
        @Synchronized
        fun deleteFrame() {
            setPreviewCallback(null)
        }

        private fun allocateFrameBuffer(frameWidth: Int, frameHeight: Int): ByteArray {
            return ByteArray(frameWidth * frameHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)
        }

        /**
         * Not synchronized; under ExecutorService.shutdown, tasks already queued still run, while
         * dispatchFrame refuses new frames.
         */
        fun dispose() {
            frameDispatcher.shutdown()
        }

        @Synchronized
        fun restart() {
            if (frameDispatcher.isShutdown) frameDispatcher = newFrameDispatcher()
        }

        /**
         * Receives a filled buffer. While one frame is counted as in processing, a new frame goes
         * straight back to the camera so its buffer is reused rather than queued.
         */
        @Synchronized
        override fun onPreviewFrame(frame: ByteArray, camera: Camera) {
            if (isUnderBackpressure()) {
                // rejecting frame due to back-pressure
                addPreviewCallbackBuffer(frame)
                logger.e("Camera", "Frame rejected - too many frames in processing")
                return
            }

            synchronized(frameHandlers) {
                dispatchFrame(frame)
            }
        }

        private fun isUnderBackpressure(): Boolean {
            return framesInProcessing.get() >= MAX_FRAMES_IN_PROCESSING
        }

        private fun dispatchFrame(frame: ByteArray) {
            // filtering frames which incoming after dispatcher shutdown
            if (frameDispatcher.isShutdown) {
                return
            }
            // The count is raised on the dispatcher thread and lowered in returnFrameToCamera, so
            // it stays above zero from this task until the buffer is handed back.
            frameDispatcher.execute {
                logger.logMethod()
                framesInProcessing.incrementAndGet()
            }
            // Preparation runs on the dispatcher: it derives the finder rectangle and visible
            // region from the current view layout, then queues one task per handler.
            frameDispatcher.execute {
                val handled = AtomicBoolean(false)
                // Raw buffer dimensions as allocated; the display orientation is passed separately
                // in the Frame.
                val frameWidth = frameWidth
                val frameHeight = frameHeight
                val displayOrientation = getDisplayOrientation()
                var finderRect: Rect? = null
                // Stays the whole frame when no camera parameters are available.
                var visibleRectF: RectF? = RectF(.0f, .0f, 1.0f, 1.0f)
                val cameraParameters: Camera.Parameters? = cameraParameters
                if (cameraParameters != null) {
                    val previewSize = cameraParameters.previewSize
                    val previewWidth: Int
                    val previewHeight: Int

                    // Same orientation swap as adjustFinderView, so the finder mapping uses the
                    // preview as displayed.
                    if (displayOrientation == 0 || displayOrientation == 180) {
                        previewWidth = if (previewSize.width < previewSize.height) previewSize.height else previewSize.width
                        previewHeight = if (previewSize.width < previewSize.height) previewSize.width else previewSize.height
                    } else {
                        previewWidth = if (previewSize.width > previewSize.height) previewSize.height else previewSize.width
                        previewHeight = if (previewSize.width > previewSize.height) previewSize.width else previewSize.height
                    }

                    val previewMode =
                        (cameraHost as CameraHost).previewMode
                    val finderRectF =
                        calculateFinderRectF(previewWidth, previewHeight, previewMode);
                    visibleRectF =
                        calculateVisibleRectF(previewWidth, previewHeight, previewMode)
                    // finderRectF is null when no visible finder overlay exists, and the frame
                    // then reaches handlers with a null finder rectangle. Example: a displayed
                    // preview of 1080x1920 and finderRectF (0.1, 0.3, 0.9, 0.6) give Rect(108,
                    // 576, 972, 1152).
                    if (finderRectF != null) {
                        finderRect = Rect(
                                (previewWidth * finderRectF.left).toInt(),
                                (previewHeight * finderRectF.top).toInt(),
                                (previewWidth * finderRectF.right).toInt(),
                                (previewHeight * finderRectF.bottom).toInt()
                        )

                        // A finder rectangle outside the preview, or with zero width or height,
                        // skips every handler; the buffer is still returned.
                        if (!(finderRect!!.left >= 0) || !(finderRect!!.left <= previewWidth) || !(finderRect!!.top >= 0) || !(finderRect!!.top <= previewHeight) || !(finderRect!!.right >= 0) || !(finderRect!!.right <= previewWidth) || !(finderRect!!.bottom >= 0) || !(finderRect!!.bottom <= previewHeight) || !(finderRect!!.width() > 0) || !(finderRect!!.height() > 0)) {
                            logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                            returnFrameToCamera(frame, handled)
                            return@execute
                        }
                    }
                }

                // Handlers run over a copy taken under the lock, in the set's iteration order.
                for (frameHandler in synchronized(frameHandlers) { frameHandlers.toList() }) {
                    val finalFinderRect = finderRect
                    val finalVisibleRectF: RectF? = visibleRectF
                    // Each handler is its own task queued behind this one, so it runs after
                    // preparation finishes and before the return task queued below.
                    frameDispatcher.execute {
                        if (handled.get()) {
                            // stop if already handled
                            return@execute
                        }
                        // use closes the image when processFrame returns, so a handler must not
                        // keep it beyond the call.
                        val result = ImageRef.fromNv21(frame, frameWidth, frameHeight).use { image -> frameHandler.processFrame(
                            FrameHandler.Frame(
                                image,
                                frameWidth,
                                frameHeight,
                                displayOrientation,
                                finalFinderRect,
                                finalVisibleRectF,
                                finderInnerThresholdPx,
                                finderOuterThresholdPx,
                                (cameraHost as CameraHost).cameraModule,
                                false
                            )
                        ) }

                        // Only reached while handled is false, so once a handler returns true the
                        // flag stays true.
                        handled.set(result)
                    }
                }

                // Queued after all handler tasks, so on the single dispatcher thread the buffer
                // goes back only after every handler has finished.
                returnFrameToCamera(frame, handled)
            }
        }

        /**
         * Runs as its own dispatcher task, so it follows any tasks already queued for the frame.
         */
        fun returnFrameToCamera(frame: ByteArray, handled: AtomicBoolean) {
            frameDispatcher.execute {
                logger.logMethod()

                // Every frame, whether or not a handler accepted it, is uncounted and handed back
                // to the camera here.
                framesInProcessing.decrementAndGet()
                addPreviewCallbackBuffer(frame)
            }
        }
    }

    /**
     * Registers a [PictureCallback] at the camera host.
     *
     * @param pictureCallback [PictureCallback]
     */
    fun addPictureCallback(pictureCallback: BasePictureCallback?) {
        // A null argument fails with NullPointerException at the !! before reaching the host, and
        // a host of another type fails the cast.
        logger.logMethod()

        val host = cameraHost as CameraHost
        host.addPictureCallback(pictureCallback!!)
    }

    /**
     * Same null and cast rules as addPictureCallback.
     */
    fun removePictureCallback(pictureCallback: BasePictureCallback?) {
        logger.logMethod()

        val host = cameraHost as CameraHost
        host.removePictureCallback(pictureCallback!!)
    }

    /**
     * Enables or disables the shutter sound of the camera.
     * Disabling is supported on API Level 17 and above.
     */
    @RequiresApi(17)
    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()

        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraHost.cameraId, info)

        // The camera id comes from the host; when the camera reports it cannot disable the shutter
        // sound nothing happens, and failures from the camera are logged rather than thrown.
        if (info.canDisableShutterSound) {
            try {
                camera.enableShutterSound(enabled)
            } catch (exception: RuntimeException) {
                Log.e(javaClass.simpleName, "Could not work with camera?", exception)
            }
        }
    }

    /**
     * Returns the part of the preview frame visible in the grandparent view as fractions of the
     * frame, or null without a grandparent ViewGroup. Only FILL_IN crops; other modes see the
     * whole frame.
     */
    internal fun calculateVisibleRectF(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode?): RectF? {
        if (parent != null && parent.parent != null) {
            val parentView = parent.parent as? ViewGroup ?: return null
            val finalViewWidth: Int = parentView.measuredWidth
            val finalViewHeight: Int = parentView.measuredHeight
            val finalWidthRatio = finalViewHeight.toDouble() / previewHeight.toDouble()
            val finalHeightRatio = finalViewWidth.toDouble() / previewWidth.toDouble()
            val finalPreviewWidth: Int
            val finalPreviewHeight: Int
            val visibleRectF: RectF

            // FILL_IN scales the preview by the larger ratio to cover the view and centres it,
            // cutting the overflow equally from both sides; finalWidthRatio here is view height
            // over preview height. Example: view 1080x1920 and preview 1080x1440 give ratios 1.333
            // and 1.0, a scaled preview of about 1440x1920, offsetX 180 and the result (0.125, 0,
            // 0.875, 1).
            if (previewMode == CameraPreviewMode.FILL_IN) {
                if (finalWidthRatio > finalHeightRatio) {
                    finalPreviewWidth = (previewWidth.toDouble() * finalWidthRatio).toInt()
                    finalPreviewHeight = finalViewHeight
                } else {
                    finalPreviewWidth = finalViewWidth
                    finalPreviewHeight = (previewHeight.toDouble() * finalHeightRatio).toInt()
                }

                val cameraOffsetX = (finalPreviewWidth - finalViewWidth) / 2
                val cameraOffsetY = (finalPreviewHeight - finalViewHeight) / 2

                visibleRectF = RectF(
                        (cameraOffsetX.toFloat() / finalPreviewWidth.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f),
                        (cameraOffsetY.toFloat() / finalPreviewHeight.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f),
                        ((finalPreviewWidth - cameraOffsetX).toFloat() / finalPreviewWidth.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f),
                        ((finalPreviewHeight - cameraOffsetY).toFloat() / finalPreviewHeight.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f)
                )
            } else {
                visibleRectF = RectF(.0f, .0f, 1.0f, 1.0f)
            }

            return visibleRectF
        }

        return null
    }

    /**
     * Maps the visible finder overlay's inner area (its drawing rect minus padding, in grandparent
     * coordinates) onto the scaled preview and returns it as fractions clamped to [0..1], or null
     * when there is no grandparent, no overlay, or the overlay is not visible.
     */
    internal fun calculateFinderRectF(
            previewWidth: Int,
            previewHeight: Int,
            previewMode: CameraPreviewMode?
    ): RectF? {
        if (parent != null && parent.parent != null) {
            val parentView = parent.parent as? ViewGroup ?: return null
            val finderView = parentView.findViewById<View>(R.id.finder_overlay)
            if (finderView == null || finderView.visibility != View.VISIBLE) {
                return null
            }

            val finalViewWidth = parentView.measuredWidth
            val finalViewHeight = parentView.measuredHeight
            var finalTempFinderRegion = Rect()
            finderView.getDrawingRect(finalTempFinderRegion)
            parentView.offsetDescendantRectToMyCoords(finderView, finalTempFinderRegion)
            finalTempFinderRegion = Rect(
                finalTempFinderRegion.left + finderView.paddingLeft,
                finalTempFinderRegion.top + finderView.paddingTop,
                finalTempFinderRegion.right - finderView.paddingRight,
                finalTempFinderRegion.bottom - finderView.paddingBottom
            )

            val finalHeightRatio = finalViewHeight.toDouble() / previewHeight.toDouble()
            val finalWidthRatio = finalViewWidth.toDouble() / previewWidth.toDouble()
            val finalPreviewWidth: Int
            val finalPreviewHeight: Int

            // FILL_IN covers the view using the larger ratio; other modes fit inside it using the
            // smaller, which makes the offset negative on the letterboxed axis.
            if (previewMode == CameraPreviewMode.FILL_IN) {
                if (finalHeightRatio > finalWidthRatio) {
                    finalPreviewWidth = (previewWidth.toDouble() * finalHeightRatio).toInt()
                    finalPreviewHeight = finalViewHeight
                } else {
                    finalPreviewWidth = finalViewWidth
                    finalPreviewHeight = (previewHeight.toDouble() * finalWidthRatio).toInt()
                }
            } else if (finalHeightRatio > finalWidthRatio) {
                finalPreviewWidth = finalViewWidth
                finalPreviewHeight = (previewHeight.toDouble() * finalWidthRatio).toInt()
            } else {
                finalPreviewWidth = (previewWidth.toDouble() * finalHeightRatio).toInt()
                finalPreviewHeight = finalViewHeight
            }

            // Example: view 1080x1920, preview 1080x1440, finder region (100, 500, 980, 1000).
            // FILL_IN scales to about 1440x1920 with offsetX 180, giving about (0.194, 0.260,
            // 0.806, 0.521). Other modes scale to 1080x1440 with offsetY -240, so top is (500 -
            // 240) / 1440, about 0.181.
            val cameraOffsetX = (finalPreviewWidth - finalViewWidth) / 2
            val cameraOffsetY = (finalPreviewHeight - finalViewHeight) / 2

            return RectF(
                    ((cameraOffsetX + finalTempFinderRegion.left).toFloat() / finalPreviewWidth.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f),
                    ((cameraOffsetY + finalTempFinderRegion.top).toFloat() / finalPreviewHeight.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f),
                    ((cameraOffsetX + finalTempFinderRegion.right).toFloat() / finalPreviewWidth.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f),
                    ((cameraOffsetY + finalTempFinderRegion.bottom).toFloat() / finalPreviewHeight.toFloat()).coerceAtLeast(0.0f).coerceAtMost(1.0f)
            )
        }

        return null
    }

    /**
     * onAutoFocusCompleted is called on the UI thread both when autoFocus skips a request and when
     * the camera reports a result.
     */
    interface AutofocusCallback {
        fun onAutoFocusCompleted()

        companion object {
            // No-op instance stored in place of null.
            val NULL: AutofocusCallback = object : AutofocusCallback {
                override fun onAutoFocusCompleted() {}
            }
        }
    }
}
