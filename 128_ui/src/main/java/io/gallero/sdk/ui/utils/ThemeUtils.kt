/*
 * Reads which resource a theme attribute points to, returning 0 when the attribute is unset, and
 * recycles the TypedArray even if reading throws.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.support.annotation.AttrRes

object ThemeUtils {

    private fun resolveThemeResourceId(context: Context, @AttrRes attr: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        return try {
            array.getResourceId(0, 0)
        } finally {
            array.recycle()
        }
    }
}
