/*
 * Declares the setters for the detected document's polygon: whether it shows, its stroke and fill
 * colors with separate OK variants, stroke width, corner radius, shadows and an auto-snapping
 * progress stroke.
 */
package io.gallero.sdk.document.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * How the document scanner view draws the detected document's polygon.
 */
interface IDocumentScannerPolygonViewController {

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
