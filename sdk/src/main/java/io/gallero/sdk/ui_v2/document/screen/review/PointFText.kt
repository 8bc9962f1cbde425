/*
 * Converts a PointF to a CharSequence by returning its toString text.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

private object PointFText : (PointF) -> CharSequence {
    override fun invoke(point: PointF): CharSequence {
        return point.toString()
    }
}
