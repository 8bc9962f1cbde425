/*
 * Exposes one entry of a BarcodeElement's points array as an animatable float, so a
 * SpringAnimation writes that coordinate directly.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * Indexes 0 to 7 cover the default eight-entry array.
 */
internal class PolyPointWrapper<T>(private val coordinate: Int) :
    FloatPropertyCompat<BarcodeElement<T>>("coordinate${coordinate}") {
    override fun getValue(barcodeElement: BarcodeElement<T>): Float =
        barcodeElement.points[coordinate]

    override fun setValue(barcodeElement: BarcodeElement<T>, value: Float) {
        barcodeElement.points[coordinate] = value
    }
}
