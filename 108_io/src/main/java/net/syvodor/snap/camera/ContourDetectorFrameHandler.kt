/*
 * Runs document edge detection on camera preview frames and passes each outcome to registered
 * listeners. handleFrame checks the enabled flag and the edge-detection license, sends
 * orientation-adjusted aspect ratios and the visible area to the detector, runs detection, then
 * reclassifies the result against the finder rectangle before wrapping it in a DetectedFrame. The
 * handler set is shared between the frame path and callers that add or remove listeners, so each
 * access locks on the set itself. The companion attach creates an instance and registers it with a
 * camera view's preview buffer.
 */
package net.syvodor.snap.camera

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.utils.PolygonHelper

import java.util.Collections
import java.util.LinkedHashSet

import net.syvodor.snap.lib.detector.ContourDetector
import net.syvodor.snap.lib.detector.DetectionResult
import net.syvodor.snap.lib.detector.PageAspectRatio
import net.syvodor.snap.security.SapSingleton
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider

class ContourDetectorFrameHandler(context: Context, private val contourDetector: ContourDetector) : PreviewBuffer.FrameHandler {

    /**
     * Snapshot of one frame's detection, handed to every result handler; the polygon holds
     * normalized coordinates in frame orientation.
     */
    class DetectedFrame(
        @JvmField val detectionResult: DetectionResult,
        polygon: List<PointF>?,
        @JvmField val frameOrientation: Int,
        @JvmField val frameWidth: Int,
        @JvmField val frameHeight: Int,
        @JvmField val detectionScore: Double,
        @JvmField val finderRect: Rect?,
        @JvmField val requiredPageAspectRatios: List<PageAspectRatio>?
    ) {
        /**
         * Read-only view over the passed list, not a copy, so later changes to that list still
         * show through.
         */
        @JvmField val polygon: List<PointF> = Collections.unmodifiableList(polygon)

        /**
         * Fills detectionScore with 0.0 and leaves finderRect and requiredPageAspectRatios null.
         */
        @Deprecated("please use {@link DetectedFrame#DetectedFrame(DetectionResult, List, int, int, int, double, Rect, List)}")
        constructor(
            detectionResult: DetectionResult,
            polygon: List<PointF>?,
            frameOrientation: Int,
            frameWidth: Int,
            frameHeight: Int
        ) : this(detectionResult, polygon, frameOrientation, frameWidth, frameHeight, 0.0, null, null)
    }

    /**
     * Insertion order fixes the order in which handlers are notified, and adding the same handler
     * twice has no effect.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * Inner threshold is how far the polygon may sit inside the finder edges; the outer one is how
     * far it may stick out past them.
     */
    private val finderInnerThresholdPx: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
    private val finderOuterThresholdPx: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

    /**
     * When false, handleFrame returns false at once, with no license check, detection or
     * notification.
     */
    var isEnabled = true

    /**
     * Kept as the caller gave them and swapped per frame; an empty list also turns off the
     * too-small-inside-finder check.
     */
    private var requiredPageAspectRatios: List<PageAspectRatio> = emptyList()

    interface ResultHandler : BaseResultHandler<DetectedFrame, SdkLicenseError>

    abstract class ContourDetectorResultHandler : ResultHandler

