package io.gallero.sdk.ui.utils

import android.content.Context
import androidx.annotation.AttrRes

/**
 * Retrieve resource id declared in theme by attribute resource id
 *
 * @param resId a AttrRes id for a theme
 * @return a resource id
 */
inline fun Context.getResourceId(@AttrRes resId: Int): Int {
    // Only one attribute is requested, so it sits at index 0; 0 is returned when the theme does
    // not define it.
    val values = obtainStyledAttributes(intArrayOf(resId))
    try {
        return values.getResourceId(0, 0)
    } finally {
        // Recycled in finally so the TypedArray is released even if the lookup throws.
        values.recycle()
    }
}
