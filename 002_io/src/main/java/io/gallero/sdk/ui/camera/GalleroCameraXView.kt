/*
 * Hosts a CameraX preview inside a FrameLayout and binds three use cases to a lifecycle owner:
 * preview into the inflated PreviewView, still capture, and image analysis. Attaching to a window
 * posts initCameraProvider, whose listener stores the provider and calls bindUseCases. That method
 * builds each use case with a resolution from applyResolution, binds them, sizes the finder and
 * polygon overlays from the attached surface resolution, and builds the metering point factory
 * used by tap and centre autofocus. Analysis frames go through the inner FrameAnalyzer, which
 * copies each frame to NV21, may mirror it, and runs registered frame handlers in order on a
 * separate executor until one accepts it. Display and orientation listeners keep use case target
 * rotations in step, and the three single-thread executors are shut down on detach and recreated
 * on the next attach.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.hardware.display.DisplayManager
import android.media.ImageReader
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
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sap.SdkFeature
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The GalleroCameraXView is a custom SDK view which manages and operates with device camera.
 */
class GalleroCameraXView : FrameLayout, IGalleroCameraView, FinderViewAttributeHandler {

    /**
     * Callback for notifying when the auto focus has been completed.
     */
    interface AutoFocusCallback {
        /**
         * takePicture passes an implementation that calls tryTakePicture, so with acquireFocus the
         * capture starts from this callback rather than immediately; startAutoFocus hands the
         * callback to FocusCompletionRunnable together with the focus future.
         */
        fun onAutoFocusCompleted()
    }

    /**
     * Built from the constructor's attributes; getFinderViewId delegates to it, and that id is how
     * getFinderView locates the finder overlay in the parent or grandparent view.
     */
    private val finderViewAttributeHandler: FinderViewAttributeHandlerImpl

    /**
     * Preferred [Size] for the preview of a camera frame.
     */
    private var previewFrameSize: Size? = null

    /**
     * Preferred [Size] for a camera frame that comes as input of the image analysis pipeline.
     */
    private var analyzerFrameSize: Size? = null

    /**
     * Preferred [Size] for a captured picture.
     */
    private var pictureSize: Size? = null

    /**
     * Filled by updateSupportedSizes with the SurfaceHolder output sizes of the first camera whose
     * facing matches; applyResolution picks from it for both preview and analysis when
     * forceMaxSnappingSize is set and no explicit size was given.
     */
    var supportedPreviewSizes: Array<Size> = arrayOf()
    /**
     * ImageReader output sizes of the same camera, used the same way for the capture use case.
     */
    var supportedPictureSizes: Array<Size> = arrayOf()
    private val previewView: PreviewView
    /**
     * Assigned only on the main thread once the provider future completes; startPreview and
     * stopPreview check isInitialized first, while bindUseCases and unbindUseCases assume it is
     * already set.
     */
    private lateinit var cameraProvider: ProcessCameraProvider
    private val cameraManager: CameraManager
    /**
     * The use case fields are rebuilt by every bindUseCases call; while they are null, capture
     * requests do nothing.
     */
    private var previewUseCase: Preview? = null
    private var imageCaptureUseCase: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    /**
     * Result of the last successful bindToLifecycle; zoom, torch, focus and orientation handling
     * check it for null and do nothing before the first bind.
     */
    private var camera: Camera? = null

    private var autoFocusOnTouch: Boolean = true

    // touch
    private var touchFocusPaint: Paint
    /**
     * Square drawn by dispatchDraw around the last tap; null until the first tap, after which it
     * stays set and is hidden by setting the paint alpha to zero.
     */
    private var touchRect: Rect? = null

    /**
     * Runs picture capture callbacks, capture I/O and focus completion listeners.
     */
    private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Receives frames from ImageAnalysis, while frameAnalyzerExecutor runs the handler chain, so
     * the analyzer thread can return as soon as the frame is copied.
     */
    private var analyzerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var frameAnalyzerExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Preview surface resolution as CameraX reports it, without the transposition applied for the
     * overlays; passed to the metering point factory.
     */
    private var previewSurfaceSize: Size? = null
    private var meteringPointFactory: PreviewViewMeteringPointFactory? = null

    /**
     * Atomic flag; usePinchToZoom updates it and rebuilds or discards the scale detector.
     */
    private val pinchToZoomEnabled = AtomicBoolean(true)
    private var scaleGestureDetector: ScaleGestureDetector? = null

    /**
     * Linear zoom bounds within 0..1 that pinch zoom and setOpticalZoomRange keep the camera
     * inside; the default covers the whole range.
     */
    private var zoomRange = ZoomRange(0f, 1f)

    /**
     * -1 means not set; any other value makes bindUseCases post InitialZoomRunnable after binding,
     * and physicalZoom works the same way with PhysicalZoomRunnable.
     */
    private var initialZoomLevel = -1f
    private var physicalZoom = -1f

    /**
     * Written in onAttachedToWindow; displayListener compares against the view's current display
     * rather than this field.
     */
    private var displayId: Int = -1
    /**
     * Kept in step with galleroCameraModule by setCameraModule: FRONT and FRONT_MIRRORED both
     * select the front lens, and FRONT_MIRRORED differs only in FrameAnalyzer flipping the frame
     * bytes.
     */
    private var cameraXLensFacing = CameraSelector.LENS_FACING_BACK
    private var galleroCameraModule = CameraModule.BACK
    /**
     * Read only when bindUseCases builds the preview, so a change takes effect on the next bind,
     * for example through restartPreview.
     */
    private val minFocusDistanceLocked = AtomicBoolean(false)

    private val frameAnalyzer = FrameAnalyzer()
    /**
     * Each wrapper is registered both here and as a lifecycle observer, so removal has to drop it
     * from both places.
     */
    private val cameraStateCallbacks = mutableSetOf<CameraStateCallbackWrapper>()
    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()
    /**
     * Defaults to CameraOpenCallback.NULL so bindUseCases can call onCameraOpened without a null
     * check; it fires after every successful bind, including rebinds.
     */
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL

    /**
     * Read when binding (scale type, metering factory, overlay sizing), on attach, and for every
     * analysed frame; setPreviewMode alone changes only the frame geometry until the next bind or
     * attach.
     */
    private var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
    /**
     * With orientationLocked true and pictureOrientationLocked false, bindUseCases enables the
     * orientation listener, so capture and analysis rotation follow the device while the activity
     * stays locked; with both true they keep the display rotation.
     */
    private var orientationLocked = false
    private var pictureOrientationLocked = false
    /**
     * Pixel thresholds from dimension resources, passed unchanged in every Frame given to the
     * handlers.
     */
    private var finderInnerThresholdPx: Int = 0
    private var finderOuterThresholdPx: Int = 0
    /**
     * When true, applyResolution uses the explicit size or the largest supported one instead of a
     * size derived from the view.
     */
    private var forceMaxSnappingSize = false

