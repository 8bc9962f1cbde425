package io.gallero.sdk.ui.camera

import android.graphics.Rect
import androidx.core.graphics.Insets
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FinderMathRecalculateDelegate
import io.gallero.sdk.geometry.AspectRatio
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The finder's layout math apart from any view (the same rules as [FinderOverlayView]'s): in an area of the measured
 * size, over a camera preview of the given size and mode, it places a finder of the first required aspect ratio (or
 * the fixed size), kept inside the finder and safe area insets and the maximum sizes, aligned in the space left. The
 * Compose finder overlay feeds it, and a camera view it is attached to crops its frames to [finderRect].
 */
open class FinderCoreMath {

    /** Told each result of [recalculate]. */
    var onRecalculateDelegate: FinderMathRecalculateDelegate? = null

    /** -1 (or any value <= 0) means no fixed size; both must be set, and no aspect ratio, for it to apply. */
    var fixedFinderWidthInPx: Int = -1
    var fixedFinderHeightInPx: Int = -1
    var targetMaxWidth: Int = -1
    var targetMaxHeight: Int = -1
    var finderInsets: Insets = Insets.NONE
    var safeAreaInsets: Insets = Insets.NONE

    var requiredAspectRatios: List<AspectRatio>? = null
        private set

    /** The last computed distances from each edge of the measured area to the finder; null before the first. */
    @Volatile
    var calculatedInsets: Insets? = null
        private set

    private var areaWidth = 0
    private var areaHeight = 0
    private var previewWidth = 0
    private var previewHeight = 0
    private var previewMode = CameraPreviewMode.FILL_IN
    private var finderVerticalAlignment: FinderAlignment.Vertical = BiasFinderAlignment.Vertical(0f)
    private var finderHorizontalAlignment: FinderAlignment.Horizontal = BiasFinderAlignment.Horizontal(0f)

    fun setRequiredAspectRatiosInternal(aspectRatios: List<AspectRatio>?) {
        requiredAspectRatios = aspectRatios
    }

    fun setMeasuredWidth(width: Int) {
        areaWidth = width
    }

    fun setMeasuredHeight(height: Int) {
        areaHeight = height
    }

    fun setVerticalAlignment(alignment: FinderAlignment.Vertical) {
        finderVerticalAlignment = alignment
    }

    fun setHorizontalAlignment(alignment: FinderAlignment.Horizontal) {
        finderHorizontalAlignment = alignment
    }

    /** The camera preview's size (in the display's orientation) and mode, as the camera view reports them. */
    fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode) {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.previewMode = cameraPreviewMode
        recalculate()
    }

    /** Lays the finder out again (nothing while the area has no size) and tells [onRecalculateDelegate]. */
    fun recalculate() {
        if (areaWidth <= 0 || areaHeight <= 0) return
        val insets = calculateInsets()
        calculatedInsets = insets
        onRecalculateDelegate?.onRecalculate(insets)
    }

    // The view-space sizes over this math's preview and insets, as AdaptiveFinderCoreMath calls them.
    fun calculatePreviewFrameSize(measuredWidth: Int, measuredHeight: Int): Pair<Int, Int> =
        previewFrameSize(previewMode, previewWidth, previewHeight, measuredWidth, measuredHeight)

    fun calculateTotalPaddings(previewWidthOffset: Int, previewHeightOffset: Int): Pair<Int, Int> =
        finderTotalPaddings(finderInsets, safeAreaInsets, previewWidthOffset, previewHeightOffset)

    fun calculateTargetSize(targetAspectRatio: Double, finderHeight: Int, finderWidth: Int): Pair<Int, Int> =
        finderTargetSize(targetAspectRatio, finderHeight, finderWidth, targetMaxWidth, targetMaxHeight)

    /** The finder rectangle in the measured area's coordinates; null before the first layout. */
    fun finderRect(): Rect? = calculatedInsets?.let {
        Rect(it.left, it.top, areaWidth - it.right, areaHeight - it.bottom)
    }

    /**
     * The distance from each edge of the area to the finder. hOffset and vOffset are the letterbox bars in FIT_IN
     * mode; safe-area insets only count where they are larger than the bar.
     */
    open fun calculateInsets(): Insets {
        val (previewWidthInPx, previewHeightInPx) = previewFrameSize(previewMode, previewWidth, previewHeight, areaWidth, areaHeight)
        val vOffset = (areaHeight - previewHeightInPx) / 2
        val hOffset = (areaWidth - previewWidthInPx) / 2
        val (totalWidth, totalHeight) = finderTotalPaddings(finderInsets, safeAreaInsets, hOffset, vOffset)
        val spaceWidth = previewWidthInPx - totalWidth
        val spaceHeight = previewHeightInPx - totalHeight
        val ratios = requiredAspectRatios
        val (targetWidth, targetHeight) = if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0 && ratios.isNullOrEmpty()) {
            fixedFinderWidthInPx to fixedFinderHeightInPx
        } else {
            // With no required ratio, the finder takes the ratio of the whole space; otherwise the first ratio.
            val targetAspectRatio = if (ratios.isNullOrEmpty()) {
                if (spaceHeight > 0) spaceWidth.toDouble() / spaceHeight else 1.0
            } else {
                ratios[0].width / ratios[0].height
            }
            finderTargetSize(targetAspectRatio, spaceHeight, spaceWidth, targetMaxWidth, targetMaxHeight)
        }
        val left = finderHorizontalAlignment.align(targetWidth, spaceWidth)
        val top = finderVerticalAlignment.align(targetHeight, spaceHeight)
        return Insets.of(
            finderInsets.left + left + max(safeAreaInsets.left, hOffset),
            finderInsets.top + top + max(safeAreaInsets.top, vOffset),
            finderInsets.right + (spaceWidth - targetWidth - left) + max(safeAreaInsets.right, hOffset),
            finderInsets.bottom + (spaceHeight - targetHeight - top) + max(safeAreaInsets.bottom, vOffset)
        )
    }
}

