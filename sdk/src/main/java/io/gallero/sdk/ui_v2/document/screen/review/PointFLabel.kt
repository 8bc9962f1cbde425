/*
 * Turns a PointF into display text using the point's own toString result.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

private object PointFLabel : (PointF) -> CharSequence {
    override fun invoke(point: PointF): CharSequence {
        return point.toString()
    }
}
