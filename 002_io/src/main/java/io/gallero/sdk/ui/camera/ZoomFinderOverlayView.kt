/*
 * Sizes a finder window inside the measured view and zooms the whole overlay by scaling it.
 * setInitialFinderViewSize works out the largest zoom that still fits, stores it in maxZoomLevel,
 * then reapplies the last requested zoom so that a value set before layout is clamped once the
 * limit is known. Sibling views that implement UiZoomDelegate are gathered on attach, and each
 * receives every zoom level that is applied.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import io.gallero.sdk.camera.CameraPreviewMode

class ZoomFinderOverlayView(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {

    private val zoomDelegates = mutableSetOf<UiZoomDelegate>()
    private var maxZoomLevel = 1f
    /**
     * Holds the unclamped request so it can be applied again when maxZoomLevel changes.
     */
    private var requestedZoom = 1f
    var zoomLevel = 1f
        set(value) {
            requestedZoom = value
            // Clamps to the range 1 to maxZoomLevel; with maxZoomLevel 2.5, setting 4 applies 2.5
            // while requestedZoom stays 4.
            value.coerceIn(1f, maxZoomLevel).let {
                scaleX = it
                scaleY = it
                zoomDelegates.forEach { delegate -> delegate.setUiZoomLevel(it) }
                field = it
            }
        }

    fun addCameraZoomDelegate(delegate: UiZoomDelegate) {
        zoomDelegates.add(delegate)
        // Brings a new delegate up to the current level straight away.
        delegate.setUiZoomLevel(zoomLevel)
    }

    fun removeCameraZoomDelegate(delegate: UiZoomDelegate) {
        zoomDelegates.remove(delegate)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as ViewGroup).let {
            // Only direct children of the parent are scanned.
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                (child as? UiZoomDelegate)?.let {
                    addCameraZoomDelegate(it)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        zoomDelegates.clear()
    }

    override fun setInitialFinderViewSize() {
        // FIT_IN limits the area to the preview's letterboxed rectangle; a 1000x1000 view with a
        // 4:3 preview has viewAspect 1 < 1.333, giving 1000x750.
        val (pWidth, pHeight) = if (initialPreviewMode == CameraPreviewMode.FIT_IN) {
            val pAspect =
                if (initialPreviewWidth != 0 && initialPreviewHeight != 0) initialPreviewWidth.toDouble() / initialPreviewHeight
                else measuredWidth.toDouble() / measuredHeight
            val viewAspect = measuredWidth.toDouble() / measuredHeight
            when {
                viewAspect < pAspect -> measuredWidth to (measuredWidth / pAspect).toInt()
                else -> (measuredHeight * pAspect).toInt() to measuredHeight
            }
        } else {
            measuredWidth to measuredHeight
        }
        val curFinderWidth = pWidth - (minFinderPadding * 2)
        val curFinderHeight = pHeight - (minFinderPadding * 2)
        // Only the first required ratio is used; with none, the ratio is 6.
        val ratio = requiredAspectRatiosInternal?.firstOrNull().let {
            it?.let { it1 ->
                it1.width.toDouble() / it1.height
            }
        } ?: DEFAULT_ASPECT_RATIO
        // A negative fixed height counts as unset, so 100 dp converted to pixels is used instead.
        val fixedHeightInPx = if (fixedFinderHeightInPx < 0) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT, resources.displayMetrics
        ).toInt() else fixedFinderHeightInPx
        val fullFinderWidth = fixedHeightInPx * ratio
        var curRealFinderWidth = fullFinderWidth
        // in this case use full width of finder
        if(curRealFinderWidth > curFinderWidth) {
            curRealFinderWidth = curFinderWidth.toDouble()
        }
        // Height shrinks by the same factor as width, which keeps the ratio.
        val curRealFinderHeight = curRealFinderWidth / fullFinderWidth * fixedHeightInPx
        // With curFinderWidth 900 and a finder width of 600, width allows 1.5; with
        // curFinderHeight 700 and a finder height of 300, height allows 2, so the maximum is 1.5.
        val maxZoomByWidth =
            (curFinderWidth / curRealFinderWidth.toFloat()).coerceIn(1f, MAX_ZOOM)
        // integer division: only whole multiples of the finder height count
        val maxZoomByHeight =
            (curFinderHeight / fixedHeightInPx).toFloat().coerceIn(1f, maxZoomByWidth)
        maxZoomLevel = maxZoomByHeight
        // Calling the setter clamps the pending request and notifies the delegates.
        zoomLevel = requestedZoom
        // The padding centres the finder in the full measured view, not in the preview rectangle.
        val paddingY = (measuredHeight - curRealFinderHeight.toInt()) / 2
        val paddingX = (measuredWidth - curRealFinderWidth.toInt()) / 2
        setPadding(paddingX, paddingY, paddingX, paddingY)
        this.adjustDescriptionPosition(paddingY)
        invalidate()
    }

    private companion object {
        const val MAX_ZOOM = 10f
        const val DEFAULT_HEIGHT = 100f
        const val DEFAULT_ASPECT_RATIO = 6.0
    }
}
