/*
 * A second PointF-to-text function, also returning the point's toString().
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

internal object ReviewOnePageViewNavListenerPointText : (PointF) -> CharSequence {
    override fun invoke(it: PointF) = it.toString()
}
