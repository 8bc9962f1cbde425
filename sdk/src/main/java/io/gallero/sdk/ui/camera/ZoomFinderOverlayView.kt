package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.graphics.Insets
import kotlin.math.max
import kotlin.math.roundToInt

class ZoomFinderOverlayView(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {

    private companion object {
        const val DEFAULT_HEIGHT = 100
        const val DEFAULT_ASPECT_RATIO = 6.0
    }


    private val cameraZoomDelegates = mutableSetOf<UiZoomDelegate>()

    var zoomModeEnabled = false

    private fun notifyZoomDelegates(newZoomLevel: Float) {
        cameraZoomDelegates.forEach {
            it.setUiZoomLevel(newZoomLevel)
        }
    }

    fun addCameraZoomDelegate(delegate: UiZoomDelegate) {
        cameraZoomDelegates.add(delegate)
        // A new delegate gets the current level at once instead of waiting for the next change.
        delegate.setUiZoomLevel(zoomLevel)
    }

    fun removeCameraZoomDelegate(delegate: UiZoomDelegate) {
        cameraZoomDelegates.remove(delegate)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (parent as ViewGroup).let {
            for (i in 0 until it.childCount) {
                it.getChildAt(i).let { child ->
                    if (child is UiZoomDelegate) {
                        addCameraZoomDelegate(child)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Delegates added by hand are dropped too; only siblings come back on the next attach.
        cameraZoomDelegates.clear()
    }

    var zoomLevel: Float = 1f
        set(value) {
            // Clamped to 1..10, so 0.5 becomes 1 and 12 becomes 10; the recalculation is posted to
            // the message queue instead of running inside the setter.
            field = value.coerceIn(1.0f, 10.0f)
            post { calculateFinderViewSize() }
        }

    override fun calculateInsets(): Insets {

        // Default: zero
        var top = 0
        var bottom = 0
        var right = 0
        var left = 0

        // size of the camera preview frame
        val (width, height) = calculatePreviewFrameSize()

        // this corresponds to the distance from the top / down screen to the picture
        var pictureY = (measuredHeight - height) / 2
        var pictureX = (measuredWidth - width) / 2

        // area left inside the summed insets
        val drawableAreaWidth = width - (sumInsets.left + sumInsets.right)
        val drawableAreaHeight = height - (sumInsets.top + sumInsets.bottom)

        val validHeight = fixedFinderHeightInPx.takeIf { it > 0 } ?: DEFAULT_HEIGHT
        val validYSize = height.takeIf { it > 0 } ?: DEFAULT_HEIGHT

        // Non-positive heights fall back to 100 above, so this never divides by zero; a finder 600
        // px wide and 100 px high gives 6.
        val currentRatio = fixedFinderWidthInPx / minOf(validHeight, validYSize)

        // get required aspect ratio
        val requiredRatio = requiredAspectRatiosInternal?.getOrNull(0)?.let { ratio ->
            ratio.width / ratio.height
        } ?: DEFAULT_ASPECT_RATIO

        // scaling for ZoomMode
        if (currentRatio != requiredRatio.toInt()) {
            // in positive we compare ratios and based on this values
            // we need to update Paddings
            // lets calculate theirs based on new values

            // first  we grab a handle to size
            // over which we need to fill width
            // take into account zoom level
            // calculate distance between desired ratio and current
            // based on this update Y padding
            var newY = (minOf(validHeight, validYSize).times(zoomLevel)).toInt()

            var newX = (newY * requiredRatio).toInt()
            // now we have width and height
            // we can calculate fill between them

            // the scaled finder is wider than the drawable area,
            // so it is fitted into the available width
            if (drawableAreaWidth < newX) {
                newY =  ((drawableAreaWidth/requiredRatio).roundToInt())
                newX = drawableAreaWidth
            }

            // new y delta
            val newDeltaY = (drawableAreaHeight - newY) / 2

            val newDeltaX = (drawableAreaWidth - newX) / 2
            // new y padding
            top = newDeltaY + finderInsets.top

            // The larger of safe area and preview offset is added, not their sum.
            top += max(safeAreaInsets.top, pictureY)
            bottom = newDeltaY + finderInsets.bottom
            bottom += max(safeAreaInsets.bottom, pictureY)

            left = newDeltaX + finderInsets.left
            left += max(safeAreaInsets.left, pictureX)

            right = newDeltaX + finderInsets.right
            right += max(safeAreaInsets.right, pictureX)

        }
        return Insets.of(left, top, right, bottom)
    }

    // Recalculates the finder paddings for the current zoomLevel and repaints the finder.
    override fun calculateFinderViewSize() {

        // (Re)build padding for current finder using the new size
        val totalPadding = calculateInsets()

        this.overlayTopPadding = totalPadding.top
        this.overlayBottomPadding = totalPadding.bottom
        this.overlayLeftPadding = totalPadding.left
        this.overlayRightPadding = totalPadding.right

        notifyZoomDelegates(zoomLevel)

        resizeContentViews()
        initPaintAndRect()
        invalidate()
    }
}