/*
 * The finder's layout rules, shared by [FinderOverlayView] and [FinderCoreMath], each over its own state.
 */

/** (horizontal, vertical): the finder insets plus the part of the safe area the letterbox bar does not cover. */
internal fun finderTotalPaddings(finderInsets: Insets, safeAreaInsets: Insets, previewWidthOffset: Int, previewHeightOffset: Int): Pair<Int, Int> {
    val hPadding = finderInsets.left + finderInsets.right +
        max(safeAreaInsets.left - previewWidthOffset, 0) +
        max(safeAreaInsets.right - previewWidthOffset, 0)
    val vPadding = finderInsets.top + finderInsets.bottom +
        max(safeAreaInsets.top - previewHeightOffset, 0) +
        max(safeAreaInsets.bottom - previewHeightOffset, 0)
    return hPadding to vPadding
}

/**
 * (width, height) of the given ratio in the space (height before width), shrunk to the maximum sizes (<= 0: none).
 * Portrait ratios (< 1) start from the height, others from the width.
 */
internal fun finderTargetSize(targetAspectRatio: Double, finderHeight: Int, finderWidth: Int, targetMaxWidth: Int, targetMaxHeight: Int): Pair<Int, Int> {
    return if (targetAspectRatio < 1.0) {
        val maxHeight = if (targetMaxHeight > 0) targetMaxHeight else finderHeight
        var height = min(finderHeight, maxHeight)
        var width = (height * targetAspectRatio).roundToInt()
        if (width > finderWidth) {
            width = finderWidth
            height = (finderWidth / targetAspectRatio).roundToInt()
        }
        if (width > targetMaxWidth && targetMaxWidth > 0) {
            width = targetMaxWidth
            height = (width / targetAspectRatio).roundToInt()
        }
        width to height
    } else {
        val maxWidth = if (targetMaxWidth > 0) targetMaxWidth else finderWidth
        var width = min(finderWidth, maxWidth)
        var height = (width / targetAspectRatio).roundToInt()
        if (height > finderHeight) {
            height = finderHeight
            width = (finderHeight * targetAspectRatio).roundToInt()
        }
        if (height > targetMaxHeight && targetMaxHeight > 0) {
            height = targetMaxHeight
            width = (height * targetAspectRatio).roundToInt()
        }
        width to height
    }
}

/** In FIT_IN mode the preview is letterboxed inside the measured area; in any other mode it covers the area. */
internal fun previewFrameSize(previewMode: CameraPreviewMode, previewWidth: Int, previewHeight: Int, measuredWidth: Int, measuredHeight: Int): Pair<Int, Int> {
    if (previewMode == CameraPreviewMode.FIT_IN) {
        val previewRatio = if (previewWidth != 0 && previewHeight != 0) {
            previewWidth.toDouble() / previewHeight
        } else {
            // avoid dividing by zero when the preview size is unknown
            measuredWidth.toDouble() / measuredHeight
        }
        val viewRatio = measuredWidth.toDouble() / measuredHeight
        val width = if (viewRatio < previewRatio) measuredWidth else (measuredHeight * previewRatio).toInt()
        val height = if (viewRatio < previewRatio) (measuredWidth / previewRatio).toInt() else measuredHeight
        return width to height
    }
    return measuredWidth to measuredHeight
}
