/*
 * Scales each line's endpoints by the inherited width and height and shifts them by left and top.
 */
package io.gallero.sdk.ui

import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.view.PolygonViewHelper

class EditPolygonViewHelper : PolygonViewHelper() {

    fun scaleLines(lines: List<Line2D>): List<Line2D> {
        val mutable = mutableListOf<Line2D>()

        lines.forEach {
            // Changes the passed Line2D objects in place, e.g. x 0.5, width 200, left 10 gives
            // 110.
            it.start.x = it.start.x * width + left
            it.start.y = it.start.y * height + top
            it.end.x = it.end.x * width + left
            it.end.y = it.end.y * height + top
            mutable.add(it)
        }

        return mutable
    }

}