    private var externalCaptureCallback: CaptureCallback? = null
    /**
     * Overwritten on every takePicture call, before the license check.
     */
    private var pictureCapturedAutomatically = false

    /**
     * Falls back to the context when it is a LifecycleOwner; with neither, bindUseCases binds
     * nothing and addCameraStateCallback registers no lifecycle observer.
     */
    var lifecycleOwner: LifecycleOwner? = null
        get() {
            return field ?: (context as? LifecycleOwner)
        }

    /**
     * 20 ms by default; only stored and exposed through the getter and setter below.
     */
    private var delayAfterFocusCompleteMs: Long = 20L

    override fun getDelayAfterFocusCompleteMs(): Long {
        return delayAfterFocusCompleteMs
    }
    override fun setDelayAfterFocusCompleteMs(delayAfterFocusCompleteMs: Long) {
        this.delayAfterFocusCompleteMs = delayAfterFocusCompleteMs
    }

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Looked up from the application context on first use, which is onAttachedToWindow.
     */
    private val displayManager: DisplayManager by lazy {
        context.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    private var snapAnimationView: SnapFlashView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        finderViewAttributeHandler = FinderViewAttributeHandlerImpl(context, attrs)

        // Inflates the layout into this FrameLayout; the preview and flash views are then found by
        // id, so the layout must contain both.
        inflate(context, R.layout.gallero_camerax_view, this)

        // touch
        touchFocusPaint = Paint().apply {
            color = ContextCompat.getColor(context, android.R.color.white)
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
            isAntiAlias = true
        }

        finderInnerThresholdPx = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        finderOuterThresholdPx = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

        previewView = findViewById(R.id.camera_preview_view)
        // COMPATIBLE mode renders the preview through a TextureView, which lets the scaleX
        // mirroring below apply to the displayed image.
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        (context as? LifecycleOwner)?.let {
            // Sets the mirror each time streaming starts: scaleX -1 only for FRONT, 1 for BACK and
            // FRONT_MIRRORED. Registered only when the context itself is a LifecycleOwner,
            // independent of the lifecycleOwner property.
            previewView.previewStreamState.observe(it, Observer { state ->
                if (state == PreviewView.StreamState.STREAMING) {
                    if (this.galleroCameraModule == CameraModule.FRONT) {
                        previewView.scaleX = -1f
                    } else {
                        previewView.scaleX = 1f
                    }
                }
            })
        }

        cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Runs with the default back lens; setCameraModule repeats it for the chosen lens.
        updateSupportedSizes()

        snapAnimationView = findViewById(R.id.flashView)
        snapAnimationView.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces the next orientation event to reapply rotation even if the device angle did not
        // change while detached.
        orientationListener.resetLastRotation()
        displayManager.registerDisplayListener(displayListener, null)
        // Executors shut down by onDetachedFromWindow cannot be restarted, so new ones replace
        // them.
        if (cameraExecutor.isShutdown) cameraExecutor = Executors.newSingleThreadExecutor()
        if (analyzerExecutor.isShutdown) analyzerExecutor = Executors.newSingleThreadExecutor()
        if (frameAnalyzerExecutor.isShutdown) frameAnalyzerExecutor = Executors.newSingleThreadExecutor()

        // Posted so the PreviewView is attached and has a display; if it still has none, the
        // camera is not set up on this attach.
        post {
            if (previewView.display != null) {
                // Keep track of the display in which this view is attached
                displayId = previewView.display.displayId
                previewView.setScaleType(getPreviewScaleType(previewMode))

                initCameraProvider()

                setupScaleGestureDetector()
            }
        }
    }

