package io.gallero.sdk.ui

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import io.gallero.sdk.geometry.AspectRatio

/**
 * Controls a camera view's finder: its placeholders, colours, aspect ratios and insets.
 */
interface IFinderViewController {
    fun addTopPlaceholder(view: View)

    fun addBottomPlaceholder(view: View)

    fun addFinderPlaceholder(view: View)

    fun setOverlayColor(@ColorInt overlayColor: Int)

    fun setStrokeColor(@ColorInt strokeColor: Int)

    fun setRequiredAspectRatios(requiredAspectRatios: MutableList<AspectRatio>)

    fun setStrokeWidth(@Px strokeWidth: Int)

    fun setFinderMinPadding(@Px padding: Int)

    /** Null leaves that side as it is. */
    fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)

    /** Null leaves that side as it is. */
    fun setSafeAreaInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)
}
