package io.gallero.sdk.ui_v2.document.components.camera

import android.graphics.PointF
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * How the document polygon overlay (`GalleroPolygonArOverlay`, `ProgressPolygonAnimation`) draws the polygon;
 * written from those callers (`defaultPolyStyle` names the first six fields and passes [drawPolygon] seventh).
 */
data class PolygonStyle(
    val shouldShowPoly: Boolean,
    val shouldShowFill: Boolean,
    val fillPaintAlpha: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val drawPolygon: Boolean,
    val cornerRadius: Float = 0f,
)

/**
 * The polygon the overlay shows (written from its callers): [polygon] in frame-relative corners, [points] its four
 * x,y pairs in the overlay's coordinates as drawn (moved by [animators], one spring per coordinate, towards
 * [animationPoints]).
 */
class PolygonElement(var style: PolygonStyle) {
    @Volatile
    var polygon: List<PointF> = emptyList()
    val points = FloatArray(8)
    val animationPoints = FloatArray(8)
    var animators: List<SpringAnimation> = emptyList()

    @Volatile
    var shouldDrawPolygon = false
    var shouldHighlight = false
    var okStyle: PolygonStyle = style
    var notOkStyle: PolygonStyle = style

    fun resetPoints() = points.fill(0f)
}

/** Animates one coordinate of [PolygonElement.points] (as the barcode overlay's `PolyPointWrapper`). */
internal class PolyPointWrapper(private val coordinate: Int) : FloatPropertyCompat<PolygonElement>("coordinate$coordinate") {
    override fun getValue(element: PolygonElement): Float = element.points[coordinate]

    override fun setValue(element: PolygonElement, value: Float) {
        element.points[coordinate] = value
    }
}

/** What the polygon overlay lets an extension add (its calls): set-up, the polygon as it moves, and drawing on top. */
interface PolygonOverlayExtension {
    @Composable
    fun Init() {
    }

    fun updatePolygon(points: FloatArray) {}

    fun drawPolygon(polygon: List<PointF>, status: DocumentDetectionStatus, scaleX: Float, scaleY: Float) {}

    fun DrawScope.DrawTop(path: Path, width: Int, height: Int) {}
}

/** An extension that follows auto-snapping (`ProgressPolygonAnimation`). */
interface AutoSnapPolygonExtension {
    fun ignoreNewDetections(): Boolean

    fun initAppearance()
}

/**
 * The overlay points of [polygon] (see [PolygonViewHelper.polygonToPoints]) into [points], scaled by [scaleX]/[scaleY]
 * when [applyScale]; a scale of 0 (no finder known) leaves them as mapped.
 */
internal fun PolygonViewHelper.scaledPolygon(polygon: List<PointF>, scaleX: Float, scaleY: Float, points: FloatArray, applyScale: Boolean) {
    polygonToPoints(polygon, points)
    if (!applyScale || scaleX <= 0f || scaleY <= 0f) return
    for (i in points.indices) points[i] *= if (i % 2 == 0) scaleX else scaleY
}
