package io.gallero.sdk.barcode.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * Styling hooks for the barcode AR overlay. Stroke width and corner radius take raw pixels, not
 * dp, so callers must scale by display density first: 2dp at density 3.0 is 6px. Colors are ARGB
 * ints, so an alpha of 0x00 makes the stroke or fill invisible.
 */
interface IBarcodeScannerArController {

    /**
     * Enables or disables the visibility of the AR layer overlay.
     */
    fun setArLayerEnabled(isVisible: Boolean)

    /**
     * Sets the stroke color of AR polygons rendered around barcodes.
     *
     * @param color ARGB color int for the polygon stroke.
     */
    fun setPolygonStrokeColor(@ColorInt color: Int)

    /**
     * Sets the stroke width (in pixels) of AR polygons rendered around barcodes.
     *
     * @param width Stroke width in pixels.
     */
    fun setPolygonStrokeWidth(@Px width: Int)

    /**
     * Sets the corner radius (in pixels) of AR polygons rendered around barcodes.
     *
     * @param radius Corner radius in pixels.
     */
    fun setPolygonCornerRadius(@Px radius: Int)

    /**
     * Sets the fill color of AR polygons rendered around barcodes.
     *
     * @param color ARGB color int for the polygon fill.
     */
    fun setPolygonFillColor(@ColorInt color: Int)

    /**
     * Sets a factory for creating custom views for each detected barcode item.
     *
     * @param barcodeItemViewFactory Custom view factory, or null.
     */
    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?)

    /**
     * Sets a binder for updating custom barcode item views with AR item data.
     *
     * @param binder Custom view binder, or null.
     */
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?)
}
