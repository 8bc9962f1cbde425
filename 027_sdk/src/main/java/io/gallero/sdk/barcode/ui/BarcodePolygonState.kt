/*
 * Holds the drawing state for one barcode polygon overlay: the item, its style, a path, four
 * paints, a highlight flag, an optional attached view, and unit-square corner points.
 */
package io.gallero.sdk.barcode.ui

import android.graphics.Paint
import android.graphics.Path
import android.view.View

import io.gallero.sdk.barcode.BarcodeItem

internal class BarcodePolygonState(
    val barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonsStaticView.BarcodePolygonStyle
) {
    var highlighted = false

    val path = Path()

    /**
     * contains the View, associated with given element
     */
    var view: View? = null

    /**
     * Eight floats as x,y pairs give four corners in the order (0,0), (1,0), (1,1), (0,1).
     */
    val unitSquarePoints = floatArrayOf(
        0f, 0f,
        1f, 0f,
        1f, 1f,
        0f, 1f
    )

    val fillPaint = Paint()

    val strokePaint = Paint()

    val cornerPaint = Paint()

    val backgroundPaint = Paint()
}
