package io.gallero.sdk.barcode.ui

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import io.gallero.sdk.ui.camera.FinderAspectRatio

interface IFinderViewController {
    /**
     * Adds a view above the finder area.
     *
     * @param view The view to add to the controller's internal layout.
     */
    public fun addTopPlaceholder(view: View)

    /**
     * Adds a view below the finder area.
     *
     * @param view The view to add to the controller's internal layout.
     */
    public fun addBottomPlaceholder(view: View)

    /**
     * Adds a view inside the finder area.
     *
     * @param view The view to add to the controller's internal layout.
     */
    public fun addFinderPlaceholder(view: View)

    /**
     * Sets the color used for drawing the overlay.
     *
     * @param overlayColor The color int representing the overlay.
     */
    public fun setOverlayColor(@ColorInt overlayColor: Int)

    /**
     * Sets the color used for drawing the border stroke.
     *
     * @param strokeColor The color int representing the stroke.
     */
    public fun setStrokeColor(@ColorInt strokeColor: Int)

    /**
     * Sets the allowed aspect ratios of the finder.
     *
     * @param requiredAspectRatios List of [FinderAspectRatio] values.
     * @see FinderAspectRatio
     */
    public fun setRequiredAspectRatios(requiredAspectRatios : List<FinderAspectRatio>)

    /**
     * Sets the new border stroke width of the finder view
     */
    public fun setStrokeWidth(@Px strokeWidth: Int)
}
