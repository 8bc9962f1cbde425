package io.gallero.sdk.contourdetector

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.docdetection.R
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

/**
 * Frame handler for the `ContourDetector` class.
 *
 * The purpose of this class is to:
 * - detect a document polygon on a given video frame,
 * - analyze the polygon and give an advice how to take a good photo/scan.
 *
 * To make use of the `ContourDetectorFrameHandler`, add an instance of it to your camera view.
 * The detection of the document polygon takes place automatically so you will get a detection status with each video frame.
 *
 * ### Possible results of the `#ContourDetectorFrameHandler` and its `#DetectedFrame`:
 *
 * #### Success:
 * The `#DetectedFrame` will contain the detected polygon and its orientation.
 * If the required `#PageAspectRatio` was specified the `#DetectedFrame` will contain it as well.
 *
 * #### Failure:
 * The license does not allow edge detection.
 *
 * ### Advice:
 * Advice is given by the detector regarding the document position in the view.
 */
class ContourDetectorFrameHandler(context: Context, private val contourDetector: ContourDetector) :
    FrameHandler {
    private val handlers = LinkedHashSet<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.getLogger()
    private val finderInnerThresholdPx: Int
    private val finderOuterThresholdPx: Int
    private var requiredPageAspectRatios: List<PageAspectRatio>? = null

    /**
     * Indicates if frame processing should take place or not.
     * Defaults to `true`.
     */
    var isEnabled = true

    /**
     * Process `#Frame`. Called by the camera view. Each frame is processed and then its result
     * is sent to handlers.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        // The whole method holds this instance's lock, so frames are processed one at a time and
        // handlers are called while that lock is held.
        logger.logMethod()
        // When disabled, no handler is notified and the frame is reported as not consumed.
        if (!isEnabled) {
            return false
        }
        // The license is checked on every frame, before any detector call. Handlers still get a
        // Failure result, but the frame is reported as not consumed.
        if (!sapManager.checkLicenseStatus(SdkFeature.EdgeDetection)) {
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError()))
            return false
        }
        // Both detector inputs are pushed before detect(), so they take effect for this same
        // frame.
        fixRequiredAspectRatios(previewFrame.frameOrientation)
        setRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)
        // A null result from the detector is treated as nothing detected, and a null polygon as an
        // empty list, so handlers never receive null here.
        val detectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
            ?: DetectionResult.ERROR_NOTHING_DETECTED
        val polygon = contourDetector.polygonF ?: emptyList()
        val result =
            detectOffCenter(previewFrame, detectionResult, polygon)
        val detectedFrame = DetectedFrame(
            result,
            polygon,
            previewFrame.frameOrientation,
            previewFrame.width,
            previewFrame.height,
            contourDetector.detectionScore,
            previewFrame.finderRect,
            requiredPageAspectRatios
        )
        return notifyHandlers(FrameHandlerResult.Success(detectedFrame))
    }

    /**
     * This method overrides the detection result depending on the position of the polygon relative to the finder rectangle.
     * If the polygon's bounding box exceeds the finder rectangle by more than `#R.dimen.default_finder_outer_threshold`
     * then the polygon is off center. If required aspect ratios are set and the bounding box lies further inside the
     * finder rectangle than `#R.dimen.default_finder_inner_threshold`, the polygon is too small.
     *
     * @param previewFrame       `#Frame`
     * @param detectionResult    not `null`
     * @param polygon            not `null`
     * @return `#DetectionResult`
     */
    private fun detectOffCenter(
        previewFrame: Frame,
        detectionResult: DetectionResult,
        polygon: List<PointF>
    ): DetectionResult {
        var result = detectionResult
        // additionally checks if the detected polygon is in the center of the finder rectangle
        if (previewFrame.finderRect != null
            && !previewFrame.finderRect.isEmpty
        ) {
            if (detectionResult == DetectionResult.OK
                || detectionResult == DetectionResult.OK_BUT_BAD_ASPECT_RATIO
                || detectionResult == DetectionResult.OK_BUT_TOO_SMALL
                || detectionResult == DetectionResult.OK_BUT_BAD_ANGLES
            ) {
                // The polygon points are fractions of the frame size. Corners 0 and 2 are used as
                // opposite corners of the box, so the polygon needs at least three points. This is
                // only reached for the OK-family results.
                val rotatedPolygon = PolygonHelper.rotatePolygon(polygon, previewFrame.frameOrientation)
                // For orientations 0 and 180 the frame size is kept. For 90 and 270 width and
                // height are swapped, so the box is in the same rotated space as the finder
                // rectangle. For example, a 1920x1080 frame at 90 gives width 1080 and height
                // 1920, so point (0.5, 0.25) maps to (540, 480).
                val rotate90orType270 = previewFrame.frameOrientation % 180 == 0
                val width = if (rotate90orType270) previewFrame.width else previewFrame.height
                val height = if (rotate90orType270) previewFrame.height else previewFrame.width
                val r = Rect(
                    (rotatedPolygon[0].x * width).toInt(),
                    (rotatedPolygon[0].y * height).toInt(),
                    (rotatedPolygon[2].x * width).toInt(),
                    (rotatedPolygon[2].y * height).toInt()
                )
                // Off-center is checked first, so it wins over too-small. The too-small override
                // only applies when required aspect ratios are set.
                if (checkOuterThreshold(previewFrame.finderRect, r)) {
                    result = DetectionResult.OK_OFF_CENTER
                } else if (!requiredPageAspectRatios.isNullOrEmpty()
                    && checkInnerThreshold(previewFrame.finderRect, r)
                ) {
                    result = DetectionResult.OK_BUT_TOO_SMALL
                }
            }
        }
        return result
    }

    private fun checkInnerThreshold(
        finderRect: Rect,
        r: Rect
    ): Boolean {
        // True if any edge of the box lies more than the inner threshold inside the matching
        // finder edge. For example, with finder left 100, box left 130 and threshold 20, the gap
        // is 30, so the result is true.
        return (r.left - finderRect.left > finderInnerThresholdPx
            || r.top - finderRect.top > finderInnerThresholdPx
            || finderRect.bottom - r.bottom > finderInnerThresholdPx
            || finderRect.right - r.right > finderInnerThresholdPx)
    }

    private fun checkOuterThreshold(
        finderRect: Rect,
        r: Rect
    ): Boolean {
        // True if any edge of the box sticks out past the matching finder edge by more than the
        // outer threshold. For example, with finder top 200, box top 150 and threshold 20, the
        // overshoot is 50, so the result is true.
        return finderRect.left - r.left > finderOuterThresholdPx
            || finderRect.top - r.top > finderOuterThresholdPx
            || r.bottom - finderRect.bottom > finderOuterThresholdPx
            || r.right - finderRect.right > finderOuterThresholdPx
    }

    /**
     * Sets rectangle of interest.
     */
    private fun setRectOfInterest(frameOrientation: Int, visibleRect: RectF?) {
        // A null visible rect leaves the detector's current rect of interest as it was.
        if (visibleRect != null) {
            // The rect is copied first, so mapRect does not change the frame's own visibleRect.
            val newRect =
                RectF(visibleRect)
            val mtx = Matrix()
            // The rotation is around (0.5, 0.5), so the rect is taken to be in normalized 0..1
            // coordinates. mapRect stores the bounding box of the rotated rect.
            mtx.setRotate(frameOrientation.toFloat(), 0.5f, 0.5f)
            mtx.mapRect(newRect)
            contourDetector.setRectOfInterest(newRect)
        }
    }

    /**
     * Rotates page aspect ratios if camera is rotated.
     */
    private fun fixRequiredAspectRatios(frameOrientation: Int) {
        // A null or empty list clears the ratios the detector already holds.
        val ratios = requiredPageAspectRatios
        if (ratios != null && !ratios.isEmpty()) {
            // A new list is built from the stored, unrotated ratios on every frame. This keeps the
            // rotation from adding up across frames.
            val pageAspectRatios: MutableList<PageAspectRatio> = ArrayList()
            for (pageAspectRatio in ratios) {
                val width = pageAspectRatio.component1()
                val height = pageAspectRatio.component2()
                val rotate90orType270 = frameOrientation % 180 == 0
                // At 0 and 180 the width and height are kept. At 90 and 270 they are swapped to
                // match the rotated frame.
                val fixedPageAspectRatio = if (rotate90orType270) PageAspectRatio(
                    width,
                    height
                ) else PageAspectRatio(height, width)
                pageAspectRatios.add(fixedPageAspectRatio)
            }
            contourDetector.setRequiredAspectRatios(pageAspectRatios)
        } else {
            contourDetector.setRequiredAspectRatios(emptyList())
        }
    }

    /**
     * Adds a result handler.
     *
     * @param handler `#ResultHandler`
     */
    fun addResultHandler(handler: ResultHandler) {
        // Adding a handler that is already present does nothing, because handlers is a set.
        synchronized(handlers) { handlers.add(handler) }
    }

    /**
     * Removes a result handler.
     *
     * @param handler `#ResultHandler`
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    /**
     * Clears all result handlers.
     */
    fun clearResultHandlers() {
        synchronized(handlers) { handlers.clear() }
    }

    /**
     * Sets the angle score a detected polygon needs to be accepted.
     * Passed on to `ContourDetector#setAcceptedAngleScore(double)`.
     * The value must be within [0 .. 100].
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        require(!(acceptedAngleScore < 0 || acceptedAngleScore > 100)) { "Invalid acceptedAngleScore value." }
        contourDetector.setAcceptedAngleScore(acceptedAngleScore)
    }

    /**
     * Sets the size score a detected polygon needs to be accepted.
     * Passed on to `ContourDetector#setAcceptedSizeScore(double)`.
     * The value must be within [0 .. 100].
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        require(!(acceptedSizeScore < 0 || acceptedSizeScore > 100)) { "Invalid acceptedSizeScore value." }
        contourDetector.setAcceptedSizeScore(acceptedSizeScore)
    }

    /**
     * Sets the required document aspect ratios. They are rotated to the frame orientation
     * and passed to the `#ContourDetector` when a frame is handled.
     *
     * @param requiredPageAspectRatios one or many `#PageAspectRatio`.
     */
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<PageAspectRatio>?) {
        this.requiredPageAspectRatios = requiredPageAspectRatios
    }

    /**
     * Sends a result to all added result handlers.
     *
     * @param result the `#FrameHandlerResult`
     * @return `true` if at least one handler returns `true`, `false` otherwise
     */
    protected fun notifyHandlers(result: FrameHandlerResult<DetectedFrame, SdkLicenseError>): Boolean {
        // This is true if any handler returns true. Because the infix or does not short-circuit,
        // every handler is still called after one has consumed the result.
        var allConsumed = false
        // The same lock guards add, remove and clear, so the set cannot change during iteration.
        // Handlers run in the order they were added.
        synchronized(handlers) {
            for (handler in handlers) {
                allConsumed = (allConsumed or handler.handle(result))
            }
        }
        return allConsumed
    }

    /**
     * Wraps the detection result and contains detection result with a polygon.
     *
     * @see DetectionResult
     */
    class DetectedFrame {
        /**
         * Returns recognized `#DetectionResult` for this frame.
         */
        @JvmField
        val detectionResult: DetectionResult

        /**
         * Returns the document polygon (points).
         */
        @JvmField
        val polygon: List<PointF>

        /**
         * Returns the orientation of the frame.
         */
        @JvmField
        val frameOrientation: Int

        /**
         * Returns the frame width the polygon was detected on.
         */
        @JvmField
        val frameWidth: Int

        /**
         * Returns the frame height the polygon was detected on.
         */
        @JvmField
        val frameHeight: Int
        @JvmField
        val detectionScore: Double
        @JvmField
        val finderRect: Rect?
        @JvmField
        val requiredPageAspectRatios: List<PageAspectRatio>?

        @Deprecated(message = "please use {@link DetectedFrame#DetectedFrame(DetectionResult, List, int, int, int, double, Rect, List)}")
        constructor(
            detectionResult: DetectionResult,
            polygon: List<PointF>?,
            frameOrientation: Int,
            frameWidth: Int,
            frameHeight: Int
        ) {
            this.detectionResult = detectionResult
            this.frameOrientation = frameOrientation
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            // This is a read-only view over the given list.
            this.polygon = Collections.unmodifiableList(polygon)
            // Frames built with this constructor have no score, finder rect or required ratios.
            detectionScore = 0.0
            finderRect = null
            requiredPageAspectRatios = null
        }

        constructor(
            detectionResult: DetectionResult,
            polygon: List<PointF>?,
            frameOrientation: Int,
            frameWidth: Int,
            frameHeight: Int,
            detectionScore: Double,
            finderRect: Rect?,
            requiredPageAspectRatios: List<PageAspectRatio>?
        ) {
            this.detectionResult = detectionResult
            this.frameOrientation = frameOrientation
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            this.polygon = Collections.unmodifiableList(polygon)
            this.detectionScore = detectionScore
            this.finderRect = finderRect
            this.requiredPageAspectRatios = requiredPageAspectRatios
        }
    }

    /**
     * Result handler for `ContourDetectorFrameHandler`.
     * `#handle(FrameHandlerResult)` gets a result on every frame.
     */
    interface ResultHandler : BaseResultHandler<DetectedFrame, SdkLicenseError>

    companion object {
        /**
         * Factory method for `ContourDetectorFrameHandler`.
         * To enable document polygon detection, add a `ContourDetectorFrameHandler` instance to an `IGalleroCameraView`.
         *
         * @param cameraView the `#IGalleroCameraView`.
         * @param detector the `#ContourDetector`
         * @return `ContourDetectorFrameHandler`
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            detector: ContourDetector
        ): ContourDetectorFrameHandler {
            // The camera view must also be a View, or this cast throws.
            val context = (cameraView as View).context
            val frameHandler =
                ContourDetectorFrameHandler(
                    context,
                    detector
                )
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    /**
     * Creates a `ContourDetectorFrameHandler FrameHandler` for the current camera view.
     *
     * @param context the activity context
     * @param contourDetector `ContourDetector` instance
     */
    init {
        // Both thresholds are read once, in pixels, from dimension resources, and are used for
        // every frame afterwards.
        finderInnerThresholdPx = context.resources.getDimensionPixelSize(
            R.dimen.default_finder_inner_threshold
        )
        finderOuterThresholdPx = context.resources.getDimensionPixelSize(
            R.dimen.default_finder_outer_threshold
        )
    }
}
