/*
 * Resolves a theme attribute to the resource id it references, or 0 when it is unset.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.support.annotation.AttrRes

inline fun Context.getResourceId(@AttrRes resId: Int): Int {
    val values = obtainStyledAttributes(intArrayOf(resId))
    try {
        return values.getResourceId(0, 0)
    } finally {
        values.recycle()
    }
}
