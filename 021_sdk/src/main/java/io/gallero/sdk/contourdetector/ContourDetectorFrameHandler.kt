/*
 * Runs document contour detection on each camera preview frame and reports the outcome to
 * registered result handlers. handleFrame checks the license and pushes the required aspect ratios
 * to the detector. It then detects either inside the finder rectangle or across the whole frame,
 * and normalizes the status and polygon. Finally it wraps them in a DetectedFrame and passes it to
 * notifyHandlers. The setters change detector settings or fields that the next handleFrame call
 * reads. attach reuses a handler already on the camera view or creates one.
 */
package io.gallero.sdk.contourdetector

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import java.util.Collections

/**
 * Performs document detection.
 */
class ContourDetectorFrameHandler internal constructor(
        context: Context,
        private val contourDetector: ContourDetector) : FrameHandler() {

    /**
     * Guarded by its own monitor rather than by the instance lock that handleFrame holds, so
     * handlers can be added or removed while a frame is processed.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.getLogger()

    /**
     * Pixel sizes read once from dimension resources. innerThreshold limits how far the polygon
     * may sit inside the finder; outerThreshold limits how far it may stick out.
     */
    private val innerThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
    private val outerThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

    private var requiredAspectRatios: List<AspectRatio> = emptyList()
    private var ignoreBadAspectRatio = false
    private var finderDetectionEnabled = false

    /**
     * Concurrent handleFrame calls are serialized on this instance. The setters below take no
     * lock, so their new values apply from whichever frame reads them next.
     */
    @Synchronized
    public override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // Check license
        if (!sapManager.checkLicenseStatus(SdkFeature.EdgeDetection)) {
            val error = SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
            notifyHandlers(FrameHandlerResult.Failure(error))
            // Handlers still receive the license failure before false is returned, and no
            // detection runs.
            return false
        }

        // Runs before detection so the detector uses ratios matching this frame's orientation and
        // finder mode.
        applyRequiredAspectRatios(previewFrame.frameOrientation)

        val finderRect = previewFrame.finderRect
        // The finder path needs both a finder rectangle on the frame and detectInFinder(true);
        // otherwise the whole frame is scanned.
        val useFinder = finderRect != null && finderDetectionEnabled

        // Perform detection
        val result: DetectionResult? = if (useFinder) {
            contourDetector.detectInArea(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    finderRect!!
            )
        } else {
            // The rect of interest is only refreshed on the full-frame path; a null visibleRect
            // leaves the detector's previous value in place.
            updateRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)
            contourDetector.detect(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height
            )
        }

        // A null detector result is reported as nothing detected, never as an error of its own.
        val rawStatus = result?.status ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED

        // With ignoreBadAspectRatio set, only OK_BUT_BAD_ASPECT_RATIO is upgraded to OK; every
        // other status passes through.
        val status =
            if (ignoreBadAspectRatio && rawStatus == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO) DocumentDetectionStatus.OK
            else rawStatus

        // If finderRect is not null and detectInFinder is enabled => map results from finder to preview.
        val polygon = finderRect?.let {
            if (useFinder) {
                result?.polygonF?.let {
                    mapPolygonToFinder(
                        it,
                        previewFrame.width,
                        previewFrame.height,
                        previewFrame.frameOrientation,
                        RectF(finderRect)
                    )
                } ?: emptyList()
            } else {
                result?.polygonF ?: emptyList()
            }
        } ?: run {
            result?.polygonF ?: emptyList()
        }

        // The finder position checks only run when detection was not already confined to the
        // finder.
        val adjustedStatus =
            if (finderDetectionEnabled) status
            else adjustStatusForFinder(previewFrame, status, polygon)

        // Defaults to 0.0 when the detector produced no result.
        val detectionScore = result?.detectionScore ?: 0.0

        val frame = DetectedFrame(
            adjustedStatus,
            polygon,
            previewFrame.frameOrientation,
            previewFrame.width,
            previewFrame.height,
            detectionScore,
            previewFrame.finderRect,
            requiredAspectRatios
        )

        // Notify handlers
        return notifyHandlers(FrameHandlerResult.Success(frame))
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    /**
     * Accepts 0 to 100 inclusive; any other value throws before the detector is touched.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) = if (acceptedAngleScore < 0 || acceptedAngleScore > 100) {
        throw IllegalArgumentException("Invalid acceptedAngleScore value.")
    } else {
        contourDetector.acceptedAngleScore = acceptedAngleScore
    }

    fun detectInFinder(finderDetectionEnabled: Boolean) {
        this.finderDetectionEnabled = finderDetectionEnabled
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) = if (acceptedSizeScore < 0 || acceptedSizeScore > 100) {
        throw IllegalArgumentException("Invalid acceptedSizeScore value.")
    } else {
        contourDetector.acceptedSizeScore = acceptedSizeScore
    }

    /**
     * Valid range is 0 to 255 inclusive, and out-of-range values throw.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Int) = if (acceptedBrightnessThreshold < 0 || acceptedBrightnessThreshold > 255) {
        throw IllegalArgumentException("Invalid acceptedBrightnessThreshold value.")
    } else {
        contourDetector.acceptedBrightnessThreshold = acceptedBrightnessThreshold
    }

    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>?) {
        // Null becomes an empty list. That clears the ratios on the detector and skips the
        // too-small check.
        requiredAspectRatios = requiredPageAspectRatios ?: emptyList()
    }

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio = ignoreBadAspectRatio
    }

    /**
     * processResult receives a lambda that asks every handler, because the non-short-circuit or
     * keeps looping after a true. The lambda yields true if at least one handler returned true.
     * The handler set stays locked while the callbacks run.
     */
    fun notifyHandlers(result: FrameHandlerResult<DetectedFrame, SdkLicenseError>): Boolean {
        return processResult {
            var anyDeliveredResult = false
            synchronized(resultHandlers) {
                for (fn in resultHandlers) {
                    anyDeliveredResult = anyDeliveredResult or fn.handle(result)
                }
            }
            anyDeliveredResult
        }
    }

    private fun adjustStatusForFinder(
        previewFrame: Frame,
        status: DocumentDetectionStatus,
        polygon: List<PointF>
    ): DocumentDetectionStatus {
        // Statuses outside the OK family, a null finder or an empty finder all return the status
        // unchanged.
        var adjustedStatus = status
        val finderRect = previewFrame.finderRect
        if (finderRect != null && !finderRect.isEmpty) {
            if (status == DocumentDetectionStatus.OK
                || status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                || status == DocumentDetectionStatus.OK_BUT_TOO_SMALL
                || status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES) {

                // The relative polygon is rotated into screen orientation and then scaled to
                // pixels so it can be compared with the pixel finder rectangle.
                val rotated = PolygonHelper.rotatePolygon(polygon, previewFrame.frameOrientation)

                // Orientation 0 or 180 keeps width and height; 90 or 270 swaps them, e.g. a
                // 1280x720 frame at 90 gives a 720 wide, 1280 high screen.
                val isRotated = previewFrame.frameOrientation % 180 == 0
                val screenWidth = if (isRotated) previewFrame.width else previewFrame.height
                val screenHeight = if (isRotated) previewFrame.height else previewFrame.width

                // Corner 0 supplies left and top and corner 2 supplies right and bottom of the
                // compared rectangle.
                val polyRect = Rect(
                    (rotated[0].x * screenWidth).toInt(),
                    (rotated[0].y * screenHeight).toInt(),
                    (rotated[2].x * screenWidth).toInt(),
                    (rotated[2].y * screenHeight).toInt()
                )
                // Off-center wins over too-small. The too-small check only applies when required
                // aspect ratios are set.
                when {
                    isOffCenter(finderRect, polyRect) -> {
                        adjustedStatus = DocumentDetectionStatus.OK_BUT_OFF_CENTER
                    }
                    !requiredAspectRatios.isEmpty() -> {
                        if (isTooSmall(finderRect, polyRect)) {
                            adjustedStatus = DocumentDetectionStatus.OK_BUT_TOO_SMALL
                        }
                    }
                }
            }
        }
        return adjustedStatus
    }

    private fun mapPolygonToFinder(
        polygon: List<PointF>,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        finderRectF: RectF
    ): List<PointF> {
        // Finder-relative points are scaled to finder pixels, shifted by the finder origin, then
        // divided by the screen size. Example: finder 200x100 at (50,40), 800x400 frame at 90
        // gives a 400x800 screen. Point (0.5,0.5) then becomes (150/400, 90/800) = (0.375,
        // 0.1125).
        val isRotated = frameOrientation % 180 == 0
        val screenWidth = if (isRotated) frameWidth else frameHeight
        val screenHeight = if (isRotated) frameHeight else frameWidth

        val finderWidth = finderRectF.width()
        val finderHeight = finderRectF.height()

        val mappedPolygon = polygon.map { point ->
            val cornerX = point.x * finderWidth
            val cornerY =  point.y * finderHeight
            PointF((cornerX + finderRectF.left) / screenWidth, (cornerY + finderRectF.top)  / screenHeight)
        }

        return mappedPolygon
    }

    /**
     * True when any polygon edge lies more than innerThreshold pixels inside the matching finder
     * edge. For example, finder left 100 and polygon left 150 with a threshold of 40 gives 50 >
     * 40, so too small.
     */
    private fun isTooSmall(finderRect: Rect, polyRect: Rect) = polyRect.left - finderRect.left > innerThreshold ||
            polyRect.top - finderRect.top > innerThreshold ||
            finderRect.bottom - polyRect.bottom > innerThreshold ||
            finderRect.right - polyRect.right > innerThreshold

    /**
     * The mirror of isTooSmall: true when any polygon edge extends more than outerThreshold pixels
     * beyond the matching finder edge.
     */
    private fun isOffCenter(finderRect: Rect, polyRect: Rect) = finderRect.left - polyRect.left > outerThreshold ||
            finderRect.top - polyRect.top > outerThreshold ||
            polyRect.bottom - finderRect.bottom > outerThreshold ||
            polyRect.right - finderRect.right > outerThreshold

    private fun updateRectOfInterest(
        frameOrientation: Int,
        visibleRect: RectF?
    ) {
        // The visible rect is rotated into frame orientation before it becomes the detector's rect
        // of interest.
        visibleRect
            ?.rotateRect(frameOrientation)
            ?.let { contourDetector.rectOfInterest = it }
    }

    /**
     * Rotates around (0.5,0.5) by default, treating the rect as relative coordinates. mapRect
     * stores the bounding box of the rotated corners. Example: (0,0,0.5,1) rotated by 90 becomes
     * (0,0,1,0.5).
     */
    private fun RectF.rotateRect(
        rotationDegrees: Int,
        px: Float = 0.5F,
        py: Float = 0.5F
    ): RectF? {
        val r = this?.let { RectF(it) }
        val matrix = Matrix().apply {
            setRotate(rotationDegrees.toFloat(), px, py)
        }
        matrix.mapRect(r)
        return r
    }

    /**
     * Outside finder mode, ratios are swapped for orientations 90 and 270, e.g. 3:4 is sent as
     * 4:3. In finder mode they are passed unchanged. An empty list clears the detector's ratios.
     */
    private fun applyRequiredAspectRatios(frameOrientation: Int) {
        if (requiredAspectRatios.isNotEmpty()) {
            contourDetector.requiredAspectRatios = requiredAspectRatios.map { ar ->
                if (!finderDetectionEnabled) {
                    if (frameOrientation % 180 == 0) (AspectRatio(ar.width, ar.height))
                    else (AspectRatio(ar.height, ar.width))
                } else {
                    AspectRatio(ar.width, ar.height)
                }
            }
        } else {
            contourDetector.requiredAspectRatios = emptyList()
        }
    }

    /**
     * Immutable snapshot of one frame's result as delivered to handlers; fields are exposed as
     * plain Java fields.
     */
    class DetectedFrame(
        @JvmField val detectionStatus: DocumentDetectionStatus,
        polygon: List<PointF>?,
        @JvmField val frameOrientation: Int,
        @JvmField val frameWidth: Int,
        @JvmField val frameHeight: Int,
        @JvmField val detectionScore: Double,
        @JvmField val finderRect: Rect?,
        @JvmField val requiredPageAspectRatios: List<AspectRatio>?,
        ) {

        @Deprecated(
            "Constructor is deprecated due to detectionScore value missing, use another constructor or " +
                    "replace it directly with:",
            replaceWith = ReplaceWith(
                "DetectedFrame(detectionStatus, polygon, frameOrientation, frameWidth," +
                        " frameHeight, detectionScore, finderRect, requiredPageAspectRatios)"
            )
        )
        /**
         * Fills in a detection score of 0.0 and null finder rectangle and aspect ratios.
         */
        constructor (
            detectionStatus: DocumentDetectionStatus,
            polygon: List<PointF>?,
            frameOrientation: Int,
            frameWidth: Int,
            frameHeight: Int) : this(detectionStatus, polygon, frameOrientation, frameWidth, frameHeight,
            0.0, null, null)


        /**
         * Handlers receive the polygon as a read-only list.
         */
        @JvmField
        val polygon: List<PointF> = Collections.unmodifiableList(polygon)
    }

    /**
     * Declared as a fun interface so a lambda can be registered as a handler.
     */
    fun interface ResultHandler : BaseResultHandler<DetectedFrame,SdkLicenseError>
    abstract class ContourDetectorResultHandler : ResultHandler

    companion object {
        /**
         * A convenience method for attaching this frame handler to [IGalleroCameraView] instance.
         *
         * @param cameraView a camera view to attach
         * @param detector a [ContourDetector] instance to retrieve configuration for the frame handler from
         *
         * @return the fully configured frame handler instance (either newly created or found already attached)
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, detector: ContourDetector): ContourDetectorFrameHandler {
            // When a handler of this class is already attached, it is reused and the detector
            // argument is ignored; otherwise a new handler is built from the view's context.
            val frameHandler: ContourDetectorFrameHandler =
                cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java) ?:
                ContourDetectorFrameHandler((cameraView as View).context, detector)

            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
