/*
 * Context helpers that turn theme attributes into resource ids and colors, and convert between dp
 * and pixels.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.TypedArray
import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.getResourceId(@AttrRes resId: Int): Int {
    val typedArray: TypedArray = obtainStyledAttributes(intArrayOf(resId))
    // Returns 0 when the theme does not define the attribute. The array is recycled in finally
    // even if the lookup throws.
    return try {
        typedArray.getResourceId(0, 0)
    } finally {
        typedArray.recycle()
    }
}

/**
 * Resolves colorAttr through the theme first, so it expects an attribute id, not a color resource
 * id.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.getCompatColor(colorAttr: Int): Int =
    ContextCompat.getColor(this, getResourceId(colorAttr))

@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.dpToPx(dp: Int): Int {
    // applyDimension multiplies by displayMetrics.density, so 8 dp at density 2.0 gives 16 px, and
    // the result is rounded to the nearest pixel.
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)).roundToInt()
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.pxToDp(px: Int): Int {
    val displayMetrics = resources.displayMetrics
    // Divides by xdpi / 160; for example, at xdpi 320, 100 px becomes 100 / 2.0 = 50 dp, then
    // rounded.
    return (px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}
