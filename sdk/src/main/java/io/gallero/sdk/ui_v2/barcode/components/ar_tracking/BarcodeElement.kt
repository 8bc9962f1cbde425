/*
 * Holds tracking state for one barcode: item, style, optional payload of type T, drawing flags,
 * and corner coordinates that spring animations update in place.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.getTextWithExtension

class BarcodeElement<T>(
    var barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle
) {
    /**
     * Four x,y corner pairs forming the unit square; a new array per call keeps points and
     * animationPoints separate.
     */
    private fun getDefaultArray() =
        floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    var data: T? = null
    var shouldHighlight = false
    var shouldDrawPolygon = false
    var polygon = listOf<PointF>()
    var points = getDefaultArray()
    var animationPoints = getDefaultArray()
    var animators = listOf<SpringAnimation>()

    override fun hashCode(): Int =
        "${barcodeItem.getTextWithExtension()}_${barcodeItem.format.name}".hashCode()

    override fun toString(): String = "${barcodeItem.getTextWithExtension()}_${barcodeItem.format.name}"
}
