/*
 * Maps normalized line segments into this helper's pixel area.
 */
package io.gallero.sdk.ui

import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.view.PolygonViewHelper

class EditPolygonViewHelper : PolygonViewHelper() {

    fun scaleLines(lines: List<LineSegmentFloat>): List<LineSegmentFloat> {
        val scaledLines = mutableListOf<LineSegmentFloat>()
        lines.forEach { lsf ->
            lsf.start.x = width * lsf.start.x + left
            lsf.start.y = height * lsf.start.y + top
            lsf.end.x = width * lsf.end.x + left
            lsf.end.y = height * lsf.end.y + top
            scaledLines.add(lsf)
        }
        return scaledLines
    }

}
