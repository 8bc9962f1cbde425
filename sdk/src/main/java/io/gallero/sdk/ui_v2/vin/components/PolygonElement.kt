package io.gallero.sdk.ui_v2.vin.components

import android.graphics.PointF
import androidx.compose.ui.graphics.Color

/**
 * How the VIN word box overlay (`GalleroVinWordboxOverlay`) draws its polygons; written from that caller, fields
 * in the order of the barcode overlay's `BarcodePolygonStyle`.
 */
data class PolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val shouldDrawShadows: Boolean,
)

/**
 * The word boxes the overlay shows: [polygons] in frame-relative corner points, [points] the same polygons as the
 * overlay's drawing coordinates (four x,y pairs each), read by its animator.
 */
class PolygonElement(var polygonStyle: PolygonStyle) {
    @Volatile
    var polygons: List<List<PointF>> = emptyList()

    @Volatile
    var points: List<FloatArray> = emptyList()

    @Volatile
    var shouldDrawPolygon: Boolean = false

    fun resetPoints() {
        points = emptyList()
    }
}