    /**
     * Returns true only when at least one handler reports the result as handled; a license failure
     * returns false whatever the handlers answer.
     */
    @Synchronized
    override fun handleFrame(previewFrame: PreviewBuffer.FrameHandler.Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) {
            return false
        }
        if (!sapManager.checkLicenseStatus(SdkFeature.EdgeDetection)) {
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError()))
            return false
        }

        // Must come before detect so this frame already uses the current ratios and area of
        // interest.
        fixRequiredAspectRatios(previewFrame.frameOrientation)
        setRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)

        // A null result from the detector is treated the same as nothing detected.
        val rawDetectionResult = contourDetector.detect(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height) ?: DetectionResult.ERROR_NOTHING_DETECTED

        // Read after detect, so it is the polygon for this frame; empty when the detector has
        // none.
        val polygon: List<PointF> = contourDetector.polygonF ?: emptyList()
        val detectionResult = detectOffCenter(previewFrame, rawDetectionResult, polygon)

        val result = DetectedFrame(
            detectionResult,
            polygon,
            previewFrame.frameOrientation,
            previewFrame.width,
            previewFrame.height,
            contourDetector.detectionScore,
            previewFrame.finderRect,
            requiredPageAspectRatios
        )
        return notifyHandlers(FrameHandlerResult.Success(result))
    }

    /**
     * Only OK-family results with a non-empty finder are reclassified. The polygon is rotated to
     * display orientation and points 0 and 2 are taken as opposite corners. Width and height are
     * swapped for 90 or 270 degrees: a 1920x1080 frame at 90 gives 1080x1920, so corner (0.1, 0.2)
     * becomes pixel (108, 384).
     */
    private fun detectOffCenter(previewFrame: PreviewBuffer.FrameHandler.Frame, rawDetectionResult: DetectionResult, polygon: List<PointF>): DetectionResult {
        var detectionResult = rawDetectionResult
        val finderRect = previewFrame.finderRect
        if (finderRect != null && !finderRect.isEmpty) {
            if (
                detectionResult == DetectionResult.OK
            || detectionResult == DetectionResult.OK_BUT_BAD_ASPECT_RATIO
            || detectionResult == DetectionResult.OK_BUT_TOO_SMALL
            || detectionResult == DetectionResult.OK_BUT_BAD_ANGLES
            ) {
                val rotatedPolygon = PolygonHelper.rotatePolygon(polygon, previewFrame.frameOrientation)
                val frameNotRotated = previewFrame.frameOrientation % 180 == 0
                val frameWidth = if (frameNotRotated) previewFrame.width else previewFrame.height
                val frameHeight = if (frameNotRotated) previewFrame.height else previewFrame.width
                val polygonRect = Rect(
                    (rotatedPolygon[0].x * frameWidth).toInt(),
                    (rotatedPolygon[0].y * frameHeight).toInt(),
                    (rotatedPolygon[2].x * frameWidth).toInt(),
                    (rotatedPolygon[2].y * frameHeight).toInt()
                )
                // The outer check runs first, so a polygon that sticks out counts as off-center
                // even if it is also small.
                if (checkOuterThreshold(finderRect, polygonRect)) {
                    detectionResult = DetectionResult.OK_OFF_CENTER
                } else if (requiredPageAspectRatios.isNotEmpty() && checkInnerThreshold(finderRect, polygonRect)) {
                    detectionResult = DetectionResult.OK_BUT_TOO_SMALL
                }
            }
        }
        return detectionResult
    }

    private fun checkInnerThreshold(finderRect: Rect, polygonRect: Rect): Boolean {
        // True when any polygon edge lies more than the threshold inside the matching finder edge:
        // finder left 100, polygon left 150 and threshold 40 give 50 > 40.
        return polygonRect.left - finderRect.left > this.finderInnerThresholdPx ||
                polygonRect.top - finderRect.top > this.finderInnerThresholdPx ||
                finderRect.bottom - polygonRect.bottom > this.finderInnerThresholdPx ||
                finderRect.right - polygonRect.right > this.finderInnerThresholdPx
    }

    private fun checkOuterThreshold(finderRect: Rect, polygonRect: Rect): Boolean {
        // True when any polygon edge lies more than the threshold outside the matching finder
        // edge.
        return finderRect.left - polygonRect.left > this.finderOuterThresholdPx ||
                finderRect.top - polygonRect.top > this.finderOuterThresholdPx ||
                polygonRect.bottom - finderRect.bottom > this.finderOuterThresholdPx ||
                polygonRect.right - finderRect.right > this.finderOuterThresholdPx
    }

    /**
     * A null visible rect leaves the detector's previous area of interest unchanged.
     */
    private fun setRectOfInterest(frameOrientation: Int, visibleRect: RectF?) {
        visibleRect?.let {
            val rotatedVisibleRect = RectF(it)

            val matrix = Matrix()
            // Rotating about (0.5, 0.5) keeps the normalized rect inside the unit square while
            // turning it into frame orientation.
            matrix.setRotate(frameOrientation.toFloat(), 0.5f, 0.5f)

            matrix.mapRect(rotatedVisibleRect)

            contourDetector.setRectOfInterest(rotatedVisibleRect)
        }
    }

    private fun fixRequiredAspectRatios(frameOrientation: Int) {
        // An empty list clears the ratios last passed to the detector.
        if (requiredPageAspectRatios.isNotEmpty()) {
            val fixedAspectRatios: MutableList<PageAspectRatio> = mutableListOf()
            for (ratio in requiredPageAspectRatios)  {
                val frameNotRotated = frameOrientation % 180 == 0
                // At 90 or 270 degrees, width and height swap: a ratio of 1 by 1.41 becomes 1.41
                // by 1.
                val fixedRatio = if (frameNotRotated) PageAspectRatio(ratio.width, ratio.height) else PageAspectRatio(ratio.height, ratio.width)
                fixedAspectRatios.add(fixedRatio)
            }
            contourDetector.setRequiredAspectRatios(fixedAspectRatios)
        } else {
            contourDetector.setRequiredAspectRatios(emptyList())
        }
    }

    fun addResultHandler(handler: ResultHandler) {
        // Locks on the set so that changes never overlap a notifyHandlers loop.
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    fun clearResultHandlers() {
        synchronized(handlers) {
            handlers.clear()
        }
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Accepts 0 to 100 inclusive; anything else throws before the detector is changed.
        if (acceptedAngleScore < 0 || acceptedAngleScore > 100) {
            throw IllegalArgumentException("Invalid acceptedAngleScore value.");
        }
        contourDetector.setAcceptedAngleScore(acceptedAngleScore)
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // Same 0 to 100 inclusive range as the angle score.
        if (acceptedSizeScore < 0 || acceptedSizeScore > 100) {
            throw IllegalArgumentException("Invalid acceptedSizeScore value.");
        }
        contourDetector.setAcceptedSizeScore(acceptedSizeScore)
    }

    fun setRequiredAspectRatios(requiredPageAspectRatios: List<PageAspectRatio>?) {
        // Null is stored as empty; the change reaches the detector on the next handled frame.
        this.requiredPageAspectRatios = requiredPageAspectRatios ?: emptyList()
    }

    protected fun notifyHandlers(result: FrameHandlerResult<DetectedFrame, SdkLicenseError>): Boolean {
        var handled = false
        synchronized(handlers) {
            for (handler in handlers) {
                // The non-short-circuit or makes sure every handler receives the result, even
                // after an earlier one returns true.
                handled = handled or handler.handle(result)
            }
        }
        return handled
    }

    companion object {
        /**
         * Attach a new [ContourDetectorFrameHandler] instance to a
         * [GalleroCameraView] for an automatic detection of document edges.
         */
        @JvmStatic
        fun attach(cameraView: GalleroCameraView, detector: ContourDetector): ContourDetectorFrameHandler {
            val context = cameraView.context
            // Registers the new handler with the preview buffer before returning it, so it
            // receives frames right away.
            return ContourDetectorFrameHandler(context, detector).also {
                cameraView.previewBuffer.addFrameHandler(it)
            }
        }
    }
}
