package io.gallero.sdk.camera

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sdk.image.ImageRef

/**
 * Receives the camera's preview frames. The camera view crops each frame as [frameCroppingMode]
 * asks and calls [processFrame] on each handler in turn; a handler that returns true stops the
 * chain for that frame.
 */
abstract class FrameHandler {

    /**
     * A disabled handler skips the frames it is given.
     */
    @Volatile
    open var isEnabled: Boolean = true

    /**
     * The part of the frame that this handler receives.
     */
    open val frameCroppingMode: FrameCroppingMode = FrameCroppingMode.FullFrame

    /**
     * Handles [frame] if this handler is enabled.
     *
     * @return true if the frame should not be passed to the following handlers.
     */
    fun processFrame(frame: Frame): Boolean = isEnabled && handleFrame(frame)

    /**
     * The handler's work on one frame.
     */
    abstract fun handleFrame(previewFrame: Frame): Boolean

    /**
     * Hands a frame's result to the handler's result handlers.
     */
    protected fun <T> processResult(notify: () -> T): T = notify()

    /**
     * Maps a polygon found in the finder's crop (points as fractions of the crop) to fractions of
     * the whole preview frame, whose sides are swapped for a frame turned by 90 or 270 degrees.
     * For example, with finder left 100, width 800 and a frame 1080 wide, x 0.5 gives
     * (400 + 100) / 1080.
     */
    protected fun mapPolygonToPointsArray(
        polygon: List<PointF>,
        bufferWidth: Int,
        bufferHeight: Int,
        screenOrientation: Int,
        viewFinderBounds: RectF
    ): List<PointF> {
        val upright = screenOrientation % 180 == 0
        val frameWidth = if (upright) bufferWidth else bufferHeight
        val frameHeight = if (upright) bufferHeight else bufferWidth
        return polygon.map { point ->
            PointF(
                (point.x * viewFinderBounds.width() + viewFinderBounds.left) / frameWidth,
                (point.y * viewFinderBounds.height() + viewFinderBounds.top) / frameHeight
            )
        }
    }

    /**
     * Maps a polygon found in the finder's crop (points in the crop's pixels) to pixels of the
     * whole preview frame.
     */
    protected fun mapPolygonToPointsArray(
        polygon: List<Point>,
        bufferWidth: Int,
        bufferHeight: Int,
        screenOrientation: Int,
        viewFinderBounds: Rect
    ): List<Point> = polygon.map { point ->
        Point(point.x + viewFinderBounds.left, point.y + viewFinderBounds.top)
    }

    /**
     * A preview frame: the image (cropped as the handler asked), the size and rotation of the
     * whole frame, and where the finder and the visible part of the preview lie in it.
     */
    data class Frame(
        val frame: ImageRef,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int,
        val cameraModule: CameraModule,
        val analyzerFrameMirrored: Boolean,
    ) {
        /** A blank frame: an empty image, no size, no finder. */
        constructor() : this(ImageRef(null, false), 0, 0, 0, null, null, 0, 0, CameraModule.BACK, false)
    }

    /**
     * How a frame is cropped before a handler receives it.
     */
    sealed class FrameCroppingMode {
        /** The whole frame. */
        object FullFrame : FrameCroppingMode()

        /** The finder's rectangle. */
        object CropToFinder : FrameCroppingMode()

        /** The finder's rectangle grown by [padding] pixels on each side, within the frame. */
        data class CropWithPadding(val padding: Int) : FrameCroppingMode()

        /** A square around the finder, as wide as the frame's shorter side. */
        object SquareToFrameCropping : FrameCroppingMode()
    }
}
