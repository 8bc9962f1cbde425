package io.gallero.sdk.docdetection.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * Styling for the detection polygon overlay. The "OK" setters style a successful detection, and
 * their plain counterparts style a failed one. Width and radius values are in pixels, not dp.
 */
interface IPolygonViewController {

    /**
     * False hides the overlay. DocumentScannerView maps this to GONE, so the hidden overlay takes
     * no layout space.
     */
    fun setPolygonViewVisible(isVisible: Boolean)

    /**
     * Set the color of the detection polygon for a failed detection.
     */
    fun setPolygonStrokeColor(@ColorInt color: Int)

    /**
     * Set the custom color of the detection polygon for a successful detection.
     */
    fun setPolygonStrokeColorOK(@ColorInt color: Int)

    /**
     * Sets the width with which the polygon is drawn
     * @param width The size of the stroke in pixel
     */
    fun setPolygonStrokeWidth(@Px width: Int)

    /**
     * Sets the corner radius of the polygon.
     * @param radius The radius of the corners in pixel
     */
    fun setPolygonCornerRadius(@Px radius: Int)

    /**
     * Sets the fill color of the polygon.
     */
    fun setPolygonFillColor(@ColorInt color: Int)

    /**
     * Sets the fill color of the polygon for a successful detection.
     */
    fun setPolygonFillColorOK(@ColorInt color: Int)

    /**
     * Set the color of the progress bar on the detection polygon
     */
    fun setPolygonAutoSnappingProgressStrokeColor(@ColorInt color: Int)

    /**
     * Sets the width with which the polygon's progress bar is drawn.
     * @param width The size of the stroke in pixel.
     */
    fun setPolygonAutoSnappingProgressStrokeWidth(@Px width: Int)

    /**
     * Show or hide the progress bar while taking photo.
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean)

    /**
     * Set if the detected polygon will display the shadows.
     */
    fun setPolygonDrawShadows(enabled: Boolean)
}
