package io.gallero.sdk.barcode.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * Controls the overlay that draws a polygon and a text label over each detected barcode. In
 * BarcodeScannerView, setEnabled switches both visibility and polygon processing, and processing
 * starts off. Colors are packed ARGB ints, and sizes are in pixels. The derived fill keeps the
 * stroke's RGB at 20% of its alpha, truncated: alpha 255 gives 51. Passing null to the factory,
 * binder or delegate setters is accepted and is forwarded to BarcodePolygonsView unchanged.
 */
interface IBarcodeScannerSelectionOverlayController {

    /**
     * Sets the visibility of the polygon overlay based on the 'isVisible' parameter.
     * @param isVisible True to show the polygon overlay. False to hide it.
     */
    fun setEnabled(isVisible: Boolean)


    /**
     * Sets the stroke width of the polygon overlay.
     * @param width The width of the stroke in pixels.
     */
    fun setPolygonStrokeWidth(@Px width: Int)

    /**
     * Sets the corner radius of the polygon overlay.
     * @param radius The radius of the corners in pixels.
     */
    fun setPolygonCornerRadius(@Px radius: Int)

    /**
     * Sets the color of the polygon stroke and fill. The fill color is automatically calculated
     * based on the provided color's alpha (opacity).
     * @param color The color to be used for the polygon stroke and fill.
     */
    fun setPolygonColor(@ColorInt color: Int)

    /**
     * Sets the color of the polygon stroke when the polygon is highlighted. The fill color is
     * automatically calculated based on the provided color's alpha (opacity).
     * @param color The color to be used for the highlighted polygon stroke and fill.
     */
    fun setPolygonHighlightedColor(@ColorInt color: Int)

    /**
     * Sets the color of the text inside the barcode data overlay.
     * @param color The color to be used for the text.
     */
    fun setTextColor(@ColorInt color: Int)

    /**
     * Sets the format of the text inside the barcode data overlay.
     * @param format The format to be used for the text.
     */
    fun setTextFormat(format: BarcodeOverlayTextFormat)

    /**
     * Sets the color of the text inside the barcode data overlay when the barcode is highlighted.
     * @param color The color to be used for the highlighted text.
     */
    fun setTextHighlightedColor(@ColorInt color: Int)

    /**
     * Sets the color of the box surrounding the barcodes data overlay.
     * @param color The color to be used for the box.
     */
    fun setTextContainerColor(@ColorInt color: Int)

    /**
     * Sets the color of the box surrounding the barcode data overlay when the barcode is highlighted.
     * @param color The color to be used for the highlighted box.
     */
    fun setTextContainerHighlightedColor(@ColorInt color: Int)

    /**
     * Sets a factory that creates the views to be displayed for each barcode item in the overlay.
     *
     * This can be used to provide custom views for each barcode item.
     *
     * @param barcodeItemViewFactory A factory that creates the views to be displayed for each barcode item.
     */
    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?)

    /**
     * Sets a binder that updates the views to be displayed for each barcode item in the overlay.
     *
     * This can be used to provide custom updates for each barcode item.
     *
     * @param binder A binder that updates the views to be displayed for each barcode item.
     */
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?)


    /**
     * Sets the delegate used for highlighting barcodes in the overlay.
     *
     * @param delegate The delegate used for highlighting barcodes.
     */
    fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?)

}
