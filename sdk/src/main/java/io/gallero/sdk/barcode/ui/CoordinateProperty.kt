/*
 * Lets a FloatPropertyCompat animation read and write one entry of an element's points array. The
 * entry is chosen by index, and the name is "coordinate" followed by the index.
 */
package io.gallero.sdk.barcode.ui

import androidx.dynamicanimation.animation.FloatPropertyCompat

internal class CoordinateProperty(private val index: Int) :
    FloatPropertyCompat<BarcodePolygonsView.BarcodeElement>("coordinate$index") {

    override fun setValue(barcodeElement: BarcodePolygonsView.BarcodeElement, value: Float) {
        barcodeElement.points[index] = value
    }

    override fun getValue(barcodeElement: BarcodePolygonsView.BarcodeElement): Float {
        return barcodeElement.points[index]
    }
}
