/*
 * Turns a PointF into text using the point's own toString().
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

internal object ReviewOnePageViewDataPointText : (PointF) -> CharSequence {
    override fun invoke(it: PointF) = it.toString()
}