    /**
     * Shut-down executors are recreated when the view is attached again. After detaching, capture and focus listeners are
     * skipped by their isShutdown checks.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snapAnimationView.cancel()
        // shutdown lets already queued tasks finish but rejects new ones; tryTakePicture, both
        // focus methods and analyze check isShutdown before submitting work.
        cameraExecutor.shutdown()
        analyzerExecutor.shutdown()
        frameAnalyzerExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener.disable()
        // The use case references are cleared here without calling unbindAll; a later attach
        // builds new ones through initCameraProvider.
        previewUseCase = null
        imageCaptureUseCase = null
        imageAnalyzer = null
    }

    /**
     * Matches the handler's exact class, so an instance of a subclass of clazz is not returned.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        logger.logMethod()
        return frameAnalyzer.getAttachedFrameHandler(clazz)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.addFrameHandler(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.removeFrameHandler(frameHandler)
    }

    /**
     * Only stored; the PreviewView scale type follows on the next attach, and the metering factory
     * on the next bind.
     */
    override fun setPreviewMode(previewMode: CameraPreviewMode) {
        this.previewMode = previewMode
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    /**
     * The license check comes first; when it fails every take-picture callback gets
     * onTakePictureCancelled and neither focus nor capture starts.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        logger.logMethod()
        this.pictureCapturedAutomatically = isCapturedAutomatically
        val licenseValid =
                SapSingleton.getInstance().checkLicenseStatus(SdkFeature.NoSdkFeature)
        if (!licenseValid) {
            notifyTakePictureCancelled()
            return
        }

        // startAutoFocus returns without calling the callback when there is no metering factory or
        // camera, or when cameraExecutor is shut down, and in those cases no picture is taken.
        if (acquireFocus) {
            startAutoFocus(object : AutoFocusCallback {
                override fun onAutoFocusCompleted() {
                    tryTakePicture()
                }
            })
        } else {
            tryTakePicture()
        }
    }

    /**
     * Does nothing when the capture use case is null (before binding, after stopPreview or detach)
     * or its executor is shut down; otherwise the result goes to PictureCaptureCallback on
     * cameraExecutor.
     */
    internal fun tryTakePicture() {
        imageCaptureUseCase?.let {
            if (cameraExecutor.isShutdown) return
            it.takePicture(cameraExecutor, PictureCaptureCallback(this))
        }
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.add(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.remove(pictureCallback)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // Each call creates a new wrapper, and wrappers compare by identity, so adding the same
        // callback twice registers two wrappers and two observers; removeCameraStateCallback drops
        // all of them.
        val callback = CameraStateCallbackWrapper(cameraStateCallback)
        lifecycleOwner?.lifecycle?.addObserver(callback)
        cameraStateCallbacks.add(callback)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.externalCaptureCallback = captureCallback
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // filter builds a separate list first, so removing from the set inside forEach does not
        // modify the collection being iterated.
        cameraStateCallbacks
            .filter { it.stateCallback === cameraStateCallback }
            .forEach { wrapper ->
                lifecycleOwner?.lifecycle?.removeObserver(wrapper)
                cameraStateCallbacks.remove(wrapper)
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

    override fun setAutoFocusOnTouch(autofocus: Boolean) {
        autoFocusOnTouch = autofocus
    }

    override fun autoFocus() {
        startAutoFocus(null)
    }

    override fun continuousFocus() {
        // Cancels any tap or centre focus-metering action that is still active.
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    override fun useFlash(flash: Boolean) {
        // Flash is implemented as the torch, which stays lit until turned off rather than firing
        // per capture.
        camera?.cameraControl?.enableTorch(flash)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToPortrait(lockToOrientation: Boolean) {
        // The activity orientation changes only when the context is an Activity, but both flags
        // are set regardless; lockToOrientation false lets the orientation listener rotate capture
        // output after the next bind.
        if (context is Activity) {
            val activity = context as Activity
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        orientationLocked = true
        pictureOrientationLocked = lockToOrientation
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToLandscape(lockToOrientation: Boolean) {
        if (context is Activity) {
            val activity = context as Activity
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        orientationLocked = true
        pictureOrientationLocked = lockToOrientation
    }

    override fun unlockOrientation() {
        orientationLocked = false
        pictureOrientationLocked = false
        if (context is Activity) {
            val activity = context as Activity
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Disables the listener immediately, without waiting for a rebind.
        orientationListener.disable()
    }

    override fun usePinchToZoom(pinchToZoom: Boolean) {
        pinchToZoomEnabled.set(pinchToZoom)
        setupScaleGestureDetector()
    }

    override fun isFlashEnabled(): Boolean {
        // Treated as enabled only when the torch state value equals 1; a missing camera or state
        // reports false.
        val torchState = camera?.cameraInfo?.torchState?.value as Int?
        return torchState?.let { it == 1 } ?: false
    }

    override fun startPreview() {
        // Binds only when the provider exists and the current preview use case is not already
        // bound, so repeated calls do not rebind; before the provider arrives the first bind comes
        // from initCameraProvider.
        if (this::cameraProvider.isInitialized) {
            val useCase = previewUseCase
            if (!(useCase != null && cameraProvider.isBound(useCase))) {
                bindUseCases()
            }
        }
    }

    override fun stopPreview() {
        if (this::cameraProvider.isInitialized) {
            // unbindAll detaches all three use cases; camera keeps its last reference.
            unbindUseCases()
        }
    }

    override fun restartPreview() {
        // Forces a full rebind, which picks up changed sizes, lens, preview mode and focus lock.
        stopPreview()
        startPreview()
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        minFocusDistanceLocked.set(lock)
    }

    override fun setOpticalZoomLevel(zoomLevel: Float) {
        // Linear zoom within 0..1 inclusive; anything else throws. The value is stored so
        // bindUseCases reapplies it after the next bind, and it is applied at once when a camera
        // exists.
        if (zoomLevel !in 0f..1f) {
            throw CameraConfigurationException("Invalid zoom level value!")
        }

        initialZoomLevel = zoomLevel
        camera?.cameraControl?.setLinearZoom(zoomLevel)
    }

    override fun setOpticalZoomRange(zoomRange: ZoomRange) {
        // Both bounds must lie in 0..1 and min must not exceed max: (0.2, 0.6) passes, (0.6, 0.2)
        // and (0.2, 1.5) throw.
        if (!(zoomRange.minZoomFactor >= 0f
                && zoomRange.minZoomFactor <= 1f
                && zoomRange.maxZoomFactor >= 0f
                && zoomRange.maxZoomFactor <= 1f
                && !(zoomRange.minZoomFactor > zoomRange.maxZoomFactor))
        ) {
            throw CameraConfigurationException("Invalid zoom range value!")
        }

        this.zoomRange = zoomRange

        camera?.let {
            // A missing zoom state counts as 0, so a range with a minimum above 0 raises the zoom
            // to that minimum; clamping goes through setOpticalZoomLevel, which also stores the
            // clamped value in initialZoomLevel.
            val zoomStateLinear = it.cameraInfo.zoomState.value?.linearZoom ?: 0f

            if (zoomStateLinear < zoomRange.minZoomFactor) {
                setOpticalZoomLevel(zoomRange.minZoomFactor)
            }

            if (zoomStateLinear > zoomRange.maxZoomFactor) {
                setOpticalZoomLevel(zoomRange.maxZoomFactor)
            }
        }
    }

    override fun setPhysicalZoom(zoom: Float) {
        // Zoom ratio, not a linear level; stored even without a camera so the next bind reapplies
        // it through PhysicalZoomRunnable.
        physicalZoom = zoom

        camera?.let {
            val maxZoomFactor = it.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f
            val minZoomFactor = it.cameraInfo.zoomState.value?.minZoomRatio ?: 1f

            // Clamps to the camera's ratio range: with min 1 and max 8, 0.5 becomes 1, 10 becomes
            // 8 and 3 stays 3. A missing zoom state makes both bounds 1, so every request becomes
            // ratio 1.
            when {
                zoom <= minZoomFactor -> it.cameraControl.setZoomRatio(minZoomFactor)
                zoom >= maxZoomFactor -> it.cameraControl.setZoomRatio(maxZoomFactor)
                else -> it.cameraControl.setZoomRatio(zoom)
            }
        }
    }

    override fun setShutterSound(shutterSound: Boolean) {
        // Intentionally empty
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        this.galleroCameraModule = cameraModule
        // Only the selector and supported sizes change here; the new lens is used from the next
        // bindUseCases.
        cameraXLensFacing = when (cameraModule) {
            CameraModule.BACK -> CameraSelector.LENS_FACING_BACK
            CameraModule.FRONT,
            CameraModule.FRONT_MIRRORED -> CameraSelector.LENS_FACING_FRONT
        }
        updateSupportedSizes()
    }

    /**
     * Sets the preferred [Size] for a captured picture.
     */
    fun setPictureSize(pictureSize: Size) {
        this.pictureSize = pictureSize
    }

    /**
     * Sets the preferred [Size] for both the camera preview and the image analysis frames.
     */
    fun setCameraFrameSize(frameSize: Size) {
        previewFrameSize = frameSize
        analyzerFrameSize = frameSize
    }

    /**
     * Sets the preferred [Size] for the camera preview frame.
     */
    fun setPreviewFrameSize(frameSize: Size) {
        previewFrameSize = frameSize
    }

    /**
     * Sets the preferred [Size] for the frames of the image analysis pipeline.
     */
    fun setAnalyzerFrameSize(frameSize: Size) {
        analyzerFrameSize = frameSize
    }

    /**
     * Read by applyResolution on the next bind.
     */
    override fun setForceMaxSnappingSize(enabled: Boolean) {
        forceMaxSnappingSize = enabled
    }

    private val displayListener: DisplayManager.DisplayListener =
        object : DisplayManager.DisplayListener {
            @SuppressLint("UnsafeOptInUsageError")
            override fun onDisplayChanged(displayId: Int) {
                // Reacts only to the display this view is on and updates all three use cases,
                // including preview, which the orientation listener leaves alone.
                if (displayId == this@GalleroCameraXView.display.displayId) {
                    val rotation = this@GalleroCameraXView.display.rotation
                    logger.d(TAG, "Rotation changed: $rotation")
                    imageCaptureUseCase?.targetRotation = rotation
                    previewUseCase?.targetRotation = rotation
                    imageAnalyzer?.targetRotation = rotation
                }
            }

            override fun onDisplayAdded(displayId: Int) {}
            override fun onDisplayRemoved(displayId: Int) {}
        }

    override fun getFinderViewId(): Int {
        return finderViewAttributeHandler.getFinderViewId()
    }

    /**
     * Sets up the camera provider.
     */
    @SuppressLint("RestrictedApi", "UnsafeExperimentalUsageError")
    private fun initCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, so the provider is assigned and use cases bound
        // on the UI thread; get() returns at once because the future has completed.
        cameraProviderFuture.addListener(Runnable {
            cameraProvider = cameraProviderFuture.get()
            bindUseCases()
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Declare and bind preview, capture and analysis use cases.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindUseCases() {
        // PreviewView.getDisplay() returns null if it's not associated with a display
        val rotation = previewView.display.rotation
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(cameraXLensFacing).build()

        // Clears any earlier binding so the new use cases replace it; this needs cameraProvider to
        // be set.
        unbindUseCases()

        // Preview use case
        val previewBuilder = Preview.Builder()
            .setTargetRotation(rotation)
        applyResolution(previewBuilder, previewFrameSize, supportedPreviewSizes)
        // Locking focus adds Camera2 options to the preview builder only.
        if (minFocusDistanceLocked.get()) {
            applyFocusDistance(previewBuilder)
        }

        previewUseCase = previewBuilder.build()

        // ImageCapture use case
        val imageCaptureBuilder = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(rotation)
            .setIoExecutor(cameraExecutor)
        // Capture uses MINIMIZE_LATENCY and does its I/O on cameraExecutor; its size comes from
        // pictureSize or supportedPictureSizes.
        applyResolution(imageCaptureBuilder, pictureSize, supportedPictureSizes)
        imageCaptureUseCase = imageCaptureBuilder.build()

        // Image analysis use case
        val analysisBuilder = ImageAnalysis.Builder()
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setImageQueueDepth(3)
        // Analysis keeps only the latest frame when the analyzer falls behind and takes its size
        // from analyzerFrameSize or supportedPreviewSizes.
        applyResolution(analysisBuilder, analyzerFrameSize, supportedPreviewSizes)

        imageAnalyzer = analysisBuilder.build().apply {
            setAnalyzer(analyzerExecutor, frameAnalyzer)
        }

        try {
            // With no lifecycle owner nothing is bound, camera keeps its previous value and
            // onCameraOpened is not called.
            lifecycleOwner?.let {
                camera = cameraProvider.bindToLifecycle(
                    it, cameraSelector,
                    previewUseCase!!,
                    imageCaptureUseCase!!,
                    imageAnalyzer!!
                )

                // Attach the viewfinder's surface provider to preview use case
                previewUseCase?.setSurfaceProvider(previewView.surfaceProvider)

                // Apply an initial zoom level if one was set
                if (initialZoomLevel != -1f) {
                    // Both zoom runnables are posted so they run after this bind completes on the
                    // UI thread.
                    post(InitialZoomRunnable(this, cameraSelector))
                }

                // To set physical zoom
                if (physicalZoom != -1f) {
                    post(PhysicalZoomRunnable(this, cameraSelector))
                }

                // previewSurfaceSize keeps the reported resolution, while the finder view and
                // polygon view receive a copy swapped to match the display orientation.
                previewSurfaceSize = previewUseCase?.attachedSurfaceResolution?.let {
                    val rotationDegrees = ScaleTypeTransform.rotationDegreesFromSurfaceRotation(display.rotation)
                    var surfaceResolution = it
                    val isNaturalPortrait = ScaleTypeTransform.isNaturalPortrait(context, display.rotation)

                    // Swap width and height when the resolution does not match the display orientation
                    val shouldTranspose =
                        ((isNaturalPortrait) && (rotationDegrees == 0 || rotationDegrees == 180) && surfaceResolution.width > surfaceResolution.height)
                                || ((rotationDegrees == 90 || rotationDegrees == 270) && surfaceResolution.height > surfaceResolution.width)
                    // Example: on a natural-portrait device at rotation 0, a 1920x1080 surface
                    // becomes 1080x1920; at rotation 90, a 1080x1920 surface becomes 1920x1080.
                    if (shouldTranspose) {
                        surfaceResolution = Size(surfaceResolution.height, surfaceResolution.width)
                    }
                    notifyFinderViewParameters(surfaceResolution)
                    layoutPolygonView(surfaceResolution)

                    it
                }

                // Built from the display, the bound camera, the unswapped surface size, the scale
                // type and this view's current size, so it has to be rebuilt whenever the binding
                // or layout changes.
                meteringPointFactory = PreviewViewMeteringPointFactory(
                    display,
                    camera!!.cameraInfo,
                    previewSurfaceSize,
                    getPreviewScaleType(previewMode),
                    this@GalleroCameraXView.width,
                    this@GalleroCameraXView.height
                )
                if (orientationLocked && !pictureOrientationLocked) {
                    orientationListener.enable()
                }

                // Replaced on every bind so touch handling uses the current selector.
                previewView.setOnTouchListener(PreviewTouchListener(this, cameraSelector))

                cameraOpenCallback.onCameraOpened()
            }
        } catch (e: Exception) {
            // Any binding failure is only logged; the use case fields remain as built and
            // onCameraOpened is not called.
            logger.logException(e)
        }
    }

    /**
     * In force mode the explicit size, or otherwise the largest supported size by area, becomes
     * the default resolution: 4000x3000 (12,000,000 px) beats 3840x2160 (8,294,400 px). With no
     * explicit size and an empty list nothing is set.
     */
    private fun applyResolution(
        builder: ImageOutputConfig.Builder<*>,
        targetResolution: Size?,
        supportedSizes: Array<Size>
    ) {
        if (forceMaxSnappingSize) {
            val frameSize = targetResolution ?: supportedSizes.maxByOrNull { it.height * it.width }
            frameSize?.let { builder.setDefaultResolution(frameSize) }
        } else {
            applyTargetResolution(builder, targetResolution)
        }
    }

    /**
     * Turns autofocus off and fixes the lens at its minimum focus distance, using the first camera
     * id whose facing matches; a missing characteristic becomes 0, and no match leaves the builder
     * unchanged.
     */
    private fun applyFocusDistance(useCaseBuilder: Preview.Builder) {
        cameraManager.cameraIdList
            .firstOrNull { matchesLensFacing(it) }
            ?.let {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(it)
                val minFocusDistance: Float =
                    cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
                        ?: 0f

                Camera2Interop.Extender(useCaseBuilder).run {
                    setCaptureRequestOption(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF
                    )
                    setCaptureRequestOption(
                        CaptureRequest.LENS_FOCUS_DISTANCE,
                        minFocusDistance
                    )
                }
            }
    }

    @SuppressLint("RestrictedApi")
    private fun applyTargetResolution(
        builder: ImageOutputConfig.Builder<*>,
        targetResolution: Size?
    ) {
        // An explicit size is passed straight through; otherwise the size is derived from this
        // view's measured size.
        if (targetResolution != null) {
            builder.setTargetResolution(targetResolution)
        } else {
            // Default settings
            val targetSize = computeTargetSize()
            // The derived size is multiplied by SIZE_MULTIPLIER: a 1080x1920 view gives target
            // 1920x1080, so the default resolution is 192000x108000.
            builder.setDefaultResolution(
                Size(
                    targetSize.width * SIZE_MULTIPLIER,
                    targetSize.height * SIZE_MULTIPLIER
                )
            )
            // Only a square view (nearest ratio 1:1) forces an exact target resolution, e.g.
            // 1000x1000 becomes 100000x100000; other shapes fall back to a 4:3 or 16:9 aspect
            // ratio.
            if (targetSize.width == targetSize.height) {
                // Special case: if width and height are equal, force exact resolution
                builder.setTargetResolution(
                    Size(
                        targetSize.width * SIZE_MULTIPLIER,
                        targetSize.height * SIZE_MULTIPLIER
                    )
                )
            } else {
                builder.setTargetAspectRatio(getTargetAspectRatio())
            }
        }
    }

    private fun getTargetAspectRatio(): Int {
        val targetSize = computeTargetSize()
        // Width is always the long edge, so the ratio is at least 1; 5/3 splits 4:3 (1.333) from
        // 16:9 (1.778). A 1920x1080 target gives 16:9, a 1440x1080 target gives 4:3.
        val providedRatio = targetSize.width.toDouble() / targetSize.height
        val aspectRatio =
            if (providedRatio > ASPECT_RATIO_THRESHOLD) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
        return aspectRatio
    }

    /**
     * Keeps the long edge and derives the short edge from the nearest of 4:3, 16:9 and 1:1, so the
     * result is always landscape. Example: a 1080x2340 view has ratio 2.167, nearest is 16:9,
     * result 2340x1316.
     */
    private fun computeTargetSize(): Size {
        val thisWidth = measuredWidth
        val thisHeight = measuredHeight
        val maxEdge = thisWidth.coerceAtLeast(thisHeight)
        val minEdge = thisWidth.coerceAtMost(thisHeight)
        val ratio = maxEdge.toDouble() / minEdge.toDouble()
        val supportedRatios = listOf(ASPECT_RATIO_4_3, ASPECT_RATIO_16_9, ASPECT_RATIO_1_1)
        val bestRatio = supportedRatios.fold(1.0) { best, candidate ->
            if (abs(candidate - ratio) < abs(best - ratio)) candidate else best
        }
        val computedHeight = (maxEdge.toDouble() / bestRatio).toInt()
        return Size(maxEdge, computedHeight)
    }

    /**
     *  Unbind all use cases of the CameraX.
     */
    private fun unbindUseCases() {
        // Unbinds every use case including analysis; imageAnalyzer keeps its reference until the
        // next bind replaces it or detach clears it.
        cameraProvider.unbindAll()
        previewUseCase = null
        imageCaptureUseCase = null
    }

    private fun startAutoFocusOnTouch(motionEvent: MotionEvent) {
        // Only ACTION_DOWN with touch focus enabled starts focus; the square is drawn even when no
        // metering factory exists yet.
        if (motionEvent.action != MotionEvent.ACTION_DOWN || !autoFocusOnTouch) return
        setTouchRectAt(motionEvent)
        val factory = meteringPointFactory ?: return

        val point = factory.createPoint(motionEvent.x, motionEvent.y)
        // Autofocus and auto-exposure share the tapped point, and the action cancels itself after
        // AUTO_CANCEL_SECONDS.
        val builder = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
        builder.addPoint(point, FocusMeteringAction.FLAG_AE)
        val action = builder
            .setAutoCancelDuration(AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
            .build()
        val future = camera?.cameraControl?.startFocusAndMetering(action) ?: return

        if (!cameraExecutor.isShutdown) {
            future.addListener(
                TouchFocusCompletionRunnable(future, this, point), cameraExecutor
            )
        }
    }

    private fun startAutoFocus(autofocusCallback: AutoFocusCallback?) {
        val factory = meteringPointFactory ?: return
        // Focuses on the preview centre; integer halving happens before the float conversion, so a
        // 1080x1920 preview gives (540, 960).
        val width = (previewView.measuredWidth / 2).toFloat()
        val height = (previewView.measuredHeight / 2).toFloat()
        val point = factory.createPoint(width, height)
        val builder = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
        builder.addPoint(point, FocusMeteringAction.FLAG_AE)
        val action = builder
            .setAutoCancelDuration(AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
            .build()
        val future = camera?.cameraControl?.startFocusAndMetering(action) ?: return

        if (!cameraExecutor.isShutdown) {
            future.addListener(
                FocusCompletionRunnable(future, this, point, autofocusCallback), cameraExecutor
            )
        }
    }

    private fun matchesLensFacing(cameraId: String): Boolean {
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
        // Compares Camera2's LENS_FACING with the CameraX lens-facing constant, relying on both
        // using the same values for front and back.
        return cameraCharacteristics[CameraCharacteristics.LENS_FACING] == cameraXLensFacing
    }

    /**
     * Internal so collaborators outside this class can report a cancelled capture.
     */
    internal fun notifyTakePictureCancelled() = takePictureCallbacks.forEach {
        it.onTakePictureCancelled()
    }

    private fun updateTouchRect(success: Boolean) {
        // A result arriving while the colour is already non-white hides the square at once; the
        // first result colours it green or red and hides it POST_DELAY_MS later unless a new tap
        // has reset it to white.
        if (touchRect == null) return
        if (touchFocusPaint.color != Color.WHITE) {
            touchFocusPaint.alpha = 0
            invalidate()
            return
        }
        touchFocusPaint.color =
            ContextCompat.getColor(
                context, if (success) {
                    android.R.color.holo_green_light
                } else {
                    android.R.color.holo_red_light
                }
            )
        invalidate()
        postDelayed({
            if (touchFocusPaint.color != Color.WHITE) {
                touchFocusPaint.alpha = 0
                invalidate()
            }
        }, POST_DELAY_MS.toLong())
    }

    inner class FrameAnalyzer : ImageAnalysis.Analyzer {
        private val frameHandlers = LinkedHashSet<FrameHandler>()
        /**
         * Counts frames between acceptance in analyze and the end of the handler chain; analyze
         * runs on one thread and drops frames while the count is at least 1, so at most one frame
         * is in flight.
         */
        private val processingCount = AtomicInteger(0)

        private fun isProcessing(): Boolean {
            return processingCount.get() >= DEFAULT_ONE
        }

        fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
            // Reads the set without the lock used by add and remove.
            return frameHandlers.firstOrNull { it::class.java == clazz } as T?
        }

        fun addFrameHandler(frameHandler: FrameHandler) {
            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        fun removeFrameHandler(frameHandler: FrameHandler) {
            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        @SuppressLint("RestrictedApi")
        override fun analyze(image: ImageProxy) {
            // Dropped frames must be closed so CameraX can deliver later ones.
            if (isProcessing() || frameHandlers.isEmpty()) {
                image.close()
                return
            }

            processingCount.incrementAndGet()
            val imageInfo = image.imageInfo
            val rotation = imageInfo.rotationDegrees
            val width = image.width
            val height = image.height

            // Get a copy of the current frame as Byte Array for later processing
            var byteArray = PreviewImageUtil.convertYUV420toNV21(image)

            // close the image when the frame is saved
            image.close()

            // Mirroring happens after the image is closed because it works on the NV21 copy.
            if (galleroCameraModule == CameraModule.FRONT_MIRRORED) {
                // flip frame
                byteArray = mirrorFrame(byteArray, width, height, rotation)
            }

            // If the executor is gone the count is restored, otherwise later frames would be
            // dropped as still processing.
            if(frameAnalyzerExecutor.isShutdown) {
                processingCount.decrementAndGet()
                return
            }
            frameAnalyzerExecutor.execute {
                val frameAspectRatio = RectF(0f, 0f, 1f, 1f)

                // Frame dimensions in the orientation of the preview
                val frameWidth: Int
                val frameHeight: Int
                // Swaps to preview orientation: a 1920x1080 buffer with rotation 90 gives
                // frameWidth 1080 and frameHeight 1920, while rotation 0 keeps 1920x1080.
                if (rotation != 0 && rotation != 180) {
                    frameWidth = min(width, height)
                    frameHeight = max(width, height)
                } else {
                    frameWidth = max(width, height)
                    frameHeight = min(width, height)
                }

                // Normalized finder bounds in 0..1, or null when no visible finder overlay exists.
                val finderViewAspectRatio =
                    getFinderRect(frameWidth, frameHeight, previewMode)

                val fillRect = computeFillRect(frameWidth, frameHeight, previewMode)

                // Drawing rect for the viewfinder. Top,left;bottom,right.
                val viewFinderRect = finderViewAspectRatio?.let {
                    val rect = Rect(
                        (it.left * frameWidth).toInt(),
                        (it.top * frameHeight).toInt(),
                        (it.right * frameWidth).toInt(),
                        (it.bottom * frameHeight).toInt()
                    )
                    // A finder outside the frame or with no area skips the handlers for this frame
                    // and restores the count.
                    if (rect.left < 0 || rect.left > frameWidth || rect.top < 0 || rect.top > frameHeight || rect.right < 0 || rect.right > frameWidth || rect.bottom < 0 || rect.bottom > frameHeight || rect.width() <= 0 || rect.height() <= 0) {
                        logger.e(
                            "Camera",
                            "Finder overlay layout does not fit to the Camera preview frame."
                        )
                        processingCount.decrementAndGet()
                        return@execute
                    }

                    // Corners in normalized coordinates, clockwise from top-left.
                    finderPoints = listOf(
                        PointF(it.left, it.top),
                        PointF(it.right, it.top),
                        PointF(it.right, it.bottom),
                        PointF(it.left, it.bottom)
                    )

                    rect
                } ?: run {
                    // Without a finder the handlers receive a null finder rectangle and the stored
                    // corners are emptied.
                    finderPoints = listOf()
                    null
                }

                // Cancel chain if we process first accepted frame.
                var stopChain = false

                // Process chain
                synchronized(frameHandlers) { frameHandlers.toList() }.forEach {
                    // Handlers run in insertion order over a snapshot taken under the lock, so
                    // adding or removing during the chain is safe; the first handler returning
                    // true stops the rest, and every Frame shares the same byte array.
                    if (!stopChain) {
                        stopChain = it.handleFrame(
                            FrameHandler.Frame(
                                byteArray,
                                width,
                                height,
                                rotation,
                                viewFinderRect,
                                fillRect,
                                finderInnerThresholdPx,
                                finderOuterThresholdPx
                            )
                        )
                    }
                }

                // The frame is no longer in processing after the chain is done.
                processingCount.decrementAndGet()
            }
        }

        /**
         * Round-trips through a Bitmap: for rotation 0 or 180 the x axis is flipped, otherwise the
         * y axis, because a sideways buffer must be flipped vertically to appear mirrored
         * horizontally once rotated for display. Both bitmaps are recycled after conversion.
         */
        private fun mirrorFrame(data: ByteArray, width: Int, height: Int, rotation: Int): ByteArray {
            val bitmap =
                PreviewImageUtil.convertNV21ToBitmap(data, width, height, 0)
            // Mirror frame
            val matrix = Matrix()
            if (rotation == 0 || rotation == 180) {
                matrix.preScale(-1f, 1f)
            } else {
                matrix.preScale(1f, -1f)
            }

            val rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)

            val nv21 = CameraImageUtils.bitmapToNv21(rotateBitmap, width, height)

            bitmap.recycle()
            rotateBitmap.recycle()

            return nv21
        }
    }

    private val orientationListener = OrientationListener(context)

    inner class OrientationListener(context: Context?) :
        OrientationEventListener(context, SensorManager.SENSOR_DELAY_FASTEST) {

        private var lastRotation: Int = -1
        private var enabled = false

        init {
            // Starts disabled and is enabled only by bindUseCases when orientation is locked but
            // picture orientation is not.
            disable()
        }

        override fun enable() {
            enabled = true
            super.enable()
        }

        override fun disable() {
            enabled = false
            super.disable()
        }

        fun isEnabled(): Boolean {
            return enabled
        }

        override fun onOrientationChanged(orientation: Int) {
            // Ignores events before a camera is bound, when the sensor cannot detect orientation,
            // or when the device is flat.
            if (camera == null || !canDetectOrientation() || orientation == ORIENTATION_UNKNOWN) {
                return
            }
            val rotation = snapToRightAngle(orientation)
            // Only a change of snapped angle updates rotation; device angles map to the opposite
            // surface rotation, so 90 becomes ROTATION_270 and 270 becomes ROTATION_90. Preview
            // rotation is left to the locked display.
            if (rotation != lastRotation) {
                var adjustedRotation = 0
                when (rotation) {
                    90 -> adjustedRotation = Surface.ROTATION_270
                    180 -> adjustedRotation = Surface.ROTATION_180
                    270 -> adjustedRotation = Surface.ROTATION_90
                }
                logger.d(TAG, "Rotation changed: $adjustedRotation")
                imageCaptureUseCase?.targetRotation = adjustedRotation
                imageAnalyzer?.targetRotation = adjustedRotation
                lastRotation = rotation
            }
        }

        /**
         * Rounds orientation to 90 degrees of rotation. Result could be 0, 90 ,180 or 270
         * degrees
         *
         * @param rotation sensor rotation
         * @return rotation rounded to 90 degrees
         */
        private fun snapToRightAngle(rotation: Int): Int {
            // Example: 44 returns 0, 46 returns 90, 300 returns 270, and 350 matches nothing
            // within 45 and falls back to 0; exact midpoints such as 135 and 225 also return 0.
            for (degrees in ROTATION_DEGREES) {
                if (abs(rotation - degrees) < 45) {
                    return degrees
                }
            }
            return 0
        }

        // -1 never equals a snapped angle, so the next event always applies.
        fun resetLastRotation() {
            lastRotation = -1
        }
    }

    /**
     * Forwards lifecycle events to a [CameraStateCallback].
     */
    inner class CameraStateCallbackWrapper(val stateCallback: CameraStateCallback) :
        LifecycleObserver {

        /**
         * Maps lifecycle start and stop to the callback's resume and pause.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(owner: LifecycleOwner) = stateCallback.onResume()

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(owner: LifecycleOwner) = stateCallback.onPause()

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            // Stops lifecycle delivery on destroy; the wrapper stays in cameraStateCallbacks until
            // removeCameraStateCallback removes it.
            owner.lifecycle.removeObserver(this)
        }
    }

    private fun setupScaleGestureDetector() {
        // Disabling discards the detector; enabling reuses an existing one instead of creating
        // another.
        if (!pinchToZoomEnabled.get()) {
            scaleGestureDetector = null
            return
        }

        if (scaleGestureDetector == null) {
            val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
                    camera?.let {
                        val currentZoom = it.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                        this@GalleroCameraXView.scaleGestureDetector?.let { detector ->
                            val delta = detector.scaleFactor
                            val zoomState = it.cameraInfo.zoomState.value?.linearZoom ?: 0f

                            // A gesture already at a zoomRange bound moving outward, or a scale
                            // factor of exactly 1, is ignored.
                            if ((zoomState <= zoomRange.minZoomFactor && delta < 1) || (zoomState >= zoomRange.maxZoomFactor && delta > 1) || delta == 1f) {
                                return true
                            }

                            // Multiplies the current ratio by the gesture factor, e.g. ratio 2.0
                            // and factor 1.1 requests 2.2; the linear zoom is then re-read and
                            // snapped back into zoomRange if it left it.
                            it.cameraControl.setZoomRatio(currentZoom * delta)

                            val zoomStateLinear = it.cameraInfo.zoomState.value?.linearZoom ?: 0f

                            if (zoomStateLinear < zoomRange.minZoomFactor) {
                                it.cameraControl.setLinearZoom(zoomRange.minZoomFactor)
                                return true
                            }

                            if (zoomStateLinear > zoomRange.maxZoomFactor) {
                                it.cameraControl.setLinearZoom(zoomRange.maxZoomFactor)
                                return true
                            }
                        }
                    }
                    return true
                }
            }
            scaleGestureDetector = ScaleGestureDetector(context, listener)
        }
    }

    private fun updateSupportedSizes() {
        // With no matching camera the previous size arrays stay as they were.
        cameraManager.cameraIdList
            .firstOrNull { matchesLensFacing(it) }
            ?.let {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(it)
                val streamConfigurationMap: StreamConfigurationMap? =
                    cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                val previewSizes =
                    streamConfigurationMap?.getOutputSizes(SurfaceHolder::class.java)
                supportedPreviewSizes = previewSizes ?: arrayOf()
                val pictureSizes = streamConfigurationMap?.getOutputSizes(ImageReader::class.java)
                supportedPictureSizes = pictureSizes ?: arrayOf()
            }
    }

    private fun getPreviewScaleType(previewMode: CameraPreviewMode): PreviewView.ScaleType {
        return when (previewMode) {
            CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
            CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
        }
    }

    private fun layoutPolygonView(previewSize: Size) {
        (children.firstOrNull { it is BasePolygonView }
            ?: (parent as? ViewGroup)?.children?.firstOrNull { it is BasePolygonView })
            ?.let {
                centerPolygonView(this, it, previewSize)
            }
    }

    private fun centerPolygonView(container: View, polygonView: View, previewSize: Size) {
        val scale = when (previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(container, previewSize)
            CameraPreviewMode.FILL_IN -> {
                ScaleTypeTransform.getFillScaleWithBufferAspectRatio(container, previewSize)
            }
        }

        val viewWidth = container.measuredWidth.toFloat()
        val viewHeight = container.measuredHeight.toFloat()
        // Example: a 1080x1920 container with scale (1.0, 0.75) gives scaledHeight 1440, so top
        // and bottom margins are 240 and side margins 0.
        val scaledWidth = viewWidth * scale.first.toFloat()
        val scaledHeight = viewHeight * scale.second.toFloat()

        // The polygon view must have FrameLayout.LayoutParams; without layout params this throws.
        polygonView.layoutParams?.let {
            val layoutParams = (it as FrameLayout.LayoutParams).apply {
                leftMargin = ((viewWidth - scaledWidth) / 2).toInt()
                rightMargin = leftMargin
                topMargin = ((viewHeight - scaledHeight) / 2).toInt()
                bottomMargin = topMargin
            }

            polygonView.layoutParams = layoutParams
        } ?: run {
            throw NullPointerException("null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams")

        }
    }

    private fun getFinderView(): IFinderView? {
        // Searches the parent, then the grandparent, by finder view id; returns null when neither
        // holds it or the view is not an IFinderView.
        val parent =
            (this.parent as? ViewGroup)?.findViewById<View>(getFinderViewId())
                ?: ((this.parent as? ViewGroup)?.parent as? ViewGroup)?.findViewById(
                    getFinderViewId()
                )
                ?: return null

        return parent as? IFinderView
    }

    private fun notifyFinderViewParameters(previewSize: Size) {
        // Skipped while detached from a parent.
        parent?.run {
            getFinderView()?.setCameraParameters(
                previewSize.width,
                previewSize.height,
                previewMode
            )
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Draws after the children so the focus square sits on top of the preview.
        super.dispatchDraw(canvas)
        touchRect?.let {
            canvas.drawRect(it, touchFocusPaint)
        }
    }

    private fun setTouchRectAt(motionEvent: MotionEvent) {
        // setColor also resets alpha to opaque, which makes a square hidden by alpha 0 visible
        // again; a tap at (500, 800) gives the rect (425, 725, 575, 875).
        touchFocusPaint.color = ContextCompat.getColor(context, android.R.color.white)
        val x = motionEvent.x
        val y = motionEvent.y
        touchRect = Rect(
            (x - TOUCH_RECT_RADIUS).toInt(),
            (y - TOUCH_RECT_RADIUS).toInt(),
            (x + TOUCH_RECT_RADIUS).toInt(),
            (y + TOUCH_RECT_RADIUS).toInt()
        )
        invalidate()
    }

    private var finderPoints = listOf<PointF>()

    /**
     * Returns normalized coordinates in [0..1] bounds
     */
    private fun getFinderRect(
        frameWidth: Int,
        frameHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF? {
        if (parent == null) return null
        // Only a visible FinderOverlayView counts; any other IFinderView yields null.
        val finderView = this.getFinderView() as? FinderOverlayView?
        if (finderView == null
            || finderView.visibility != View.VISIBLE
        ) {
            return null
        }
        val container = finderView.parent as ViewGroup

        val viewWidth = container.measuredWidth
        val viewHeight = container.measuredHeight
        val finderRect = Rect()
        finderView.getDrawingRect(finderRect)
        // Converts the finder's drawing rect into its container's coordinates before padding is
        // removed.
        container.offsetDescendantRectToMyCoords(finderView, finderRect)

        val finderRectPadded = Rect(
            finderRect.left + finderView.overlayLeftPadding,
            finderRect.top + finderView.overlayTopPadding,
            finderRect.right - finderView.overlayRightPadding,
            finderRect.bottom - finderView.overlayBottomPadding
        )

        val heightScale = viewHeight / frameHeight.toDouble()
        val widthScale = viewWidth / frameWidth.toDouble()
        val scaledWidth: Int
        val scaledHeight: Int
        // FILL_IN scales by the larger factor and FIT_IN by the smaller. Example: frame 1080x1440
        // in a 1080x1920 container with FILL_IN gives scaledWidth 1440 and offsetX 180, so a
        // finder at left 0 maps to 0.125.
        val scaleByWidth = if (previewMode == CameraPreviewMode.FILL_IN) {
            !(heightScale > widthScale)
        } else {
            heightScale > widthScale
        }
        if (scaleByWidth) {
            scaledHeight = (frameHeight * widthScale).toInt()
            scaledWidth = viewWidth
        } else {
            scaledWidth = (frameWidth * heightScale).toInt()
            scaledHeight = viewHeight
        }

        val offsetX = (scaledWidth - viewWidth) / 2
        val offsetY = (scaledHeight - viewHeight) / 2

        // Offsets are negative in FIT_IN, where the frame is letterboxed; clamping keeps every
        // edge within 0..1.
        return RectF(
            ((offsetX + finderRectPadded.left) / scaledWidth.toFloat()).clampToUnit(),
            ((offsetY + finderRectPadded.top) / scaledHeight.toFloat()).clampToUnit(),
            ((offsetX + finderRectPadded.right) / scaledWidth.toFloat()).clampToUnit(),
            ((offsetY + finderRectPadded.bottom) / scaledHeight.toFloat()).clampToUnit()
        )
    }

    /**
     * Returns the part of the frame visible in the preview, in normalized coordinates.
     */
    private fun computeFillRect(
        frameWidth: Int,
        frameHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF {
        // FIT_IN shows the whole frame, so the full unit rect is returned.
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }

        val viewWidth = this.measuredWidth
        val viewHeight = this.measuredHeight

        val heightScale = viewHeight / frameHeight.toDouble()
        val widthScale = viewWidth / frameWidth.toDouble()
        val scaledWidth: Int
        val scaledHeight: Int

        // Uses this view's size, not the finder container's. Example: frame 1080x1440 in a
        // 1080x1920 view gives scaledWidth 1440, offsetX 180, so the visible part is left 0.125,
        // right 0.875, top 0, bottom 1.
        if (heightScale > widthScale) {
            scaledWidth = (frameWidth * heightScale).toInt()
            scaledHeight = viewHeight
        } else {
            scaledHeight = (frameHeight * widthScale).toInt()
            scaledWidth = viewWidth
        }

        val offsetX = (scaledWidth - viewWidth) / 2
        val offsetY = (scaledHeight - viewHeight) / 2

        return RectF(
            (offsetX / scaledWidth.toFloat()).clampToUnit(),
            (offsetY / scaledHeight.toFloat()).clampToUnit(),
            ((scaledWidth - offsetX) / scaledWidth.toFloat()).clampToUnit(),
            ((scaledHeight - offsetY) / scaledHeight.toFloat()).clampToUnit()
        )
    }

    // Clamp a value to a valid range between 0 and 1
    private fun Float.clampToUnit(): Float {
        // NaN passes through unchanged, because both comparisons are false for NaN.
        return when {
            this < 0 -> 0f
            this > 1 -> 1f
            else -> this
        }
    }

    companion object {
        private const val TAG = "GalleroCameraXView"
        /**
         * Processing count at or above this value means a frame is already in flight.
         */
        private const val DEFAULT_ONE = 1
        private const val POST_DELAY_MS = 1000
        /**
         * Half the side of the focus square in pixels, giving a 150 px square.
         */
        private const val TOUCH_RECT_RADIUS = 75
        private const val AUTO_CANCEL_SECONDS = 5L
        /**
         * Midpoint between the 4:3 and 16:9 ratios used to choose an aspect ratio.
         */
        private const val ASPECT_RATIO_THRESHOLD = 5.0 / 3.0
        private const val ASPECT_RATIO_16_9 = 16.0 / 9.0
        private const val ASPECT_RATIO_4_3 = 4.0 / 3.0
        private const val ASPECT_RATIO_1_1 = 1.0
        /**
         * Scale applied to the view-derived size before it is passed as the default resolution.
         */
        private const val SIZE_MULTIPLIER = 100
        private val ROTATION_DEGREES = intArrayOf(0, 90, 180, 270)
    }
}
