package io.gallero.sdk.docdetection.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * The methods of the interface allow you to configure the style of the automatically
 * detected polygon. The polygon can also be hidden entirely.
 */
public interface IDocumentScannerViewPolygonConfiguration {

    /**
     * Sets the visibility of the polygon view.
     *
     * @param isVisible If set to false, the rectangle indicating the detected document is hidden.
     */
    public fun setPolygonViewVisible(isVisible: Boolean)

    /**
     * Defines the color of the polygon outline by RGB hex code with alpha.
     * Example `#ffff0000`
     *
     * @param color You can use android.graphics.Color
     */
    public fun setPolygonStrokeColor(@ColorInt color: Int)

    /**
     * Defines the color of the polygon outline by RGB hex code with alpha, if a page is detected.
     * Example `#ff00ff00`
     *
     * @param color You can use android.graphics.Color
     */
    public fun setPolygonStrokeColorOK(@ColorInt color: Int)

    /**
     * Defines the width of the polygon outline in pixels.
     *
     * @param width The outline width in pixels.
     */
    public fun setPolygonStrokeWidth(@Px width: Int)

    /**
     * Sets the polygon corner radius in pixels to display.
     *
     * @param radius defines in pixels the desired corner radius of the polygon to display on the screen.
     */
    public fun setPolygonCornerRadius(@Px radius: Int)

    /**
     * Defines the inner color of the polygon.
     *
     * @param color The inner color of the detected polygon.
     */
    public fun setPolygonFillColor(@ColorInt color: Int)

    /**
     * Defines the inner color of the polygon, if a page is detected.
     * Example `#5300ff00`
     *
     * @param color The inner color of the detected polygon.
     */
    public fun setPolygonFillColorOK(@ColorInt color: Int)

    /**
     * Defines the auto snap progress color.
     *
     * @param color The auto snap progress color of the polygon.
     */
    public fun setPolygonAutoSnappingProgressStrokeColor(@ColorInt color: Int)

    /**
     * Defines the auto snap progress stroke width.
     *
     * @param width The stroke width in pixels.
     */
    public fun setPolygonAutoSnappingProgressStrokeWidth(@Px width: Int)

    /**
     * Enables or disables the auto snap progress in the polygon view.
     */
    public fun setPolygonAutoSnapProgressEnabled(enabled: Boolean)

    /**
     * Defines draw of page color shadows.
     *
     * @param enabled To enable or disable shadows.
     */
    public fun setPolygonDrawShadows(enabled: Boolean)
}
