/*
 * Holds the tracking state of one detected barcode: its item, an optional payload, highlight and
 * draw flags, polygon corners, two corner arrays and spring animators. The hash and text form are
 * both built by joining the item's text with extension and its format name with an underscore.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.entity.BarcodeItem

class BarcodeElement<T>(val barcodeItem: BarcodeItem, var polygonStyle: BarcodePolygonStyle) {
    var data: T? = null
    var shouldHighlight = false
    var shouldDrawPolygon = false
    var polygon: List<PointF> = emptyList()
    var points: FloatArray = getDefaultArray()
    var animationPoints: FloatArray = getDefaultArray()
    var animators: List<SpringAnimation> = emptyList()

    /**
     * Returns eight floats as four x,y pairs, the corners of a unit square going clockwise from
     * top left. Each call builds a new array, so points and animationPoints never share one.
     */
    private fun getDefaultArray(): FloatArray {
        return floatArrayOf(
            0f, 0f,  //top left
            1f, 0f,  //top right
            1f, 1f,  //bottom right
            0f, 1f   //bottom left
        )
    }

    override fun hashCode(): Int {
        return (barcodeItem.textWithExtension + "_" + barcodeItem.barcodeFormat.name).hashCode()
    }

    override fun toString(): String {
        return barcodeItem.textWithExtension + "_" + barcodeItem.barcodeFormat.name

    }
}
