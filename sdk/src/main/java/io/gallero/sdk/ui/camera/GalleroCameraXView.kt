/*
 * A camera view built on CameraX. It shows a live preview, takes still pictures, and passes
 * analysis frames to registered frame handlers. When the view is attached, it fetches the process
 * camera provider on the main thread and binds Preview, ImageCapture and ImageAnalysis use cases
 * to a lifecycle owner. Each use case gets a ResolutionSelector derived from the view's measured
 * aspect and per-use-case size limits. After every bind, the preview surface size is sent to
 * finder views, finder math and a polygon view, so their overlays line up with the displayed
 * frame. Captured JPEG buffers are wrapped as image references on a single-thread executor and
 * handed to every picture callback. Both executors are shut down on detach and recreated on the
 * next attach. Start, stop and reconfiguration calls do nothing until the provider has been
 * assigned.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.os.Build
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.TorchState
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import io.gallero.common.Result
import io.gallero.sdk.Constants
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.RawImageLoadOptions
import io.gallero.sdk.imagemanipulation.ImageManipulator
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.runBlocking

/**
 * CameraX implementation of Gallero SDK Camera view.
 */
@SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
class GalleroCameraXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs),
    IGalleroCameraView,
    UiZoomDelegate,
    FinderViewAttributeHandler by FinderViewAttributeHandlerImpl(context, attrs) {

    /**
     * Turns lifecycle events of the owner into resume and pause calls on a camera state callback.
     * Once the owner is destroyed, the wrapper removes itself as an observer, so the owner no
     * longer holds it.
     */
    inner class CameraStateCallbackWrapper(
        val callback: CameraStateCallback
    ) : LifecycleEventObserver {
        /**
         * ON_START maps to onResume and ON_STOP to onPause. Any other event, apart from
         * ON_DESTROY, is ignored.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> callback.onResume()
                Lifecycle.Event.ON_STOP -> callback.onPause()
                Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                else -> { /* no-op */
                }
            }
        }
    }

    /**
     * Filled by selectCamera from the camera2 stream configuration of the matching lens and sorted
     * by area, largest first. It stays empty when no camera matches the lens facing.
     */
    var supportedPreviewSizes: Array<Size> = emptyArray()
    /**
     * Holds the ImageReader output sizes plus, on API 23 and later, the high-resolution JPEG
     * sizes. The combined list is sorted by pixel area in descending order.
     */
    var supportedPictureSizes: Array<Size> = emptyArray()
    /**
     * Starts as 1..1 and is refreshed from the camera's zoom state each time the preview stream
     * first reaches STREAMING.
     */
    override var supportedZoomRange: ZoomRange = ZoomRange(1f, 1f)
    /**
     * The SENSOR_ORIENTATION of the selected camera. bindUseCases passes it to a
     * GalleroCameraXConfigProvider application context when choosing the target rotation.
     */
    var cameraSensorOrientation: Int? = null
    override var pinchToZoomListener: PinchToZoomCallback? = null

    /**
     * Resolved on every read: an explicitly set owner first, then one unwrapped from the context,
     * then one from the view tree. An owner that only becomes findable after attach is therefore
     * picked up by later calls.
     */
    override var lifecycleOwner: LifecycleOwner? = null
        get() = field
            ?: context.unwrapLifecycleOwner()
            ?: findViewTreeLifecycleOwner()

    /**
     * Pause in milliseconds between focus completion and the capture, used only when takePicture
     * is asked to acquire focus.
     */
    override var delayAfterFocusCompleteMs: Long = 20

    /**
     * Uses the globally configured view type when it is the CameraX variant, otherwise a default
     * CameraX instance. The mirror, snapping, analyzer fps and camera module defaults below are
     * seeded from it.
     */
    private val cameraViewType =
        GalleroCameraViewConfigurationProvider.cameraViewType as? CameraViewType.CameraX
            ?: CameraViewType.CameraX()

    /**
     * Read by toImageRef for each analysis frame: true marks the frame with a TOP_RIGHT origin,
     * false with TOP_LEFT.
     */
    var mirrorAnalyzerFrame: Boolean = cameraViewType.mirrorAnalyzerFrame

    /**
     * When true and no explicit picture size is set, the capture use case asks for the highest
     * available resolution, ignoring the aspect ratio and pixel-area limit.
     */
    private var forceMaxSnappingSize: Boolean = cameraViewType.forceMaxSnappingSize
    /**
     * Chooses the capture mode at bind time: maximize quality when true, minimize latency
     * otherwise.
     */
    private var forceMaxSnappingQuality: Boolean = cameraViewType.forceMaxSnappingQuality
    /**
     * When true, bindCameraUseCases tries the AUTO extension first and then HDR before binding.
     */
    private var snappingAutoAdjustment: Boolean = false


    /**
     * An explicit preview size; when set, it becomes both the target and the maximum resolution
     * and the resolution limit below is skipped.
     */
    private var previewFrameSize: Size? = null
    /**
     * Caps the preview by pixel area (width times height), not by each side, whenever no explicit
     * preview size is set.
     */
    private var previewFrameResolutionLimit: UseCaseResolutionSize = UseCaseResolutionSize.FullHD
    /**
     * An explicit analysis frame size; when set, it takes precedence over the analyzer resolution
     * limit in the same way as the preview size.
     */
    private var analyzerFrameSize: Size? = null
    private var analyzerFrameResolutionLimit: UseCaseResolutionSize = UseCaseResolutionSize.FullHD
    internal var analyzerFpsLimit: Float? = cameraViewType.customAnalyzerFpsLimit

    /**
     * When set, this Surface rotation replaces the computed target rotation for the preview and
     * analysis use cases, but not for image capture.
     */
    private var previewRotation: Int? = null
    /**
     * An explicit capture size; it takes precedence over forceMaxSnappingSize and the 4K area cap.
     */
    private var pictureSize: Size? = null
    /**
     * Only has an effect when the view's aspect is closest to 1:1, because the square branch also
     * requires computeAspectSize to return a square.
     */
    private var squareFrameSizeEnabled = false

    internal val logger: Logger = LoggerProvider.getLogger()

    private val previewView: PreviewView
    /**
     * Assigned on the main thread by initCameraProvider. Start, stop and the runWhen helpers check
     * isInitialized first, while bindCameraUseCases and unbindAllUseCases assume it is already
     * set.
     */
    internal lateinit var cameraProvider: ProcessCameraProvider
    private var cameraManager: CameraManager? = null
    private var autoFocusOnTouch: Boolean = true
    private var finderPaint: Paint
    /**
     * A square of twice TOUCH_FOCUS_RECT_HALF_SIZE around the last touch, drawn as a circle in
     * dispatchDraw. It stays set afterwards and is hidden through the paint alpha.
     */
    private var touchFocusRect: Rect? = null
    /**
     * Written on every takePicture and read when a capture completes, so overlapping requests all
     * report the most recent value.
     */
    private var capturedAutomatically = false
    private var previewSize: Size? = null
    /**
     * Rebuilt from the preview use case on each bind over a 1x1 normalized space. startAutoFocus
     * uses it for the centre point, while touch focus uses the PreviewView's own factory.
     */
    private var meteringPointFactory: SurfaceOrientedMeteringPointFactory? = null
    private val pinchToZoomEnabled = AtomicBoolean(true)
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * App-chosen zoom bounds, default 0.5..100. Each zoom path intersects them with the camera's
     * own zoom range before applying a ratio.
     */
    private var zoomRange: ZoomRange = ZoomRange(0.5f, 100f)
    /**
     * The last requested zoom ratio. -1 means none was requested; any other value is reapplied
     * after every bind.
     */
    private var physicalZoom: Float = -1f
    private var displayId = -1
    internal var cameraModule: CameraModule = cameraViewType.cameraModule
    /**
     * Derived from cameraModule and used by both the CameraX selector and the camera2 id lookup.
     * setCameraModule updates the two together.
     */
    private var lensFacing: Int = lensFacingFor(cameraModule)
    private var imageCapture: ImageCapture? = null
    /**
     * When false, the capture use case is still built but left out of the bound list. The setter
     * does not rebind, so a change applies from the next bind.
     */
    private var imageCaptureEnabled: Boolean = true
    private var preview: Preview? = null
    internal var imageAnalysis: ImageAnalysis? = null
    /**
     * When false, the analysis use case is left out of the bind list, and the extension check in
     * bindCameraUseCases no longer requires analysis support.
     */
    private var analyzerEnabled = true
    /**
     * One analyzer instance serves every bind, so registered frame handlers survive rebinding and
     * camera switches.
     */
    private val frameAnalyzer: FrameAnalyzer = FrameAnalyzer()
    private var camera: Camera? = null

    private val cameraStateCallbackWrappers = mutableSetOf<CameraStateCallbackWrapper>()
    /**
     * Accessed under its own lock, because the capture executor takes a snapshot of it while the
     * main thread may add or remove callbacks.
     */
    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()
    private var captureCallback: CaptureCallback? = null
    /**
     * Defaults to the NULL callback. It is called once each time the preview stream moves from not
     * streaming to STREAMING.
     */
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL
    /**
     * Selects the PreviewView scale type and is passed to finder views and finder math together
     * with the preview size.
     */
    internal var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
    /**
     * Set by lockToPortrait and lockToLandscape. When locked without lockPicture, the next bind
     * enables the orientation listener, so capture and analysis rotation follow the sensor while
     * the screen stays fixed.
     */
    private var orientationLocked = false
    private var lockPicture = false
    /** The finder math of a Compose finder overlay over this view (`GalleroFinderOverlay`): its finder is the one frames are cropped to. */
    var finderCoreMath: FinderCoreMath? = null

    /**
     * Renamed for the JVM so that it does not clash with the property's generated setter. When a
     * preview size is already known, the new math receives it at once instead of waiting for the
     * next size update.
     */
    @JvmName("attachFinderCoreMath")
    fun setFinderCoreMath(finderCoreMath: FinderCoreMath?) {
        this.finderCoreMath = finderCoreMath
        previewSize?.let { notifyFinderPreviewSize(it) }
    }
    /**
     * Both thresholds are read from dimension resources in the init block, in pixels.
     */
    internal var innerFinderThreshold: Int
    internal var outerFinderThreshold: Int
    /**
     * Passed unchanged, along with each captured picture, to every picture callback.
     */
    internal var detectedPoints: List<PointF> = emptyList()
    private val displayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    private var snapFlashView: SnapFlashView
    private var snapAnimationEnabled = false
    /**
     * Single-thread executors whose queue is unbounded, so the discard policy only drops tasks
     * submitted after shutdown. Those tasks are dropped silently rather than throwing.
     */
    private var imageCaptureExecutor = createExecutor()
    internal var analysisExecutor = createExecutor()
    /**
     * Registered on attach and unregistered on detach. It only reacts to changes of the display
     * this view is on, and copies the new rotation to all three use cases.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            if (display != null && displayId == display.displayId) {
                val rotation = display.rotation
                logger.d(LOG_TAG, "Rotation changed: $rotation")
                imageCapture?.targetRotation = rotation
                preview?.targetRotation = rotation
                imageAnalysis?.targetRotation = rotation
            }
        }
    }
    private val imageManipulator: ImageManipulator = GalleroSdkImageManipulator.create()

    private var orientationListener: OrientationListener? = null
    /**
     * Set true on the first STREAMING state and cleared on IDLE or null, so the camera-opened work
     * runs once per stream start.
     */
    private var previewResumed = false
    /**
     * Shows a snapshot of the preview while use cases are unbound. It fades out when streaming
     * resumes.
     */
    private val frozenPreviewOverlay: ImageView
    private fun setPreviewResumed(value: Boolean) {
        logger.d(LOG_TAG, "'isPreviewResumed' flag changed: $value")
        previewResumed = value
    }

    /**
     * Inflates the layout, prepares the focus indicator paint and finder thresholds, observes the
     * preview stream state, and reads camera2 data for the current lens.
     */
    init {
        View.inflate(context, R.layout.gallero_camerax_view, this)
        finderPaint = Paint().apply {
            color = ContextCompat.getColor(context, android.R.color.white)
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
            isAntiAlias = true
        }
        innerFinderThreshold = context.resources.getDimensionPixelSize(
            R.dimen.default_finder_inner_threshold
        )
        outerFinderThreshold = context.resources.getDimensionPixelSize(
            R.dimen.default_finder_outer_threshold
        )

        // The orientation listener and the camera service lookup are skipped in the layout editor.
        if (!isInEditMode) {
            orientationListener = OrientationListener(context)
        }

        frozenPreviewOverlay = findViewById<ImageView>(R.id.frozen_preview_overlay_view)!!
        previewView = findViewById<PreviewView>(R.id.camera_preview_view)!!

        // The implementation mode is always COMPATIBLE.
        previewView.implementationMode = implementationMode()

        // observe camera state
        lifecycleOwner?.let { lifecycleOwner ->
            previewView.previewStreamState.observe(
                lifecycleOwner,
                Observer { state ->
                    val index: Int = when (state) {
                        // Stream states are mapped to codes: null is -1, STREAMING is 1, IDLE is
                        // 2, and any other state is 0, which takes no action below.
                        null -> -1
                        PreviewView.StreamState.STREAMING -> 1
                        PreviewView.StreamState.IDLE -> 2
                        else -> 0
                    }
                    when (index) {
                        -1 -> setPreviewResumed(false)
                        // Only a change from not streaming to streaming does work; repeated
                        // STREAMING values are ignored by the flag check.
                        1->run {
                            if (!previewResumed) {
                                setPreviewResumed(true)

                                // update zoom params
                                camera?.cameraInfo?.zoomState?.value?.let {
                                    // The camera's real zoom bounds are only published here, once
                                    // the stream is running.
                                    supportedZoomRange = ZoomRange(
                                        minZoomRatio = it.minZoomRatio,
                                        maxZoomRatio = it.maxZoomRatio
                                    )
                                }

                                runWhenPreviewBound {
                                }

                                cameraOpenCallback.onCameraOpened()

                                logger.d(LOG_TAG, "onCameraOpened called")

                                // Removes the frozen frame left by stopPreview or freezePreview,
                                // now that live frames are showing again.
                                animatePreviewFadeOut()
                            }

                        }
                        // Clearing the flag on IDLE lets the next STREAMING state fire
                        // onCameraOpened again.
                        2 -> {
                            setPreviewResumed(false)
                        }
                    }
                }
            )
        }

        // The camera manager comes from the application context, and selectCamera immediately
        // reads sizes and sensor orientation for the current lens facing.
        if (!isInEditMode) {
            cameraManager =
                context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            selectCamera()
        }

        // The flash view stays hidden until a snap animation plays it.
        snapFlashView = findViewById<SnapFlashView>(R.id.flashView)!!
        snapFlashView.visibility = GONE
    }

    private fun implementationMode() = PreviewView.ImplementationMode.COMPATIBLE

    /**
     * Waits 500 ms before recomputing the preview size, so the display rotation and layout are
     * read after the new configuration has had time to apply.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        postDelayed({ updatePreviewSize() }, 500)
    }

    /**
     * A new view size changes the polygon view transform and the finder math, so the preview size
     * is pushed again.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePreviewSize()
    }

    /**
     * Drawn after the children, so the circle sits above the preview. The radius is right minus
     * centerX; for a touch at (300, 400), the rect 225,325,375,475 gives radius 75.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        touchFocusRect?.let {
            canvas.drawCircle(
                it.centerX().toFloat(),
                it.centerY().toFloat(),
                it.right.toFloat() - it.centerX(),
                finderPaint
            )
        }
    }

    /**
     * Recreates executors that a previous detach shut down, then waits for a posted frame, when
     * the PreviewView has a display, to set the scale type, fetch the provider and bind.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (imageCaptureExecutor.isShutdown) {
            imageCaptureExecutor = createExecutor()
        }
        if (analysisExecutor.isShutdown) {
            analysisExecutor = createExecutor()
        }

        // -1 makes the next sensor reading apply a rotation even if it matches the one last seen.
        orientationListener?.lastOrientation = -1
        displayManager.registerDisplayListener(displayListener, null)

        // Posting defers the work until the PreviewView has been attached; without a display,
        // nothing is bound for this attach.
        post {
            if (previewView.display != null) {
                displayId = previewView.display.displayId
                applyPreviewScaleType()
                initCameraProvider()
                updatePinchDetector()
            }
        }
    }

    /**
     * Shuts the executors with shutdown(), which lets already queued work finish and drops new
     * work. The provider is not unbound here; use case fields are cleared so capture and rotation
     * updates stop until the next bind.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snapFlashView.cancel()
        imageCaptureExecutor.shutdown()
        analysisExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener?.disable()
        preview = null
        imageCapture = null
        imageAnalysis = null
        logger.d(LOG_TAG, "GalleroCameraXView detached from window")
    }

    /**
     * Matches the handler's exact runtime class, so a subclass instance is not returned when its
     * parent class is requested.
     */
    override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
        logger.logMethod()
        return frameAnalyzer.findFrameHandler(clazz)
    }

    @Synchronized
    override fun addFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.addFrameHandler(frameHandler)
    }

    @Synchronized
    override fun removeFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.removeFrameHandler(frameHandler)
    }

    /**
     * The scale type changes at once, but finder views receive the new mode only on the next
     * preview size update.
     */
    override fun setPreviewMode(previewMode: CameraPreviewMode) {
        this.previewMode = previewMode
        applyPreviewScaleType()
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    /**
     * Runs the lifecycle check, the license check, then the requested callbacks, then captures,
     * either directly or after a centre autofocus plus delayAfterFocusCompleteMs.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        logger.logMethod()
        // Comparing with false lets a missing lifecycle owner pass. Only a known owner that is
        // below STARTED blocks the capture, and no cancel callback is sent in that case.
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) {
            logger.e(LOG_TAG, "Cannot take picture, lifecycle is not started.")
            return
        }
        // Stored before the license check, so a cancelled request still overwrites the value the
        // next capture would report.
        capturedAutomatically = isCapturedAutomatically

        // LICENSE CHECK
        if (!SapSingleton.getInstance().isLicenseActive()) {
            // An inactive license sends only the cancel callbacks; onTakePictureRequested is never
            // called for this request.
            notifyTakePictureCancelled()

            logger.e(LOG_TAG, "Taking picture cancelled: SDK license is not valid.")
            return
        }
        for (cb in takePictureCallbacks) {
            cb.onTakePictureRequested()
        }
        // The focus callback runs even when focusing fails. If there is no camera, metering
        // factory or live capture executor, the callback never fires and no picture is taken.
        if (acquireFocus) {
            startAutoFocus(object : AutoFocusCallback {
                override fun onAutoFocusCompleted() {
                    logger.logMethod()
                    // Completion arrives on the capture executor, so the capture is posted back to
                    // the main thread after the delay.
                    postDelayed({ takePictureInternal() }, delayAfterFocusCompleteMs)
                }
            })
        } else {
            takePictureInternal()
        }
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) { pictureCallbacks.add(pictureCallback) }
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) { pictureCallbacks.remove(pictureCallback) }
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    /**
     * Adding an observer to a lifecycle replays events up to its current state, so an already
     * started owner triggers onResume at once. Without an owner, the wrapper is only stored.
     */
    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        val wrapper = CameraStateCallbackWrapper(cameraStateCallback)
        lifecycleOwner?.lifecycle?.addObserver(wrapper)
        cameraStateCallbackWrappers.add(wrapper)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    /**
     * Matches by identity and removes every wrapper created for the same callback, both from the
     * lifecycle and from the set.
     */
    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        val scs = cameraStateCallbackWrappers.filter { it.callback === cameraStateCallback }
        for (it in scs) {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            cameraStateCallbackWrappers.remove(it)
        }
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Meters the centre of the preview with no completion callback.
     */
    override fun autoFocus() {
        startAutoFocus(null)
    }

    /**
     * Cancelling focus and metering drops any point-based focus, so the camera reverts to its
     * default focus behaviour.
     */
    override fun continuousFocus() {
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    /**
     * Flash is implemented as the torch, so it stays on continuously rather than firing at capture
     * time.
     */
    override fun useFlash(useFlash: Boolean) {
        camera?.cameraControl?.enableTorch(useFlash)
    }

    /**
     * Only has an effect on the requested orientation when the context is itself an Activity. The
     * lock flags are read on the next bind.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToPortrait(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        orientationLocked = true
        this.lockPicture = lockPicture
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToLandscape(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        orientationLocked = true
        this.lockPicture = lockPicture
    }

    /**
     * Disables the orientation listener at once, while a lock only enables it on the next bind.
     */
    override fun unlockOrientation() {
        orientationLocked = false
        lockPicture = false
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        orientationListener?.disable()
    }

    /**
     * Enabling builds the scale detector if needed; disabling discards it, so multi-touch events
     * fall through to touch focus.
     */
    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled.set(usePinchToZoom)
        updatePinchDetector()
    }

    /**
     * The new limit applies immediately only when the preview is currently bound; otherwise it
     * waits for the next bind. An explicit analyzer frame size still takes precedence over it.
     */
    override fun setAnalyzerFrameResolution(frameResolution: AnalyzerFrameResolution) {
        setAnalyzerFrameResolutionLimit(
            UseCaseResolutionSize.fromAnalyzerResolution(frameResolution)
        )
        runWhenPreviewBound {
            unbindAllUseCases()
            bindCameraUseCases()
        }
    }

    /**
     * Reads the torch state LiveData, so it reflects the last value the camera reported rather
     * than the last useFlash call.
     */
    override fun isFlashEnabled(): Boolean {
        return camera?.cameraInfo?.torchState?.value == TorchState.ON
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        this.snapAnimationEnabled = enabled
    }

    /**
     * Binds only when the provider exists and no bound preview is present. Before the provider
     * arrives this does nothing, and initCameraProvider binds on its own.
     */
    override fun startPreview() {
        runWhenPreviewUnbound {
            bindCameraUseCases()
        }
    }

    /**
     * The overlay snapshot is posted to run on a later frame, while all use cases are unbound in
     * this call.
     */
    override fun stopPreview() {
        post { showFrozenPreviewAsync() }
        if (::cameraProvider.isInitialized) {
            unbindAllUseCases()
        }
    }

    /**
     * Unbinds only the preview use case; capture and analysis stay bound. The preview field
     * remains set but unbound, which lets unfreezePreview rebind everything.
     */
    fun freezePreview() {
        post { showFrozenPreview() }
        if (::cameraProvider.isInitialized) {
            cameraProvider.unbind(preview)
        }
    }

    fun unfreezePreview() {
        startPreview()
    }

    /**
     * stopPreview clears the preview field, so the unbound check in startPreview passes and a
     * fresh bind follows.
     */
    override fun restartPreview() {
        stopPreview()
        startPreview()
    }

    /**
     * Read only at bind time, so locking or unlocking takes effect after the next bind.
     */
    private val minFocusDistanceLocked = AtomicBoolean(false)
    override fun lockMinFocusDistance(lock: Boolean) {
        minFocusDistanceLocked.set(lock)
    }

    /**
     * Both bounds must lie in 0.2..100 and be ordered; a min of 2 with a max of 1 throws. A valid
     * range is stored and then clamps the current zoom.
     */
    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        if (zoomRange.minZoomRatio !in 0.2f..100f || zoomRange.maxZoomRatio !in 0.2f..100f
            || zoomRange.minZoomRatio > zoomRange.maxZoomRatio
        ) {
            throw CameraConfigurationException("Invalid zoom range value!")
        }
        this.zoomRange = zoomRange
        applyZoomRange(zoomRange)
    }

    /**
     * The value is kept even with no camera and reapplied after the next bind. With a camera range
     * of 0.6..10 and the default range, a request of 20 is clamped to 10.
     */
    override fun setPhysicalZoom(zoom: Float) {
        physicalZoom = zoom

        val camera = camera ?: return
        // The inner max stops the upper bound from falling below the camera minimum, and the min
        // below keeps the lower bound at or under it, so coerceIn never gets an empty range.
        val maxResult = min(
            camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
            max(
                zoomRange.maxZoomRatio,
                camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f
            )
        )
        val minResult = max(
            camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
            min(zoomRange.minZoomRatio, maxResult)
        )
        setClampedZoomRatio(zoom, minResult, camera, maxResult)
    }

    /**
     * Limits are pixel areas. FullHD allows 2,073,600 pixels, so 1600x1200 (1,920,000) passes even
     * though its height exceeds 1080.
     */
    sealed class UseCaseResolutionSize(val resolution: Size) {
        /**
         * The default cap for captures without forced maximum size: 12,582,912 pixels.
         */
        object Max4K : UseCaseResolutionSize(Size(4096, 3072))
        /**
         * A square cap with MAX_UNCAPPED_RESOLUTION on each side.
         */
        object MaxUncap : UseCaseResolutionSize(
            Size(
                MAX_UNCAPPED_RESOLUTION,
                MAX_UNCAPPED_RESOLUTION
            )
        )

        object TwoK : UseCaseResolutionSize(Size(2560, 1440))
        object FullHD : UseCaseResolutionSize(Size(1920, 1080))
        object HD : UseCaseResolutionSize(Size(1280, 720))

        companion object {
            /**
             * Maps UHD to Max4K, QHD to TwoK, FULL_HD to FullHD and HD to HD.
             */
            fun fromAnalyzerResolution(resolution: AnalyzerFrameResolution): UseCaseResolutionSize {
                return when (resolution) {
                    AnalyzerFrameResolution.UHD -> Max4K
                    AnalyzerFrameResolution.QHD -> TwoK
                    AnalyzerFrameResolution.FULL_HD -> FullHD
                    AnalyzerFrameResolution.HD -> HD
                }
            }
        }
    }

    /**
     * Reads the camera2 data for the new lens before rebinding, so sensor orientation and size
     * lists match it. An unbound preview picks the change up on the next bind.
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraModule = cameraModule
        lensFacing = lensFacingFor(cameraModule)
        selectCamera()
        runWhenPreviewBound {
            unbindAllUseCases()
            bindCameraUseCases()
        }
    }

    fun setPictureSize(pictureSize: Size) {
        this.pictureSize = pictureSize
    }

    /**
     * Sets the same explicit size for preview and analysis; like the other size setters, it
     * applies at the next bind.
     */
    fun setCameraFrameSize(frameSize: Size) {
        previewFrameSize = frameSize
        analyzerFrameSize = frameSize
    }

    fun setPreviewFrameSize(frameSize: Size) {
        this.previewFrameSize = frameSize
    }

    fun setPreviewFrameResolutionLimit(limit: UseCaseResolutionSize) {
        this.previewFrameResolutionLimit = limit
    }

    /**
     * Expects a Surface rotation constant; it overrides the target rotation for preview and
     * analysis only.
     */
    fun setPreviewRotation(rotation: Int) {
        this.previewRotation = rotation
    }

    fun setAnalyzerFrameSize(frameSize: Size) {
        this.analyzerFrameSize = frameSize
    }

    fun setAnalyzerFrameResolutionLimit(limit: UseCaseResolutionSize) {
        this.analyzerFrameResolutionLimit = limit
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        this.analyzerFpsLimit = fps
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        squareFrameSizeEnabled = enabled
    }

    fun setAnalyzerEnabled(enabled: Boolean) {
        this.analyzerEnabled = enabled
    }

    fun setImageCaptureEnabled(enabled: Boolean) {
        this.imageCaptureEnabled = enabled
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        this.forceMaxSnappingSize = enabled
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        this.forceMaxSnappingQuality = enabled
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        this.snappingAutoAdjustment = enabled
    }

    override fun setShutterSound(enabled: Boolean) {}

    /**
     * UI zoom levels are treated as physical zoom ratios.
     */
    override fun setUiZoomLevel(zoomLevel: Float) {
        setPhysicalZoom(zoomLevel)
    }

    private fun lensFacingFor(cameraModule: CameraModule) = when (cameraModule) {
        CameraModule.FRONT -> CameraSelector.LENS_FACING_FRONT
        CameraModule.BACK -> CameraSelector.LENS_FACING_BACK
    }

    /**
     * Looks up finderViewId first in the parent and then in the grandparent. A found view that is
     * not an IFinderView counts as none.
     */
    private fun getFinderView(): IFinderView? {
        val finderView = parent as? ViewGroup ?: return null
        // first look in parent container for finder view, then in container's parent
        val finderViewInstance: View = finderView.findViewById<View>(finderViewId)
            ?: (finderView.parent as? ViewGroup)?.findViewById<View>(finderViewId)
            ?: return null

        return finderViewInstance as? IFinderView
    }

    /**
     * The view-based finder is only looked up while attached, but finder math is always informed.
     */
    private fun notifyFinderPreviewSize(size: Size) {
        if (parent != null) {
            getFinderView()?.setCameraParameters(size.width, size.height, previewMode)
        }
        finderCoreMath?.setCameraParameters(size.width, size.height, previewMode)
    }

    /**
     * Takes the preview surface resolution and turns it to match the display: at rotation 0,
     * 1920x1080 becomes 1080x1920, and at rotation 90, 1080x1920 becomes 1920x1080.
     */
    private fun updatePreviewSize() {
        val size = preview?.let {
            it.attachedSurfaceResolution?.also { size ->
                LoggerProvider.getLogger().d(
                    LOG_TAG,
                    "Selected preview size: width=${size.width}, height=${size.height}"
                )
                // Finder view should be notified of preview size
                // in the same orientation as the device's display
                val displayRotation =
                    ScaleTypeTransform.rotationDegreesFromSurfaceRotation(previewView.display.rotation)

                // Notify finder view about preview size
                val finderSize = if (displayRotation == 0 || displayRotation == 180) {
                    // Portrait mode
                    if (size.width > size.height) Size(size.height, size.width) else size
                } else {
                    // Landscape mode
                    if (size.width < size.height) Size(size.height, size.width) else size
                }
                notifyFinderPreviewSize(finderSize)
                updatePolygonView(finderSize)
            }
        }
        // Stored, even when null, so setFinderCoreMath can send the latest size to newly attached
        // finder math.
        previewSize = size
    }

    /**
     * With auto adjustment, it waits for the extensions manager on the main executor and prefers
     * AUTO, then HDR. An extension is used only if it supports analysis or analysis is off;
     * otherwise it falls back to the plain selector.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindCameraUseCases() {
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        if (snappingAutoAdjustment) {
            val extensionsManagerFuture = ExtensionsManager.getInstanceAsync(
                context.applicationContext, cameraProvider
            )
            extensionsManagerFuture.addListener(
                {
                    val extensionsManager = extensionsManagerFuture.get()
                    var selector = cameraSelector
                    if ((extensionsManager.isImageAnalysisSupported(selector, ExtensionMode.AUTO) || !analyzerEnabled)
                        && extensionsManager.isExtensionAvailable(selector, ExtensionMode.AUTO)
                    ) {
                        selector = extensionsManager.getExtensionEnabledCameraSelector(
                            selector, ExtensionMode.AUTO
                        )
                    } else if ((extensionsManager.isImageAnalysisSupported(selector, ExtensionMode.HDR) || !analyzerEnabled)
                        && extensionsManager.isExtensionAvailable(selector, ExtensionMode.HDR)
                    ) {
                        selector = extensionsManager.getExtensionEnabledCameraSelector(
                            selector, ExtensionMode.HDR
                        )
                    }
                    bindUseCases(selector)
                }, ContextCompat.getMainExecutor(context)
            )
        } else {
            bindUseCases(cameraSelector)
        }
    }

    /**
     * Builds fresh use cases and binds the enabled subset, then restores zoom, preview size,
     * metering, orientation tracking and touch handling. Exceptions thrown while binding are only
     * logged.
     */
    @SuppressLint("RestrictedApi")
    private fun bindUseCases(cameraSelector: CameraSelector) {
        // Without a display there is no rotation to target, so nothing is unbound or built.
        if (previewView.display == null) {
            return
        }

        // An application context that implements GalleroCameraXConfigProvider decides the target
        // rotation from the display and sensor orientation. Otherwise the display rotation is
        // used.
        val cameraTargetRotation =
            (context.applicationContext as? GalleroCameraXConfigProvider)
                ?.getCameraTargetRotation(previewView.display, cameraSensorOrientation)
                ?: previewView.display.rotation

        // Unbinding before building releases the previous use cases and clears the preview and
        // capture fields; analysis is simply replaced below.
        unbindAllUseCases()

        // Set explicit preview size for CameraX UseCase builders here
        val previewBuilder = Preview.Builder().apply {
            // An explicit preview rotation wins over the rotation derived from display and sensor.
            setTargetRotation(previewRotation ?: cameraTargetRotation)
            logger.d(LOG_TAG, "About to set image sizes for ${toLogString(this)}")
            // The preview never requests the maximum size; it is either an explicit size or
            // aspect-matched within its limit.
            applyResolution(
                builder = this,
                customSize = previewFrameSize,
                resolutionLimit = previewFrameResolutionLimit,
                forceMaxSnappingSize = false
            )

            // Set camera2 options here
            if (minFocusDistanceLocked.get()) {
                // Camera2 options are attached only while the minimum focus distance is locked.
                applyCamera2Options(this)
            }
        }

        preview = previewBuilder.build()

        // ImageCapture
        val imageCaptureBuilder = ImageCapture.Builder().apply {
            // Capture always uses the derived rotation, ignoring previewRotation; the orientation
            // listener may change it later.
            setTargetRotation(cameraTargetRotation)
            setJpegQuality(Constants.MAX_JPEG_QUALITY)
            setIoExecutor(imageCaptureExecutor)

            val captureMode = if (forceMaxSnappingQuality) {
                ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
            } else {
                ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
            }
            setCaptureMode(captureMode)

            logger.d(LOG_TAG, "About to set image sizes for ${toLogString(this)}")
            // Precedence is an explicit picture size, then the highest available size when forced,
            // then an aspect-matched size within 4K pixel area.
            applyResolution(
                builder = this,
                customSize = pictureSize,
                resolutionLimit = if (forceMaxSnappingSize) {
                    UseCaseResolutionSize.MaxUncap
                } else {
                    UseCaseResolutionSize.Max4K
                },
                forceMaxSnappingSize = forceMaxSnappingSize
            )
        }

        imageCapture = imageCaptureBuilder.build()

        // Image analyzer
        val imageAnalyzerBuilder = ImageAnalysis.Builder().apply {
            setTargetRotation(previewRotation ?: cameraTargetRotation)
            // With this strategy, the analyzer only ever sees the newest frame; older frames are
            // dropped while it is busy.
            setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            logger.d(LOG_TAG, "About to set image sizes for ${toLogString(this)}")
            applyResolution(
                builder = this,
                customSize = analyzerFrameSize,
                resolutionLimit = analyzerFrameResolutionLimit,
                forceMaxSnappingSize = false
            )
        }
        imageAnalysis = imageAnalyzerBuilder.build().apply {
            setAnalyzer(analysisExecutor, frameAnalyzer)
        }

        try {
            // Without a lifecycle owner, the use cases are built but nothing is bound and the
            // steps below are skipped.
            val lifecycleOwner = lifecycleOwner ?: return
            // The preview is always included; capture and analysis are included only when their
            // flags are on.
            val useCases = listOf(
                preview,
                if (imageCaptureEnabled) imageCapture else null,
                if (analyzerEnabled) imageAnalysis else null
            ).filterNotNull().toTypedArray()

            camera =
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, *useCases)
            logger.d(LOG_TAG, "CameraX useCases bound.")
            // The preview's surface provider is set only after binding, once the preview is bound.
            preview?.setSurfaceProvider(previewView.surfaceProvider)

            imageCapture?.resolutionInfo?.resolution?.let {
                LoggerProvider.getLogger().d(
                    LOG_TAG,
                    "Selected image capture size: width=${it.width}, height=${it.height}"
                )
            }
            imageAnalysis?.resolutionInfo?.resolution?.let {
                LoggerProvider.getLogger().d(
                    LOG_TAG,
                    "Selected image analysis size: width=${it.width}, height=${it.height}"
                )
            }

            // Posted so the zoom is set after this bind completes, against the newly assigned
            // camera; -1 means no zoom was requested.
            if (physicalZoom != -1f) post { setPhysicalZoom(physicalZoom) }
            updatePreviewSize()
            preview?.let {
                // A 1x1 factory lets startAutoFocus address the centre as 0.5, 0.5.
                meteringPointFactory = SurfaceOrientedMeteringPointFactory(1F, 1F, it)
            }
            // The listener runs only when the screen is locked but pictures are not, so capture
            // and analysis still rotate with the device.
            if (orientationLocked && !lockPicture) {
                orientationListener?.enable()
            }

            // Multi-touch goes to pinch zoom when it is enabled; everything else goes to touch
            // focus. Every event is consumed.
            previewView.setOnTouchListener { _, event ->
                if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
                    scaleGestureDetector?.onTouchEvent(event)
                } else {
                    handleTouchFocus(event)
                }
                true
            }
        } catch (e: Exception) {
            logger.logException(e)
        }
    }

    /**
     * Applies a custom size, the highest available size or the resolution limit to the use case builder.
     */
    private fun applyResolution(
        builder: ImageOutputConfig.Builder<*>,
        customSize: Size?,
        resolutionLimit: UseCaseResolutionSize,
        forceMaxSnappingSize: Boolean
    ) {
        // Precedence is an explicit size, then the highest available size when forced, then the
        // aspect and area rules of the two-parameter overload.
        when {
            customSize != null -> {
                // Setting target and maximum to the same size requests exactly that resolution.
                builder.setTargetResolution(customSize)
                builder.setMaxResolution(customSize)
                logger.d(LOG_TAG, "setTargetResolution called: $customSize")
            }
            // Only captures can reach this branch, because preview and analysis always pass false.
            forceMaxSnappingSize -> {
                builder.setResolutionSelector(
                    ResolutionSelector.Builder()
                        .setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)
                        .setAllowedResolutionMode(
                            ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE
                        )
                        .build()
                )
            }
            else -> {
                // The named argument selects the two-parameter overload.
                applyResolution(builder, resolutionLimit = resolutionLimit)
            }
        }
    }

    private fun applyResolution(
        builder: ImageOutputConfig.Builder<*>,
        resolutionLimit: UseCaseResolutionSize
    ) {
        // Both values come from the view's measured size, so binding before measurement uses a 0x0
        // size, which takes the square and 4:3 paths.
        val size = computeAspectSize()
        val aspectCode = aspectRatioCode()

        // A 1000x1100 view has ratio 1.1, closest to 1:1, so with square frames enabled this
        // branch selects square sizes within the limit.
        val resolutionSelector = if (squareFrameSizeEnabled && size.width == size.height) {
            ResolutionSelector.Builder()
                .setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)
                .setResolutionFilter { supportedSizes, _ ->
                    filterSizesPreferSquare(supportedSizes, builder, resolutionLimit)
                }
                .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                .build()
        } else {
            // The preview targets the view-derived size, falling back to the closest higher size
            // and then lower. The other use cases take the highest size that passes the aspect
            // rule and area filter.
            val resolutionStrategy = if (builder is Preview.Builder) {
                ResolutionStrategy(
                    size,
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                )
            } else ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY
            ResolutionSelector.Builder()
                .setAspectRatioStrategy(
                    AspectRatioStrategy(
                        aspectCode,
                        AspectRatioStrategy.FALLBACK_RULE_AUTO
                    )
                )
                .setResolutionStrategy(resolutionStrategy)
                .setResolutionFilter { supportedSizes, _ ->
                    filterSizesByLimit(supportedSizes, builder, resolutionLimit)
                }
                .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                .build()
        }

        builder.setResolutionSelector(resolutionSelector)
    }

    /**
     * Compares areas as Long values: 1440x1440 gives 2,073,600 and still passes a FullHD limit,
     * because the test is less than or equal.
     */
    private fun filterByResolutionLimit(
        sizes: List<Size>,
        resolutionLimit: UseCaseResolutionSize
    ): List<Size> {
        return sizes.filter {
            it.width.toLong() * it.height <=
                    resolutionLimit.resolution.width.toLong() * resolutionLimit.resolution.height
        }
    }

    /*
    * only AspectRatio's constants can be used here: 16:9 or 4:3
    * */
    private fun aspectRatioCode(): Int {
        // computeAspectSize only yields 4:3, 16:9 or 1:1, and 5/3 lies between 1.333 and 1.778. So
        // 16:9 maps to RATIO_16_9, while 4:3 and 1:1 both map to RATIO_4_3.
        val size = computeAspectSize()
        return if (size.width.toDouble() / size.height.toDouble() > ASPECT_RATIO_WIDE_THRESHOLD) {
            AspectRatio.RATIO_16_9
        } else {
            AspectRatio.RATIO_4_3
        }
    }

    // picks the standard aspect ratio closest to the view's one, keeping the view's longer side
    private fun computeAspectSize(): Size {
        // A 1080x2200 view gives a ratio of 2.037, closest to 16:9, so the result is 2200x1237.
        // The longer side always comes first.
        val width = measuredWidth
        val height = measuredHeight
        val screenWidth = maxOf(width, height).toDouble()
        val screenHeight = minOf(width, height).toDouble()
        val screenAspectRatio = screenWidth / screenHeight

        val ratios = listOf(
            ASPECT_RATIO_4_3,
            ASPECT_RATIO_16_9,
            ASPECT_RATIO_1_1
        )
        // Starting from 1:1 with a strict less-than means that on a tie the earlier ratio in the
        // list wins.
        var closestRatio = ASPECT_RATIO_1_1
        for (ratio in ratios) {
            if (abs(ratio - screenAspectRatio) < abs(closestRatio - screenAspectRatio)) {
                closestRatio = ratio
            }
        }
        val calculatedHeight = screenWidth / closestRatio
        return Size(screenWidth.toInt(), calculatedHeight.toInt())
    }

    /**
     * After this, the preview field is null, so the runWhen helpers treat the camera as unbound
     * until the next bind.
     */
    private fun unbindAllUseCases() {
        cameraProvider.unbindAll()
        preview = null
        imageCapture = null
    }

    private fun handleTouchFocus(event: MotionEvent) {
        // Only ACTION_DOWN starts metering, so moves and lifts from the same touch are ignored.
        if (event.action == MotionEvent.ACTION_DOWN && autoFocusOnTouch) {
            // The indicator is drawn at the touch coordinates, which the metering point also
            // uses.
            showTouchFocusRect(event.x, event.y)
            // The PreviewView factory maps view coordinates through the current scale type, so the
            // touched pixel is what gets metered.
            val factory = previewView.meteringPointFactory
            val point = factory.createPoint(event.x, event.y)
            val action = FocusMeteringAction
                .Builder(
                    point,
                    FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE or FocusMeteringAction.FLAG_AWB
                )
                .setAutoCancelDuration(FOCUS_AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
                .build()
            val future = camera?.cameraControl?.startFocusAndMetering(action)
            // With a shut-down executor, no listener is added and the white indicator stays until
            // the next touch.
            if (!imageCaptureExecutor.isShutdown && future != null) {
                future.addListener(
                    { postFocusResult(future) },
                    imageCaptureExecutor
                )
            }
        }
    }

    private fun applyPreviewScaleType() {
        previewView.scaleType = when (previewMode) {
            CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
            CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
        }
    }

    /**
     * scale types in polygon view must be matched exactly as they are used in preview view
     * */
    private fun updatePolygonView(size: Size) {
        // The polygon view is searched among this view's children first, then among its siblings;
        // without one, nothing changes.
        val polygonView = this.children.firstOrNull { it is BasePolygonView }
            ?: (parent as? ViewGroup)?.children?.find { it is BasePolygonView }
            ?: return

        applyPolygonTransform(
            containerView = this,
            polygonView = polygonView,
            previewSize = size
        )
    }

    /**
     * Multiplies the container size by the per-axis scale and centres the result by translation. A
     * 1000x2000 container with scale 1.2 and 1.0 gives 1200x2000 shifted by -100 on x.
     */
    private fun applyPolygonTransform(
        containerView: View,
        polygonView: View,
        previewSize: Size
    ) {
        val scale = when (previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(
                containerView,
                previewSize
            )

            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(
                containerView,
                previewSize
            )
        }

        val containerWidth = containerView.measuredWidth
        val containerHeight = containerView.measuredHeight
        val targetWidth = (containerWidth * scale.first)
        val targetHeight = (containerHeight * scale.second)

        // The polygon view must carry FrameLayout layout params, including when it is found in the
        // parent, or the cast throws.
        polygonView.layoutParams = (polygonView.layoutParams as LayoutParams).apply {
            width = targetWidth.toInt()
            height = targetHeight.toInt()
        }

        // do not ever apply scale matrix to view, instead, shift view
        polygonView.apply {
            translationX = (containerWidth - targetWidth) / 2
            translationY = (containerHeight - targetHeight) / 2
        }
    }

    // normalized part of the preview frame that is visible in this view
    internal fun getFillRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF {
        // In FIT_IN mode the whole frame is visible, so the full unit rect is returned.
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }
        val containerWidth = measuredWidth
        val containerHeight = measuredHeight
        // The larger scale fills the container. For a 1080x1920 view and a 1080x1440 frame, the
        // frame scales to 1440x1920, cropping 180 px per side, which gives 0.125..0.875
        // horizontally.
        val heightScale = containerHeight / previewHeight.toDouble()
        val widthScale = containerWidth / previewWidth.toDouble()
        val scaledWidth: Int
        val scaledHeight: Int
        if (heightScale > widthScale) {
            scaledWidth = (previewWidth * heightScale).toInt()
            scaledHeight = containerHeight
        } else {
            scaledHeight = (previewHeight * widthScale).toInt()
            scaledWidth = containerWidth
        }
        val offsetX = (scaledWidth - containerWidth) / 2
        val offsetY = (scaledHeight - containerHeight) / 2
        return RectF(
            clampToUnit(offsetX / scaledWidth.toFloat()),
            clampToUnit(offsetY / scaledHeight.toFloat()),
            clampToUnit((scaledWidth - offsetX) / scaledWidth.toFloat()),
            clampToUnit((scaledHeight - offsetY) / scaledHeight.toFloat())
        )
    }

    // normalized finder area of the visible finder overlay within the preview frame
    internal fun getFinderOverlayRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF? {
        // A detached view has no finder to measure, so null is returned.
        if (parent == null) {
            return null
        }
        // An attached finder math lays its finder out over this view's area
        val mathFinderRect = finderCoreMath?.finderRect()
        // Finder math supplies a rect already in this view's space. Otherwise, a visible
        // FinderOverlayView's padded drawing rect is mapped into its container's coordinates.
        val (containerWidth, containerHeight, finderRect) = if (mathFinderRect != null) {
            Triple(measuredWidth, measuredHeight, mathFinderRect)
        } else {
        val finderOverlay = getFinderView() as? FinderOverlayView
        if (finderOverlay == null || finderOverlay.visibility != VISIBLE) {
            return null
        }
        val container = finderOverlay.parent as ViewGroup
        val drawingRect = Rect()
        finderOverlay.getDrawingRect(drawingRect)
        // Moves the overlay's local drawing rect into the container's coordinate space, so the
        // rect and the container size are in the same space.
        container.offsetDescendantRectToMyCoords(finderOverlay, drawingRect)
        Triple(container.measuredWidth, container.measuredHeight, Rect(
            drawingRect.left + finderOverlay.overlayLeftPadding,
            drawingRect.top + finderOverlay.overlayTopPadding,
            drawingRect.right - finderOverlay.overlayRightPadding,
            drawingRect.bottom - finderOverlay.overlayBottomPadding
        ))
        }
        val heightScale = containerHeight / previewHeight.toDouble()
        val widthScale = containerWidth / previewWidth.toDouble()
        val scaledWidth: Int
        val scaledHeight: Int
        // FILL_IN covers the container with the frame, FIT_IN fits the frame into it
        val fitsWidth = if (previewMode == CameraPreviewMode.FILL_IN) {
            !(heightScale > widthScale)
        } else {
            heightScale > widthScale
        }
        if (fitsWidth) {
            scaledHeight = (previewHeight * widthScale).toInt()
            scaledWidth = containerWidth
        } else {
            scaledWidth = (previewWidth * heightScale).toInt()
            scaledHeight = containerHeight
        }
        val offsetX = (scaledWidth - containerWidth) / 2
        val offsetY = (scaledHeight - containerHeight) / 2
        return RectF(
            clampToUnit((offsetX + finderRect.left) / scaledWidth.toFloat()),
            clampToUnit((offsetY + finderRect.top) / scaledHeight.toFloat()),
            clampToUnit((offsetX + finderRect.right) / scaledWidth.toFloat()),
            clampToUnit((offsetY + finderRect.bottom) / scaledHeight.toFloat())
        )
    }

    /**
     * Keeps every rect edge within 0..1 when the finder extends past the visible frame.
     */
    private fun clampToUnit(value: Float): Float {
        return when {
            value < 0f -> 0f
            value > 1f -> 1f
            else -> value
        }
    }

    /**
     * Receives every analysis frame on the analysis executor and runs the registered frame
     * handlers on it, closing any frame it does not use.
     */
    inner class FrameAnalyzer : ImageAnalysis.Analyzer {
        internal val handlers = mutableSetOf<FrameHandler>()
        /**
         * While this counter is at least one, new frames are closed without analysis.
         */
        internal val busyCounter = AtomicInteger(0)
        var lastAnalyzedTime = 0L

        /**
         * Matches the exact class under the set's lock; the cast to T is unchecked.
         */
        fun <T : FrameHandler?> findFrameHandler(clazz: Class<T>) =
            synchronized(handlers) { handlers.find { it::class.java == clazz } as? T }

        fun addFrameHandler(frameHandler: FrameHandler) {
            synchronized(handlers) { handlers.add(frameHandler) }
        }

        fun removeFrameHandler(frameHandler: FrameHandler) {
            synchronized(handlers) { handlers.remove(frameHandler) }
        }

        @SuppressLint("RestrictedApi")
        override fun analyze(image: ImageProxy) {
            // Closing unused frames at once releases them back to CameraX, which delivers no new
            // analysis frames until the current one is closed.
            if (!isBusy() && handlers.isNotEmpty()) {
                // This blocks the analysis executor thread until every handler has returned. With
                // STRATEGY_KEEP_ONLY_LATEST, frames that arrive meanwhile are replaced rather than
                // queued. The coroutine crops the frame as each handler asks and closes the image.
                runBlocking {
                    FrameAnalysisCoroutine(this@FrameAnalyzer, this@GalleroCameraXView, image).runSuspend(this)
                }
            } else {
                image.close()
            }
        }

        fun isBusy(): Boolean = busyCounter.get() >= 1

        /**
         * Returns the full frame when there is no rect, when cropping fails, or when the crop
         * yields null data, so callers always get an image.
         */
        internal fun cropToFinder(finderRect: Rect?, fullFrameImage: ImageRef): ImageRef {
            if (finderRect == null) {
                return fullFrameImage
            }
            val result = imageManipulator.cropRect(fullFrameImage, RectF(finderRect))
            val croppedImage = if (result is Result.Success) {
                result.data as ImageRef?
            } else {
                logger.e(LOG_TAG, "Failed to crop image: $result")
                fullFrameImage
            }
            return croppedImage ?: fullFrameImage
        }

        /**
         * Passes the Y, U and V planes in order, each with its row and pixel stride. Orientation
         * comes from the frame's rotation degrees and origin from mirrorAnalyzerFrame.
         */
        internal fun toImageRef(
            planes: Array<ImageProxy.PlaneProxy>,
            imageWidth: Int,
            imageHeight: Int,
            imageOrientation: Int
        ): ImageRef {
            return ImageRef.fromYUV420(
                planes[0].buffer,
                planes[0].rowStride,
                planes[0].pixelStride,
                planes[1].buffer,
                planes[1].rowStride,
                planes[1].pixelStride,
                planes[2].buffer,
                planes[2].rowStride,
                planes[2].pixelStride,
                imageWidth,
                imageHeight,
                RawImageLoadOptions(
                    orientation = with(CameraImageUtils) { imageOrientation.toImageRotation() },
                    origin = if (mirrorAnalyzerFrame) ImageOrigin.TOP_RIGHT else ImageOrigin.TOP_LEFT
                )
            )
        }
    }


    /**
     * The listener only runs once the future is done, so get on the main thread returns without
     * waiting. Failures show as a failed focus.
     */
    private fun postFocusResult(future: ListenableFuture<FocusMeteringResult>) {
        previewView.post {
            try {
                showFocusResult(future.get().isFocusSuccessful)
            } catch (e: Exception) {
                logger.logException(e)
                showFocusResult(false)
            }
        }
    }

    /**
     * A non-white paint means a result is already showing, so it is hidden instead. Otherwise the
     * indicator turns green or red and hides after one second.
     */
    private fun showFocusResult(success: Boolean) {
        if (touchFocusRect != null) {
            if (finderPaint.color != Color.WHITE) {
                finderPaint.alpha = 0
                invalidate()
            } else {
                finderPaint.color = ContextCompat.getColor(
                    context, if (success) android.R.color.holo_green_light
                    else android.R.color.holo_red_light
                )
                invalidate()
                postDelayed({ hideTouchFocusRect() }, 1000L)
            }
        }
    }

    /**
     * Hides only after a result colour was applied; a still-white indicator is left visible.
     */
    private fun hideTouchFocusRect() {
        if (finderPaint.color != Color.WHITE) {
            finderPaint.alpha = 0
            invalidate()
        }
    }

    private fun scaleTypeFor(previewMode: CameraPreviewMode) = when (previewMode) {
        CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
        CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
    }

    /**
     * Runs on the main thread for the license path and on the capture callback's thread for
     * capture errors.
     */
    private fun notifyTakePictureCancelled() {
        takePictureCallbacks.forEach { it.onTakePictureCancelled() }
    }

    /**
     * Setting an opaque colour also restores the alpha cleared by an earlier hide, so each touch
     * shows a fresh 150 px indicator.
     */
    private fun showTouchFocusRect(x: Float, y: Float) {
        finderPaint.color = ContextCompat.getColor(context, android.R.color.white)
        touchFocusRect = TOUCH_FOCUS_RECT_HALF_SIZE.toFloat().let {
            Rect((x - it).toInt(), (y - it).toInt(), (x + it).toInt(), (y + it).toInt())
        }
        invalidate()
    }

    /**
     * Picks the first camera2 id whose facing matches and caches its sensor orientation plus
     * preview and picture size lists. Without a match, the earlier values stay.
     */
    private fun selectCamera() {
        val manager = cameraManager ?: return
        val cameraIds = manager.cameraIdList ?: return

        val cameraId: String? = cameraIds.firstOrNull { isCameraMatchingFacing(it) }

        cameraId?.let {
            val characteristics = manager.getCameraCharacteristics(it)
            cameraSensorOrientation = characteristics[CameraCharacteristics.SENSOR_ORIENTATION]

            val streamConfigurationMap: StreamConfigurationMap? =
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

            val supportedPreviews =
                streamConfigurationMap?.getOutputSizes(SurfaceHolder::class.java)
            supportedPreviewSizes = supportedPreviews
                ?.sortedByDescending { size -> size.width * size.height }?.toTypedArray()
                ?: emptyArray()

            var supportedPictures = streamConfigurationMap?.getOutputSizes(ImageReader::class.java)
                ?: emptyArray()
            // High-resolution JPEG sizes are only queried on API 23 and later; they are merged in
            // before the sort.
            val highResSelectedPictures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                streamConfigurationMap?.getHighResolutionOutputSizes(ImageFormat.JPEG)
                    ?: emptyArray()
            } else {
                emptyArray()
            }
            supportedPictures += highResSelectedPictures

            supportedPictureSizes = supportedPictures
                .sortedByDescending { size -> size.width * size.height }.toTypedArray()
        }
    }

    /**
     * Returns true without a camera manager and false when the camera reports no facing; otherwise
     * it compares the CameraX lens constant with the camera2 value.
     */
    private fun isCameraMatchingFacing(id: String): Boolean {
        val manager = cameraManager ?: return true
        val facing = manager.getCameraCharacteristics(id)[CameraCharacteristics.LENS_FACING]
        val status = facing?.let {
            if (it != lensFacing) {
                return false
            }
            true
        } ?: false
        return status
    }

    /**
     * Disabling drops the detector; enabling creates it once and keeps it. The listener reads the
     * camera and zoom range at gesture time, so rebinding needs no new detector.
     */
    private fun updatePinchDetector() {
        if (!pinchToZoomEnabled.get()) {
            scaleGestureDetector = null
            return
        }

        if (scaleGestureDetector == null) {
            scaleGestureDetector = ScaleGestureDetector(
                context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        val camera = camera ?: return true
                        val currentZoomRatio = camera.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                        val scale = detector.scaleFactor

                        // Pinching further past a bound, or a scale factor of exactly 1, changes
                        // nothing but still consumes the gesture step.
                        if (( currentZoomRatio <= zoomRange.minZoomRatio && scale < 1)
                            || ( currentZoomRatio >= zoomRange.maxZoomRatio && scale > 1)
                            || scale == 1f
                        ) {
                            return true
                        }

                        // The target is the current ratio times the scale factor. With a camera
                        // maximum of 8, an app maximum of 5, a current ratio of 4.8 and a factor
                        // of 1.1, the target of 5.28 is clamped to 5.
                        var delta = currentZoomRatio * scale
                        val maxResult = min(
                            camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
                            zoomRange.maxZoomRatio
                        )
                        val minResult = max(
                            camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
                            zoomRange.minZoomRatio
                        )

                        if (delta < minResult) {
                            delta = minResult
                            camera.cameraControl.setZoomRatio(delta)
                        } else if (delta > maxResult) {
                            delta = maxResult
                            camera.cameraControl.setZoomRatio(delta)
                        } else {
                            camera.cameraControl.setZoomRatio(delta)
                        }

                        // Reports the ratio read back from the zoom state after the request, not
                        // the requested value.
                        pinchToZoomListener?.onPinchedToValue(
                            camera.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                        )

                        return true
                    }
                }
            )
        }
    }

    /**
     * Returns silently, with no cancel callback, when no capture use case is bound or the capture
     * executor has been shut down.
     */
    private fun takePictureInternal() {
        val imageCapture = imageCapture ?: return
        if (imageCaptureExecutor.isShutdown) {
            return
        }

        imageCapture.takePicture(imageCaptureExecutor, object : ImageCapture.OnImageCapturedCallback() {
            // Runs on the capture executor. UI feedback is posted to the main thread, while
            // decoding and delivery stay on this executor.
            override fun onCaptureSuccess(image: ImageProxy) {
                val executor = imageCaptureExecutor
                if (executor.isShutdown) {
                    image.close()
                    return
                }
                post {
                    if (snapAnimationEnabled) {
                        snapFlashView.playSelf()
                    }
                    captureCallback?.onImageCaptured()
                    logger.d(LOG_TAG, "External CaptureCallback (no-param notifier-method) called.")
                }

                // Ensures that either the queued decode or the shutdown path below handles the
                // image, but not both. A task dropped by a shut-down executor never sets the flag,
                // so the image is closed there.
                val decodeStarted = AtomicBoolean(false)
                executor.execute {
                    if (!decodeStarted.compareAndSet(false, true)) return@execute
                    val imageRef: ImageRef
                    // The proxy is closed when this block ends, after the encoded buffer has been
                    // wrapped as a lazily loaded image reference.
                    image.use { imageProxy ->
                        val imageDataBuffer = imageProxy.planes[0].buffer
                        imageRef = ImageRef.fromEncodedBuffer(
                            encodedBuffer = imageDataBuffer,
                            options = BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY),
                        )
                    }

                    // iterate in real time over ALL attached callbacks
                    for (callback in synchronized(pictureCallbacks) { pictureCallbacks.toList() }) {
                        callback.onPictureTakenInternal(
                            imageRef,
                            image.imageInfo.rotationDegrees,
                            detectedPoints,
                            capturedAutomatically
                        )
                    }
                    logger.d(
                        LOG_TAG,
                        "'onPictureTaken' method for all pictureCallbacks called, image data passed."
                    )
                }
                // A decode dropped by a shut-down executor leaves the image to be closed here.
                if (executor.isShutdown && decodeStarted.compareAndSet(false, true)) {
                    image.close()
                }
            }

            // A failed capture is reported to take-picture callbacks as a cancellation; picture
            // callbacks receive nothing.
            override fun onError(exception: ImageCaptureException) {
                logger.e(LOG_TAG, "Photo capture failed: ${exception.message}")
                logger.logException(exception)
                notifyTakePictureCancelled()
            }
        })
    }

    /**
     * Turns off autofocus for the preview and fixes the lens at the camera's reported minimum
     * focus distance value, or 0 when the camera reports none. The camera is looked up by facing,
     * as in selectCamera.
     */
    @SuppressLint("RestrictedApi")
    private fun applyCamera2Options(previewBuilder: Preview.Builder) {
        val manager = cameraManager ?: return
        val cameraId: String? = manager.cameraIdList.firstOrNull { isCameraMatchingFacing(it) }

        cameraId?.let {
            val characteristics = manager.getCameraCharacteristics(it)
            val minFocus = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: 0f
            val camera2Interop = Camera2Interop.Extender(previewBuilder)
            camera2Interop.setCaptureRequestOption(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_OFF
            )
            camera2Interop.setCaptureRequestOption(
                CaptureRequest.LENS_FOCUS_DISTANCE, minFocus
            )
        }
    }

    /**
     * Meters the centre with a point half the size of the surface, and cancels automatically after
     * FOCUS_AUTO_CANCEL_SECONDS. Without a metering factory, camera or live executor, nothing
     * happens.
     */
    private fun startAutoFocus(autofocusCallback: AutoFocusCallback?) {
        val point = meteringPointFactory?.createPoint(0.5F, 0.5F, 0.5F)
        point?.let {
            val action = FocusMeteringAction
                .Builder(
                    it,
                    FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE or FocusMeteringAction.FLAG_AWB
                )
                .setAutoCancelDuration(FOCUS_AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
                .build()
            val future = camera?.cameraControl?.startFocusAndMetering(action)
            if (!imageCaptureExecutor.isShutdown && future != null) {
                future.addListener(
                    { completeAutoFocus(future, autofocusCallback) },
                    imageCaptureExecutor
                )
            }
        }
    }

    /**
     * The callback runs in finally, so a failed or cancelled focus still lets a pending capture
     * continue.
     */
    private fun completeAutoFocus(
        future: ListenableFuture<FocusMeteringResult>,
        autofocusCallback: AutoFocusCallback?
    ) {
        try {
            future.get()
        } catch (e: Exception) {
            logger.logException(e)
        } finally {
            autofocusCallback?.onAutoFocusCompleted()
        }
    }

    /**
     * Both snapshot helpers copy the current PreviewView bitmap into the overlay and show it above
     * the preview.
     */
    private fun showFrozenPreviewAsync() {
        frozenPreviewOverlay.setImageBitmap(previewView.bitmap)
        frozenPreviewOverlay.visibility = VISIBLE
    }

    private fun showFrozenPreview() {
        frozenPreviewOverlay.setImageBitmap(previewView.bitmap)
        frozenPreviewOverlay.visibility = VISIBLE
    }

    /**
     * Resets the alpha for the next fade and recycles the snapshot bitmap. The overlay's drawable
     * must be a BitmapDrawable for the cast to succeed.
     */
    private fun hideFrozenOverlay(v: ImageView) {
        v.visibility = GONE
        v.alpha = 1f
        v.drawable?.let { (it as BitmapDrawable).bitmap?.recycle() }
        v.setImageBitmap(null)
    }

    /**
     * Fades the overlay over 250 ms and then clears it; it does nothing when no frozen frame is
     * showing.
     */
    internal fun animatePreviewFadeOut() {
        val v = frozenPreviewOverlay
        if (v.visibility != VISIBLE) {
            return
        }
        v.animate().setDuration(250).alpha(0f).withEndAction { hideFrozenOverlay(v) }.start()
    }

    /**
     * Runs the action only when the provider exists and the preview use case is missing or not
     * bound.
     */
    private fun runWhenPreviewUnbound(action: () -> Unit) {
        if (!::cameraProvider.isInitialized) return
        val previewUseCase = preview
        if (previewUseCase != null && cameraProvider.isBound(previewUseCase)) return
        action()
    }

    /**
     * Runs the action only when the provider exists and the current preview use case is bound to
     * it.
     */
    private fun runWhenPreviewBound(action: () -> Unit) {
        val previewUseCase = preview
        if (::cameraProvider.isInitialized && previewUseCase != null && cameraProvider.isBound(
                previewUseCase
            )
        ) {
            action()
        }
    }

    // prefers square sizes within the resolution limit, falls back to all supported sizes
    private fun filterSizesPreferSquare(
        sizes: List<Size>,
        builder: ImageOutputConfig.Builder<*>,
        resolutionLimit: UseCaseResolutionSize
    ): List<Size> {
        // With a FullHD limit and sizes 1920x1080, 1440x1440 and 2000x2000, the result is
        // 1440x1440. If no size passes the limit, the full list is returned.
        LoggerProvider.getLogger().d(LOG_TAG, "${toLogString(builder)} called with supported sizes: $sizes")
        var validSizes = filterByResolutionLimit(sizes, resolutionLimit)
        val squareSizes = validSizes.filter { it.width == it.height }
        if (squareSizes.isNotEmpty()) {
            validSizes = squareSizes
        }
        val filteredSizes = if (validSizes.isNotEmpty()) validSizes else sizes
        LoggerProvider.getLogger().d(LOG_TAG, "${toLogString(builder)} called with filtered sizes: $filteredSizes")
        return filteredSizes
    }

    // keeps sizes within the resolution limit, falls back to all supported sizes
    private fun filterSizesByLimit(
        sizes: List<Size>,
        builder: ImageOutputConfig.Builder<*>,
        resolutionLimit: UseCaseResolutionSize
    ): List<Size> {
        LoggerProvider.getLogger().d(LOG_TAG, "${toLogString(builder)} called with supported sizes: $sizes")
        // If every size exceeds the limit, all supported sizes are returned, so CameraX always has
        // at least one size to choose from.
        val validSizes = filterByResolutionLimit(sizes, resolutionLimit)
        val filteredSizes = if (validSizes.isNotEmpty()) validSizes else sizes
        LoggerProvider.getLogger().d(LOG_TAG, "${toLogString(builder)} called with filtered sizes: $filteredSizes")
        return filteredSizes
    }

    /**
     * One thread and an unbounded queue keep tasks in submission order; after shutdown, new tasks
     * are dropped silently.
     */
    private fun createExecutor() = ThreadPoolExecutor(
        1, 1, 0, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        ThreadPoolExecutor.DiscardPolicy()
    )

    /**
     * Each attach fetches the provider again and binds on the main executor once it is ready.
     */
    private fun initCameraProvider() {
        ProcessCameraProvider.getInstance(context)
            .also { providerFuture ->
                providerFuture.addListener(
                    {
                        cameraProvider = providerFuture.get()
                        bindCameraUseCases()
                    },
                    ContextCompat.getMainExecutor(context)
                )
            }
    }


    /**
     * coerceIn throws when the minimum exceeds the maximum, which is why callers compute bounds
     * with the minimum at or below the maximum.
     */
    private fun setClampedZoomRatio(
        zoom: Float,
        minResult: Float,
        camera: Camera,
        maxResult: Float
    ) = camera.cameraControl.setZoomRatio(zoom.coerceIn(minResult, maxResult))

    private fun applyZoomRange(zoomRange: ZoomRange) {
        val camera = camera ?: return
        // Without a zoom state, the current ratio is 0 and is clamped up to the minimum bound.
        val currentZoom = camera.cameraInfo.zoomState.value?.zoomRatio ?: 0f
        val maxResult = min(
            camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
            max(zoomRange.maxZoomRatio, camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f)
        )
        val minResult = max(
            camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
            min(zoomRange.minZoomRatio, maxResult)
        )
        // The unclamped current ratio is stored, so the next bind reapplies it and clamps it again
        // against the range then in force.
        physicalZoom = currentZoom
        setClampedZoomRatio(currentZoom, minResult, camera, maxResult)
    }

    /**
     * Uses the fastest sensor rate and starts disabled; bindUseCases enables it only for a screen
     * lock without a picture lock.
     */
    inner class OrientationListener(context: Context?) :
        OrientationEventListener(context, SensorManager.SENSOR_DELAY_FASTEST) {
        /**
         * -1 means no rotation has been applied yet, so the next reading always updates the use
         * cases.
         */
        var lastOrientation: Int = -1
        var enabledFlag = false

        init {
            disable()
        }

        fun resetOrientation() {
            lastOrientation = -1
        }

        override fun enable() {
            enabledFlag = true
            super.enable()
        }

        override fun disable() {
            enabledFlag = false
            super.disable()
        }

        /**
         * Rounded device degrees map to the opposite Surface rotation: a reading of 100 rounds to
         * 90 and sets ROTATION_270. Only capture and analysis change; the preview keeps the locked
         * orientation.
         */
        override fun onOrientationChanged(orientation: Int) {
            if (camera != null && canDetectOrientation() && orientation != ORIENTATION_UNKNOWN) {
                val newOrientation = roundOrientation(orientation)
                if (newOrientation != lastOrientation) {
                    val targetRotation = when (newOrientation) {
                        0 -> Surface.ROTATION_0
                        90 -> Surface.ROTATION_270
                        180 -> Surface.ROTATION_180
                        270 -> Surface.ROTATION_90
                        else -> Surface.ROTATION_0
                    }
                    logger.d(LOG_TAG, "Rotation changed: $targetRotation")
                    imageCapture?.targetRotation = targetRotation
                    imageAnalysis?.targetRotation = targetRotation
                    lastOrientation = newOrientation
                }
            }
        }

        // snaps the sensor orientation to the nearest step of ROTATION_STEPS
        fun roundOrientation(rotation: Int): Int {
            for (step in ROTATION_STEPS) {
                if (abs(rotation - step) < 45) {
                    return step
                }
            }
            return 0
        }
    }

    interface AutoFocusCallback {

        fun onAutoFocusCompleted()

    }

    /**
     * Receives the zoom ratio read from the camera after each pinch step that changed the zoom.
     */
    interface PinchToZoomCallback {

        fun onPinchedToValue(zoomRatio: Float)

    }

    /**
     * For the nested class androidx.camera.core.Preview.Builder this yields "Preview use case";
     * classes with no qualified name give "Unknown".
     */
    private fun toLogString(builder: ImageOutputConfig.Builder<*>) =
        builder::class.qualifiedName?.substringBeforeLast(".Builder")
            ?.let { "${it.substringAfterLast(".")} use case" }
            ?: "Unknown"

    /**
     * Any code other than RATIO_16_9 is labelled 4:3.
     */
    private fun aspectRatioLabel(ratioCode: Int) =
        if (ratioCode == AspectRatio.RATIO_16_9) "16:9" else "4:3"

    companion object {
        const val LOG_TAG = "GalleroCameraXView"

        const val DEFAULT_FINDER_ROTATION_STEP = 1

        const val MAX_ZOOM_RATIO_STEPS = 100

        const val MAX_PREVIEW_PIXELS = 1_000
        /**
         * Half the side, in pixels, of the touch focus square, which is also the radius of the
         * drawn circle.
         */
        const val TOUCH_FOCUS_RECT_HALF_SIZE = 75
        const val FOCUS_AUTO_CANCEL_SECONDS = 5L
        const val FOCUS_FEEDBACK_DELAY_MS = 250L
        const val MAX_UNCAPPED_RESOLUTION = 6481

        /**
         * Lies between 4:3 (1.333) and 16:9 (1.778), so it separates the two CameraX aspect
         * constants in aspectRatioCode.
         */
        const val ASPECT_RATIO_WIDE_THRESHOLD = 5.0 / 3.0
        const val ASPECT_RATIO_TOLERANCE = 0.05

        const val ASPECT_RATIO_16_9 = 16.0 / 9.0
        const val ASPECT_RATIO_4_3 = 4.0 / 3.0
        const val ASPECT_RATIO_1_1 = 1.0

        const val XIAOMI_MANUFACTURER = "Xiaomi"

        /**
         * The only angles roundOrientation can return; the listener maps each one to a Surface
         * rotation.
         */
        val ROTATION_STEPS = intArrayOf(0, 90, 180, 270)
    }

}
