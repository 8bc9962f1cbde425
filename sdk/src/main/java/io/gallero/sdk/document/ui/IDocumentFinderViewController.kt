/*
 * Declares the setters a document scanner view exposes for its finder: turning it on or off,
 * adding views above, below and inside it, overlay and stroke look, required aspect ratios,
 * padding, insets and the auto-snapping progress stroke.
 */
package io.gallero.sdk.document.ui

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import io.gallero.sdk.geometry.AspectRatio

/**
 * The document scanner view's finder: its visibility, placeholders, look and aspect ratios.
 */
interface IDocumentFinderViewController {

    fun setFinderEnabled(enabled: Boolean)

    fun addTopPlaceholder(view: View)

    fun addBottomPlaceholder(view: View)

    fun addFinderPlaceholder(view: View)

    fun setOverlayColor(@ColorInt overlayColor: Int)

    fun setStrokeColor(@ColorInt strokeColor: Int)

    fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>)

    fun setStrokeWidth(@Px strokeWidth: Int)

    fun setFinderMinPadding(@Px padding: Int)

    /**
     * Each side is nullable, so a caller can pass null for any side; what null means is up to the
     * implementation.
     */
    fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?)

    fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?)

    fun setAutoSnappingProgressStrokeColor(@ColorInt color: Int)

    fun setAutoSnappingProgressStrokeWidth(@Px width: Int)

    fun setAutoSnapProgressEnabled(enabled: Boolean)
}
