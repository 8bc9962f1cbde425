/*
 * Simulates a camera with image files: a loop reads a frame image from the configured resource
 * provider and sends it again and again to the registered frame handlers, and a picture request
 * sends a configured image to the picture callbacks. Control runs attach or resume, then
 * startPreview, then a delayed startCamera, a storage-access check, a wait for a measured size,
 * and finally startFrameLoop. Each loop pass loads the file on the IO dispatcher only when needed,
 * then crops and sends the frame on the Default dispatcher. The preview size taken from the view
 * and the frame sizes the finder and polygon overlays, and the finder area sets how frames are
 * cropped. errorShown is only ever set to true, so one reported error stops the loop and blocks
 * every later start.
 */
package io.gallero.sdk.ui.camera.mock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.databinding.GalleroMockCameraViewBinding
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.AnalyzerFrameResolution
import io.gallero.sdk.ui.camera.CameraStateCallbackWrapper
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import io.gallero.tools.utils.reduceToEven

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the camera view contracts without camera hardware. Settings that only make sense for
 * a real camera, such as focus, flash, zoom and analyzer options, are accepted and ignored further
 * down.
 */
@SuppressLint("SourceLockedOrientationActivity")
class GalleroMockCameraView(context: Context, attrs: AttributeSet?, configuration: CameraViewType.Mock?) :
    FrameLayout(context, attrs), IGalleroCameraView, UiZoomDelegate,
    DefaultLifecycleObserver,
    FinderViewAttributeHandler {

    companion object {
        const val TAG = "GalleroMockCameraView"
        /**
         * Rotation handed to picture callbacks after lockToPortrait(true) or unlockOrientation.
         */
        const val PORTRAIT_PICTURE_ROTATION = 90
        const val LANDSCAPE_PICTURE_ROTATION = 0
        /**
         * Wait before startCamera runs; a new scheduleCameraStart within this window cancels the
         * pending one, so a burst of starts leads to a single camera start.
         */
        const val CAMERA_START_DELAY_MS = 400L

        /**
         * True only for an existing, non-empty file; loadFrame retries until this holds or it runs
         * out of attempts.
         */
        fun File.hasContent() = exists() && length() > 0

        /**
         * First opens the all-files-access screen for this package; if starting that screen
         * throws, it falls back to the general all-files-access screen. An exception from the
         * fallback is not caught.
         */
        fun View.openAllFilesSettings() {
            try {
                val uri = Uri.parse("package:${context.packageName}")
                val intent = Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    uri
                )
                context.startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                context.startActivity(intent)
            }
        }
    }

    /**
     * Passes no configuration, so mockConfiguration must come from
     * GalleroCameraViewConfigurationProvider, or construction throws.
     */
    constructor(context: Context) : this(context, null, null)

    /**
     * Inflated with attachToParent set to true, so permissionButton, imageView and errorHint are
     * children of this view from construction on.
     */
    private val binding = GalleroMockCameraViewBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        true
    )

    /**
     * An explicitly set owner takes precedence, then the owner unwrapped from the context, then
     * the view-tree owner. Setting a non-null owner also registers this view for its onResume and
     * onPause callbacks.
     */
    override var lifecycleOwner: LifecycleOwner? = null
        get() = field ?: context.unwrapLifecycleOwner() ?: findViewTreeLifecycleOwner()
        set(value) {
            field = value
            value?.lifecycle?.addObserver(this)
        }

    override val finderViewId: Int
        get() = finderAttributes.finderViewId

    /** The finder math of a Compose finder overlay over this view (`GalleroFinderOverlay`): its finder is the one frames are cropped to. */
    var finderCoreMath: FinderCoreMath? = null

    /**
     * JvmName keeps this method from clashing with the property's own JVM setter. Unlike a plain
     * property assignment, it pushes the preview size right away when one is already known (both
     * sides above zero); otherwise updateFinderView pushes it after the first frame loads.
     */
    @JvmName("attachFinderCoreMath")
    fun setFinderCoreMath(finderCoreMath: FinderCoreMath?) {
        this.finderCoreMath = finderCoreMath
        if (previewWidth > 0 && previewHeight > 0) finderCoreMath?.setCameraParameters(previewWidth, previewHeight, previewMode)
    }
    private val finderAttributes = FinderViewAttributeHandlerImpl(context, attrs)
    override var delayAfterFocusCompleteMs: Long = -1L
    /**
     * Minimum and maximum are both 1: there is no zoom to offer.
     */
    override var supportedZoomRange: ZoomRange = ZoomRange(1f, 1f)
    /**
     * Insertion order sets the order in which processFrame calls the handlers, and adding a
     * handler twice has no effect. add, remove and the snapshot in processFrame lock on this set,
     * because the loop reads it on the Default dispatcher.
     */
    val frameHandlers =
        LinkedHashSet<io.gallero.sdk.camera.FrameHandler>()
    /**
     * Each callback receives every captured image in takePicture, in the order it was added.
     */
    private val pictureCallbacks =
        LinkedHashSet<io.gallero.sdk.camera.BasePictureCallback>()
    /**
     * Notified each time startFrameLoop begins a new loop.
     */
    private var cameraOpenCallback: io.gallero.sdk.camera.CameraOpenCallback? = null
    /**
     * Each wrapper is also a lifecycle observer of the owner; removeCameraStateCallback finds
     * wrappers by the identity of the wrapped callback.
     */
    private val cameraStateCallbacks =
        LinkedHashSet<CameraStateCallbackWrapper>()
    private var captureCallback: io.gallero.sdk.camera.CaptureCallback? = null
    private val takePictureCallbacks =
        LinkedHashSet<io.gallero.sdk.camera.CameraTakePictureCallback>()
    /**
     * Read by updatePreviewSize, computePreviewRect and computeFinderRect; a change applies from
     * the next frame load or frame processing.
     */
    private var previewMode: io.gallero.sdk.camera.CameraPreviewMode =
        io.gallero.sdk.camera.CameraPreviewMode.FILL_IN

    /**
     * The constructor argument wins; otherwise the globally configured view type must be Mock, or
     * construction fails with IllegalStateException.
     */
    private val mockConfiguration: CameraViewType.Mock =
        configuration ?: ((GalleroCameraViewConfigurationProvider.getCameraViewType() as? CameraViewType.Mock)
            ?: throw IllegalStateException("GalleroMockCameraView requires CameraViewType.Mock as input configuration"))

    /**
     * Stays 0 until one of the lock methods or unlockOrientation changes it; sent with every
     * captured picture.
     */
    private var pictureOrientation = 0

    /**
     * -1 until runWhenSizeKnown copies the measured size; updatePreviewSize relies on these
     * values.
     */
    private var viewWidth: Int = -1
    private var viewHeight: Int = -1

    /**
     * -1 means no frame has sized the preview yet; every assignment goes through reduceToEven.
     * setFinderCoreMath checks for a value above zero.
     */
    private var previewWidth = -1
        set(value) {
            field = value.reduceToEven()
        }
    private var previewHeight = -1
        set(value) {
            field = value.reduceToEven()
        }

    /**
     * Set only once a matching view was actually found and hidden, so later starts try again until
     * one shows up.
     */
    private var finderViewHidden = false
    private var polygonViewHidden = false

    // frame feeding configuration properties
    private var frameDelayMs = mockConfiguration.delayBetweenFramesMs
    /**
     * loadFrame waits at most this many times, imageFileReadAttemptDelay ms each, for the frame
     * file to get content. For example, a limit of 3 and a delay of 100 ms allow about 300 ms of
     * waiting.
     */
    private var imageFileReadAttemptLimit = mockConfiguration.imageFileReadAttemptLimit
    private var imageFileReadAttemptDelay = mockConfiguration.imageFileReadAttemptDelay
    private var imageFileReadAttempts = 0

    /**
     * Wraps the whole current bitmap; processFrame closes the previous wrapper before creating the
     * next one.
     */
    private var frameImageRef: ImageRef? = null
    private var previewJob: Job? = null
    private var captureJob: Job? = null
    private var cameraStartJob: Job? = null
    /**
     * Byte length of the last decoded frame file; 0 means nothing has been loaded, which makes the
     * loop load the file.
     */
    private var frameImageSize = 0L
    /**
     * The last decoded frame; the loop sends it on every pass, even when the file was not read
     * again.
     */
    private var currentBitmap: Bitmap? = null

    /**
     * Polygon points of overall document detection results.
     */
    private var polygonPoints: List<PointF> = emptyList()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Null while no lifecycle owner can be found, and then every launch through it is skipped.
     */
    private val viewLifecycleScope: LifecycleCoroutineScope?
        get() = lifecycleOwner?.lifecycleScope

    /**
     * Once true it stays true: loadFrame, startCamera, onResume and the frame loop all stop on it.
     */
    private var errorShown = false

    /**
     * Attaching to a window starts the delayed camera start; the observer registration lets
     * onResume and onPause restart and stop it later.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner?.lifecycle?.addObserver(this)
        startPreview()
    }

    /**
     * Jobs are cancelled before super runs, so no loop pass touches the view after it is detached.
     */
    override fun onDetachedFromWindow() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        stopPreview()
        super.onDetachedFromWindow()
    }

    /**
     * Looks up finderViewId in the parent and then in the grandparent; null when the view is
     * detached or the found view is not an IFinderView.
     */
    private val finderView: IFinderView?
        get() {
            val rootView = parent as? ViewGroup ?: return null
            return (rootView.findViewById<View>(finderViewId)
                ?: (rootView.parent as? ViewGroup)?.findViewById<View>(finderViewId))
                    as? IFinderView
        }

    /**
     * Cancels any pending start before scheduling a new one; ensureActive stops a start that was
     * cancelled during the delay.
     */
    fun scheduleCameraStart() {
        cameraStartJob?.cancel()
        // lifecycleScope runs on the main thread, so startCamera() runs there too
        cameraStartJob = viewLifecycleScope?.launch {
            delay(CAMERA_START_DELAY_MS)
            ensureActive()
            startCamera()
        }
    }

    /**
     * Order: storage access, then no earlier error, then a known size, then the loop. The finder
     * and polygon views are hidden right away, even when the loop still waits for a layout pass.
     */
    private fun startCamera() {
        // Always should be called on MAIN context

        this.runWhenStoragePermitted {
            if (errorShown)
                return@runWhenStoragePermitted

            this.runWhenSizeKnown {
                startFrameLoop()
            }
            hideFinderView()
            hidePolygonView()
        }
    }

    /**
     * Below API 30, onGranted runs at once. On API 30 and higher, it runs once all-files access is
     * granted. Otherwise, a button to open the settings is shown and the caller has to start again
     * later, for example through onResume.
     */
    private fun runWhenStoragePermitted(onGranted: () -> Unit) {

        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                binding.permissionButton.isVisible = true
                // No result is awaited here; the button stays visible until a later startCamera
                // finds access granted and hides it.
                binding.permissionButton.setOnClickListener { openAllFilesSettings() }
            } else {
                binding.permissionButton.isVisible = false
                onGranted()
            }
        } else {
            onGranted()
        }
    }

    /**
     * When the view is not measured yet, a layout listener waits for a non-zero size. It removes
     * itself only after success, and each zero-size pass only logs a warning and keeps waiting.
     */
    private fun runWhenSizeKnown(onCalculated: () -> Unit) {
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        if (viewWidth != 0 && viewHeight != 0)
            onCalculated()
        else {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewWidth = measuredWidth
                    viewHeight = measuredHeight

                    if (viewWidth != 0 && viewHeight != 0) {
                        onCalculated()
                        // Removed only after a successful pass, so onCalculated runs once for this
                        // listener.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        logger.w(TAG, "Camera view size is invalid: ${viewWidth}x$viewHeight")
                    }
                }
            })
        }
    }

    /**
     * Runs on the IO dispatcher from the frame loop. It waits for the file to get content, decodes
     * it, sizes the preview from it, and then refreshes the overlays on the main thread.
     */
    private suspend fun loadFrame(framePath: String) {

        if (errorShown)
            return

        val frameFile = File(framePath)

        while (imageFileReadAttempts < imageFileReadAttemptLimit) {
            if (frameFile.hasContent())
                break
            else {
                delay(imageFileReadAttemptDelay)
                imageFileReadAttempts += 1
                logger.w(TAG, "Attempt $imageFileReadAttempts to re-read frame image file: ${frameFile.absolutePath}")
            }
        }


        // Checked once more after the retries; a missing or empty file here is reported as a
        // lasting error.
        if (!frameFile.exists() || frameFile.length() == 0L) {
            showErrorHint("Frame image file (${frameFile.absolutePath}) not found or is of zero length.")
            return
        }

        frameImageSize = frameFile.length()
        val framePath = frameFile.absolutePath
        val frame = decodeFrameBitmap(framePath)

        // Assigned before the null check, so a failed decode leaves currentBitmap null and the
        // loop's let skips processing.
        currentBitmap = frame

        if (frame == null) {
            showErrorHint("Failed to decode bitmap from file: ${frameFile.absolutePath}")
            return
        }

        // Needs viewWidth and viewHeight, which runWhenSizeKnown set before the loop started.
        updatePreviewSize(frame)

        if (mockConfiguration.showDebugImage) {
            // Posted because the debug image view may only be changed on the main thread.
            post {
                showDebugBitmap(frame)
            }
        }
        // updatePreviewSizes changes layout parameters, so it must run on the main thread.
        withContext(Dispatchers.Main) {
            this@GalleroMockCameraView.updatePreviewSizes()
        }
    }

    /**
     * Sizes the debug image to the computed preview size; FIT_XY in startFrameLoop stretches the
     * bitmap to exactly that box.
     */
    private fun showDebugBitmap(bitmap: Bitmap) {
        binding.imageView.apply {
            layoutParams = layoutParams.apply {
                this.width = previewWidth
                this.height = previewHeight
            }
            setImageBitmap(bitmap)
        }
    }

    /**
     * Integer math, truncated. FILL_IN with a 1080x1920 frame in a 1080x2000 view: portrait, so
     * the height becomes 2000 and the width 2000*1080/1920 = 1125, before reduceToEven. Any other
     * mode fills the width: width 1080, height 1080*1920/1080 = 1920. A square frame takes the
     * landscape branch.
     */
    private fun updatePreviewSize(frame: Bitmap) {
        if (previewMode == io.gallero.sdk.camera.CameraPreviewMode.FILL_IN) {
            // Keep frame ratio in mind and scale up to fill the view
            if (frame.width < frame.height) {
                // Portrait frame: fill the view by height
                previewHeight = viewHeight
                previewWidth = viewHeight * frame.width / frame.height
            } else {
                // Landscape frame: fill the view by width
                previewWidth = viewWidth
                previewHeight = viewWidth * frame.height / frame.width
            }
        } else {
            if (frame.width < frame.height) {
                previewWidth = viewWidth
                previewHeight = viewWidth * frame.height / frame.width
            } else {
                previewHeight = viewHeight
                previewWidth = viewHeight * frame.width / frame.height
            }
        }
    }

    /**
     * Throws CancellationException, so the loop coroutine ends as if cancelled rather than
     * failing.
     */
    private fun CoroutineScope.ensureNoError() {
        if (!errorShown)
            return

        throw CancellationException("Cancelled due to error shown.")
    }

    /**
     * The flag is set at once, in the same call, while the hint text is shown on the main thread,
     * so checks made right after this call already see the error.
     */
    private fun showErrorHint(message: String) {
        logger.e(TAG, message)
        viewLifecycleScope?.launch {
            withContext(Dispatchers.Main) {
                binding.errorHint.apply {
                    text = message
                    visibility = View.VISIBLE
                }
            }
        }
        errorShown = true
    }

    /**
     * A missing or empty file counts as a lasting error, so a file that appears later does not
     * resume the loop.
     */
    private fun isFrameFileMissing(frameFile: File): Boolean {
        if (!frameFile.exists() || frameFile.length() == 0L) {
            showErrorHint(" image file (${frameFile.absolutePath}) not found or is of zero length.")
            return true
        }
        return false
    }

    /**
     * A URI with the file scheme is turned into its path; any other string, such as a plain path,
     * is returned as is.
     */
    private fun toFilePath(frameUri: String): String {
        if (Uri.parse(frameUri).scheme == "file") {
            return Uri.parse(frameUri).path.orEmpty()
        }
        return frameUri
    }

    /**
     * Only with forceImageUploadOnSamePath is a file at the same path read again, and only when
     * its byte length differs from the last one loaded; a new file with the same length is not
     * detected.
     */
    private fun isFrameFileChanged(framePath: String): Boolean {
        return if (!mockConfiguration.forceImageUploadOnSamePath) false else frameImageSize != File(framePath).length()
    }


    /**
     * Replaces the full-frame reference, maps the finder area onto frame pixels, updates
     * polygonPoints, and then offers the frame to each handler in order.
     */
    private fun processFrame(frame: Bitmap?) {
        frameImageRef?.close()
        frameImageRef = ImageRef.fromBitmap(frame ?: return)

        var finderRect = null as Rect?
        var finderRatio: RectF? = RectF(0f, 0f, 1f, 1f)

        val frameWidth = frame?.width ?: 0
        val frameHeight = frame?.height ?: 0
        val frameOrientation = 0

        finderRatio = computeFinderRect(frameWidth, frameHeight, previewMode)
        val previewRatio = computePreviewRect(frameWidth, frameHeight, previewMode)

        finderRatio.let { ratio ->
            if (ratio == null) {
                // No finder is available, so the polygon is cleared, finderRect stays null and
                // every handler gets the whole frame.
                polygonPoints = emptyList()
                return@let
            }

            // Turns the relative finder into pixels: a 1000x2000 frame with a ratio of (0.1, 0.25,
            // 0.9, 0.75) gives Rect(100, 500, 900, 1500).
            val rect = Rect(
                frameWidth.times(ratio.left).toInt(),
                frameHeight.times(ratio.top).toInt(),
                frameWidth.times(ratio.right).toInt(),
                frameHeight.times(ratio.bottom).toInt()
            )
            finderRect = rect

            if (rect.left < 0 || rect.left > frameWidth ||
                rect.top < 0 || rect.top > frameHeight ||
                rect.right < 0 || rect.right > frameWidth ||
                rect.bottom < 0 || rect.bottom > frameHeight ||
                rect.width() <= 0 || rect.height() <= 0
            ) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                // This return leaves processFrame itself (let is inline), so no handler gets this
                // frame.
                return
            }

            // The polygon corners stay relative, in 0..1 finder units, going clockwise from
            // top-left.
            polygonPoints = listOf(
                PointF(ratio.left, ratio.top),
                PointF(ratio.right, ratio.top),
                PointF(ratio.right, ratio.bottom),
                PointF(ratio.left, ratio.bottom)
            )
        }

        val fullFrameImage = frameImageRef ?: return
        // Iterates a copy taken under the lock, so handlers can be added or removed while a frame
        // is processed.
        for (frameProcessor in synchronized(frameHandlers) { frameHandlers.toList() }) {
            // Each handler gets the frame cropped as its frameCroppingMode asks, with the crop
            // rect as its finder; without a finder (or for FullFrame) it gets the whole frame and
            // no finder rect, as on the CameraX view.
            val cropRect = CameraImageUtils.calculateModifiedRect(
                frameProcessor.frameCroppingMode, finderRect ?: Rect(), frameWidth, frameHeight, frameOrientation
            )?.takeIf { !it.isEmpty }
            // A crop makes a new bitmap just for this handler, and it is closed right after the
            // handler returns; an empty or null rect reuses the full frame.
            val handlerImage = cropRect?.let {
                ImageRef.fromBitmap(Bitmap.createBitmap(frame, it.left, it.top, it.width(), it.height()))
            } ?: fullFrameImage
            // The frame size sent is that of the full current bitmap, alongside the crop rect and
            // the visible preview area, with orientation 0 and the back camera module.
            val stop = frameProcessor.processFrame(
                FrameHandler.Frame(
                    handlerImage,
                    currentBitmap!!.width,
                    currentBitmap!!.height,
                    frameOrientation,
                    cropRect,
                    previewRatio,
                    0,
                    0,
                    CameraModule.BACK,
                    false
                )
            )
            if (handlerImage !== fullFrameImage) handlerImage.close()
            // A handler returning true stops the chain for this frame.
            if (stop) break
        }
    }

    /**
     * Searches only the direct children of the parent and hides the first BasePolygonView found,
     * when the configuration asks for it.
     */
    private fun hidePolygonView() {
        if (!mockConfiguration.tryHidePolygonView || polygonViewHidden)
            return

        this.parent?.let { parent ->
            if (parent !is ViewGroup)
                return

            parent.children.find { it is BasePolygonView }?.let {
                it.visibility = View.GONE
                polygonViewHidden = true
            }
        }
    }

    /**
     * Same as hidePolygonView, for the first IFinderView among the parent's children.
     */
    private fun hideFinderView() {
        if (!mockConfiguration.tryHideFinderView || finderViewHidden)
            return

        this.parent?.let { parent ->
            if (parent !is ViewGroup)
                return

            parent.children.find { it is IFinderView }?.let {
                it.visibility = View.GONE
                finderViewHidden = true
            }
        }
    }

    /**
     * Runs on the IO dispatcher; a null path from the provider, or a missing file, returns null,
     * and takePicture then reports an error.
     */
    private fun loadCapturedImage(): ImageRef? {
        val imagePath =
            mockConfiguration.resourceProvider.getCapturedImagePath() ?: return null

        val filePath = toFilePath(imagePath)
        val file = File(filePath)

        if (isFrameFileMissing(file))
            return null

        BitmapFactory.decodeFile(file.absolutePath)
        return ImageRef.fromPath(file.absolutePath)
    }

    /**
     * Decodes at full resolution and then scales so that the longer side is at most 1920 pixels.
     */
    private fun decodeFrameBitmap(filePath: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(filePath, BitmapFactory.Options()) ?: return null
        return downscaleBitmap(bitmap, 1920)
    }

    private fun calculateSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        // Calculate largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        if (reqWidth <= 0 || reqHeight <= 0) {
            throw IllegalStateException("GalleroMockCameraView invalid target width or height: ${reqWidth}x$reqHeight")
        }

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // keep doubling as long as the half height and width divided by it
            // stay at least as large as the requested size
            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Must run on the main thread, after previewWidth and previewHeight reflect the current frame.
     */
    private fun updatePreviewSizes() {
        updateFinderView(Size(previewWidth, previewHeight))

        updateGalleroPolygonView(Size(previewWidth, previewHeight))
    }

    /**
     * The finder view gets the size only while this view has a parent; an attached finder math
     * always gets it.
     */
    private fun updateFinderView(previewSize: Size) {
        if (parent != null)
            finderView?.setCameraParameters(previewSize.width, previewSize.height, previewMode)
        finderCoreMath?.setCameraParameters(previewSize.width, previewSize.height, previewMode)
    }
    private fun updateGalleroPolygonView(previewSize: Size) {
        // nothing to lay out without a polygon view in this view or its parent
        if (!this.children.any { it is BasePolygonView } && (this.parent !is ViewGroup || !(this.parent as ViewGroup).children.any { it is BasePolygonView }))
            return

        (children.firstOrNull { it is BasePolygonView }
            ?: (this.parent as ViewGroup).children.firstOrNull { it is BasePolygonView })?.let { polygonView ->

            val container: View = this

            layoutPolygonView(
                container = container,
                polygonView = polygonView,
                previewSize = previewSize
            )

        }
    }

    /**
     * The scale pair multiplies the container's measured size, and translation centers the result.
     * For example, a 1080x2000 container with a scale of (1.0, 0.96) gives a polygon view of
     * 1080x1920, moved 40 pixels down.
     */
    private fun layoutPolygonView(container: View, polygonView: View, previewSize: Size) {

        val scale = when (previewMode) {
            io.gallero.sdk.camera.CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(
                container,
                previewSize
            )

            io.gallero.sdk.camera.CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(
                container,
                previewSize
            )

        }
        val parentWidth = container.measuredWidth
        val parentHeight = container.measuredHeight
        val scaledWidth: Float = scale.first * parentWidth
        val scaledHeight: Float = scale.second * parentHeight

        val lp = (polygonView.layoutParams as FrameLayout.LayoutParams).apply {
            width = scaledWidth.toInt()
            height = scaledHeight.toInt()
        }
        polygonView.layoutParams = lp

        val polygonTranslationX: Float = (parentWidth - scaledWidth) / 2f
        val polygonTranslationY: Float = (parentHeight - scaledHeight) / 2f

        polygonView.translationX = polygonTranslationX
        polygonView.translationY = polygonTranslationY
    }

    /**
     * In FILL_IN, returns the part of the scaled frame that the view actually shows. A 1080x1920
     * frame in a 1080x2000 view: ratioV 1.0417 is more than ratioH 1.0, so the frame becomes
     * 1125x2000, dX is 22, and the result is about (0.0196, 0, 0.9804, 1).
     */
    private fun computePreviewRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: io.gallero.sdk.camera.CameraPreviewMode
    )
            : RectF {

        //  0, 0, 1, 1 in the FIT_IN mode
        if (previewMode == io.gallero.sdk.camera.CameraPreviewMode.FIT_IN)
            return RectF(0f, 0f, 1f, 1f)

        val displayWidth = this.measuredWidth
        val displayHeight = this.measuredHeight

        val ratioV = displayHeight.toDouble() / previewHeight.toDouble()
        val ratioH = displayWidth.toDouble() / previewWidth.toDouble()

        val newHeight: Int
        val newWidth: Int

        if (ratioV > ratioH) {
            newHeight = displayHeight
            newWidth = (previewWidth * ratioV).toInt()
        } else {
            newWidth = displayWidth
            newHeight = (previewHeight * ratioH).toInt()
        }

        val dX = (newWidth - displayWidth) / 2 // real left
        val dY = (newHeight - displayHeight) / 2 // real top

        // visible part of the scaled preview, relative to its size
        fun Float.clamp() = if (this < 0) 0f else if (this > 1) 1f else this

        val relativeLeft = (dX.toFloat() / newWidth).clamp()
        val relativeRight = ((newWidth - dX).toFloat() / newWidth).clamp()
        val relativeTop = (dY.toFloat() / newHeight).clamp()
        val relativeBottom = ((newHeight - dY).toFloat() / newHeight).clamp()

        return RectF(relativeLeft, relativeTop, relativeRight, relativeBottom)
    }

    /**
     * Returns the finder as a fraction of the frame, or null when there is no parent or no usable
     * finder. An attached finder math takes precedence, with this view's size; otherwise the
     * visible FinderOverlayView is used, with its parent's size.
     */
    private fun computeFinderRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: io.gallero.sdk.camera.CameraPreviewMode
    )
            : RectF? {


        if (parent == null)
            return null
        // An attached finder math lays its finder out over this view's area
        val mathFinderRect = finderCoreMath?.finderRect()
        val (displayWidth, displayHeight, viewHierarchyRect) = if (mathFinderRect != null) {
            Triple(measuredWidth, measuredHeight, mathFinderRect)
        } else {
        val finderOverlayView =
            finderView as? FinderOverlayView ?: return null

        if (finderOverlayView.visibility != VISIBLE)
            return null

        val parent = finderOverlayView.parent as ViewGroup

        // size in the view hierarchy
        val viewHierarchyRect = Rect()
        finderOverlayView.getDrawingRect(viewHierarchyRect)
        // Moves the finder's bounds into its parent's coordinates, then trims the overlay paddings
        // so that only the finder area itself remains.
        parent.offsetDescendantRectToMyCoords(finderOverlayView, viewHierarchyRect)
        viewHierarchyRect.left += finderOverlayView.overlayLeftPadding
        viewHierarchyRect.top += finderOverlayView.overlayTopPadding
        viewHierarchyRect.right -= finderOverlayView.overlayRightPadding
        viewHierarchyRect.bottom -= finderOverlayView.overlayBottomPadding
        // size of the view
        Triple(parent.measuredWidth, parent.measuredHeight, viewHierarchyRect)
        }

        // hierarchy start relative to displayed image with centered fit in
        val ratioV = displayHeight.toDouble() / previewHeight.toDouble()
        val ratioH = displayWidth.toDouble() / previewWidth.toDouble()

        val newHeight: Int
        val newWidth: Int

        // FILL_IN scales by the larger ratio so the frame covers the view; other modes use the
        // smaller one so it fits. A 1080x1920 frame in a 1080x2000 view in FIT_IN gives 1080x1920
        // with dY -40, so a finder top at 500 maps to 460/1920, about 0.24.
        if ((previewMode == io.gallero.sdk.camera.CameraPreviewMode.FILL_IN && ratioV > ratioH) ||
            previewMode != io.gallero.sdk.camera.CameraPreviewMode.FILL_IN && !(ratioV > ratioH)
        ) {
            newHeight = displayHeight
            newWidth = (previewWidth * ratioV).toInt()
        } else {
            newWidth = displayWidth
            newHeight = (previewHeight * ratioH).toInt()
        }

        val dX = (newWidth - displayWidth) / 2 // real left
        val dY = (newHeight - displayHeight) / 2 // real top


        fun Float.clamp() = if (this < 0) 0f else if (this > 1) 1f else this

        // used to scale the finder rect
        val relativeLeft = ((viewHierarchyRect.left + dX) / newWidth.toFloat()).clamp()
        val relativeRight = ((viewHierarchyRect.right + dX) / newWidth.toFloat()).clamp()
        val relativeTop = ((viewHierarchyRect.top + dY) / newHeight.toFloat()).clamp()
        val relativeBottom = ((viewHierarchyRect.bottom + dY) / newHeight.toFloat()).clamp()


        // used to scale the polygon points
        return RectF(relativeLeft, relativeTop, relativeRight, relativeBottom)
    }

    /**
     * Scales by the longer side, for example 4000x3000 with a multiplier of 0.48 becomes
     * 1920x1440; a square uses the height. When no side is too large, the same instance is
     * returned.
     */
    fun downscaleBitmap(bitmap: Bitmap, maxImageSideSize: Int = 1920): Bitmap {
        val srcWidth = bitmap.width
        val srcHeight = bitmap.height

        if (srcWidth > maxImageSideSize || srcHeight > maxImageSideSize) {
            val matrix = Matrix()

            val sizeMultiplier: Float
            if (srcWidth > srcHeight) {
                sizeMultiplier = (maxImageSideSize.toFloat() / srcWidth)
            } else {
                sizeMultiplier = (maxImageSideSize.toFloat() / srcHeight)
            }
            matrix.postScale(sizeMultiplier, sizeMultiplier)

            return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false)
        } else {
            return bitmap
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // Camera View Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onResume(owner: LifecycleOwner) {
        if (errorShown)
            return

        startPreview()
    }

    /**
     * Stops the loop, any pending start and any capture in progress.
     */
    override fun onPause(owner: LifecycleOwner) {
        stopPreview()
        super.onPause(owner)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Camera State Feedback / Listeners
    ///////////////////////////////////////////////////////////////////////////
    override fun <T : io.gallero.sdk.camera.FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? {
        for (frameHandler in frameHandlers) {
            val currentClazz: Class<out io.gallero.sdk.camera.FrameHandler?> =
                frameHandler.javaClass
            if (currentClazz == clazz) {
                return frameHandler as T
            }
        }
        return null
    }


    override fun addFrameHandler(frameHandler: io.gallero.sdk.camera.FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.add(frameHandler)
        }
    }

    override fun removeFrameHandler(frameHandler: io.gallero.sdk.camera.FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.remove(frameHandler)
        }
    }

    /**
     * A manual capture, not an automatic one.
     */
    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        // Skips only when an owner exists and is below STARTED; with no owner the comparison is
        // not false, so the method goes on, and viewLifecycleScope then launches nothing.
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) {
            return
        }

        captureJob = viewLifecycleScope?.launch {
            delay(200)

            // The file work stays off the main thread.
            val originalBitmap = withContext(Dispatchers.IO) {
                loadCapturedImage()
            }

            if (originalBitmap == null) {
                showErrorHint("Failed to load captured image. Please check your configuration.")
                return@launch
            }

            withContext(Dispatchers.Default) {

                // The capture notice goes to the main thread, while picture callbacks run on the
                // Default dispatcher with the same image and an empty list.
                post { captureCallback?.onImageCaptured() }
                for (pictureCallback in this@GalleroMockCameraView.pictureCallbacks) {
                    pictureCallback.onPictureTakenInternal(
                        originalBitmap,
                        pictureOrientation,
                        emptyList(),
                        isCapturedAutomatically
                    )
                }
            }
            // After a capture the preview stays stopped until startPreview, restartPreview or
            // onResume runs again.
            stopPreview()
        }
    }

    /**
     * Compresses into memory. Closing the buffered stream flushes it, and the byte array stream
     * can still be read after that.
     */
    fun bitmapToJpegByteArrayAdvanced(bitmap: Bitmap, quality: Int = 100): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val bos = BufferedOutputStream(outputStream)

        // Compress bitmap to JPEG format and write to output stream
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, bos)

        // Flush and close streams
        bos.flush()
        bos.close()

        // Return the byte array
        return outputStream.toByteArray()
    }

    override fun addPictureCallback(pictureCallback: io.gallero.sdk.camera.BasePictureCallback) {
        pictureCallbacks.add(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: io.gallero.sdk.camera.BasePictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: io.gallero.sdk.camera.CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    /**
     * The wrapper follows the current owner's lifecycle; with no owner it is only stored.
     */
    override fun addCameraStateCallback(cameraStateCallback: io.gallero.sdk.camera.CameraStateCallback) {
        val wrapper = CameraStateCallbackWrapper(cameraStateCallback)
        lifecycleOwner?.lifecycle?.addObserver(wrapper)
        cameraStateCallbacks.add(wrapper)
    }

    override fun setCaptureCallback(captureCallback: io.gallero.sdk.camera.CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun removeCameraStateCallback(cameraStateCallback: io.gallero.sdk.camera.CameraStateCallback) {
        // Matches are collected first, so the set is not changed while it is being iterated; every
        // wrapper around the same callback is removed.
        val wrappers: MutableList<CameraStateCallbackWrapper> = ArrayList()
        for (wrapper in cameraStateCallbacks) {
            if (wrapper.stateCallback === cameraStateCallback) {
                wrappers.add(wrapper)
            }
        }
        for (wrapper in wrappers) {
            lifecycleOwner?.lifecycle?.removeObserver(wrapper)
            cameraStateCallbacks.remove(wrapper)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Take Picture & Configuration
    ///////////////////////////////////////////////////////////////////////////
    override fun addTakePictureCallback(cameraTakePictureCallback: io.gallero.sdk.camera.CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: io.gallero.sdk.camera.CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    /**
     * Always reads as null; assigned values are dropped.
     */
    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
        get() = null
        set(value) {
        }

    override fun setCameraModule(cameraModule: CameraModule) {
    }

    /**
     * Takes effect on the next frame load and the next frame processing.
     */
    override fun setPreviewMode(mode: io.gallero.sdk.camera.CameraPreviewMode) {
        this.previewMode = mode
    }

    override fun setShutterSound(enabled: Boolean) {
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
    }

    override fun autoFocus() {
    }

    override fun continuousFocus() {
    }

    override fun useFlash(useFlash: Boolean) {
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
    }

    override fun isFlashEnabled(): Boolean {
        return false
    }

    /**
     * Changes orientation only when the context itself is an Activity; the picture rotation
     * changes only when lockPicture is true.
     */
    override fun lockToPortrait(lockPicture: Boolean) {

        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (lockPicture)
            pictureOrientation = PORTRAIT_PICTURE_ROTATION
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        if (lockPicture)
            pictureOrientation = LANDSCAPE_PICTURE_ROTATION
    }

    /**
     * Resets the picture rotation to the portrait value, not to its initial 0.
     */
    override fun unlockOrientation() {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        pictureOrientation = PORTRAIT_PICTURE_ROTATION
    }

    override fun setAnalyzerFrameResolution(frameResolution: AnalyzerFrameResolution) {
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
    }

    override fun setUiZoomLevel(zoomLevel: Float) {
    }

    override fun lockMinFocusDistance(lock: Boolean) {
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Preview Controls
    ///////////////////////////////////////////////////////////////////////////
    override fun startPreview() {
        scheduleCameraStart()
    }

    /**
     * Cancels the frame loop, any capture and any pending start; errorShown is left as it is.
     */
    override fun stopPreview() {
        previewJob?.cancel()
        previewJob = null
        captureJob?.cancel()
        captureJob = null
        cameraStartJob?.cancel()
        cameraStartJob = null
    }

    override fun restartPreview() {
        stopPreview()
        startPreview()
    }

    /**
     * Cancels the previous loop and, unless an error was reported, reports the camera as open and
     * starts a new loop. Each pass reads the file on IO when needed, processes the current bitmap
     * on Default, then waits frameDelayMs.
     */
    private fun startFrameLoop() {
        previewJob?.cancel()

        binding.imageView.setBackgroundColor(Color.CYAN)
        binding.imageView.scaleType = ImageView.ScaleType.FIT_XY


        if (errorShown)
            return

        binding.imageView.isVisible = mockConfiguration.showDebugImage
        // the frames start now: the mock camera is open
        cameraOpenCallback?.onCameraOpened()
        previewJob =

            viewLifecycleScope?.launch {
                while (true) {
                    ensureActive()
                    ensureNoError()
                    withContext(Dispatchers.IO) {

                        val framePathRaw = mockConfiguration.resourceProvider.getFrameImagePath()
                        val framePath = toFilePath(framePathRaw)
                        // An empty path, or a missing file, sets the lasting error; ensureNoError
                        // below then ends the loop.
                        if (framePath.isEmpty()) {
                            showErrorHint("Frame image path is empty. Please set a valid path in the configuration.")
                            return@withContext
                        }
                        val frameFile = File(framePath)

                        if (isFrameFileMissing(frameFile))
                            return@withContext

                        // Loads the first time, and again only when isFrameFileChanged reports a
                        // new file length.
                        if (frameImageSize == 0L || isFrameFileChanged(framePath))
                            loadFrame(framePath)
                    }
                    ensureActive()
                    ensureNoError()
                    withContext(Dispatchers.Default) {

                        // The same bitmap is offered on each pass, so handlers see about one frame
                        // per frameDelayMs plus the processing time.
                        currentBitmap?.let { processFrame(it) }

                        delay(frameDelayMs)
                    }
                }
            }

    }
}
