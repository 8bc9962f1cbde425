package io.gallero.sdk.ui

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * An animatable property of a single polygon coordinate of a [PolygonView].
 *
 * The setValue method sets the value of the coordinate at the specified index, and the getValue method
 * retrieves the value of the coordinate at the specified index.
 *
 * @param coordinateIndex The index of the coordinate to animate in the polygon view's coordinate array.
 */
class PolygonCoordinateProperty(val coordinateIndex: Int) : FloatPropertyCompat<PolygonView>("coordinate${coordinateIndex}") {
    override fun setValue(polygonView: PolygonView, value: Float) {
        // The index addresses the flat initialPoints array directly and must lie within it.
        // Nothing here redraws the view.
        polygonView.initialPoints[coordinateIndex] = value
    }

    override fun getValue(polygonView: PolygonView): Float {
        return polygonView.initialPoints[coordinateIndex]
    }
}
