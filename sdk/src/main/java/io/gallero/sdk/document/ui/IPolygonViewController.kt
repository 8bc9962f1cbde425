/*
 * Declares setters for the look of the polygon overlay. Colour arguments are packed ARGB ints
 * (@ColorInt), and widths and radii are in pixels (@Px). Stroke and fill colours each come in a
 * plain and an OK variant.
 */
package io.gallero.sdk.document.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px

interface IPolygonViewController {
    fun setPolygonViewVisible(isVisible: Boolean)

    fun setPolygonStrokeColor(@ColorInt color: Int)

    fun setPolygonStrokeColorOK(@ColorInt color: Int)

    fun setPolygonStrokeWidth(@Px width: Int)

    fun setPolygonCornerRadius(@Px radius: Int)

    fun setPolygonFillColor(@ColorInt color: Int)

    fun setPolygonFillColorOK(@ColorInt color: Int)

    fun setPolygonAutoSnappingProgressStrokeColor(@ColorInt color: Int)

    fun setPolygonAutoSnappingProgressStrokeWidth(@Px width: Int)

    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean)

    fun setPolygonDrawShadows(enabled: Boolean)
}
