@file:JvmName("PolygonHelperKt")

package io.gallero.sdk.util

import android.graphics.PointF
import kotlin.math.sqrt

/**
 * Converts a flat list of coordinates into a list of PointF.
 *
 * **Note:** The receiver list must have an even size.
 *
 * @return The list of points.
 */
fun List<Double>.coordinatesToPoints(): List<PointF> {
  val points = mutableListOf<PointF>()
  // An odd size makes this[ix + 1] throw IndexOutOfBoundsException, and an empty list gives an
  // empty result. [0.1, 0.2, 0.3, 0.4] becomes (0.1,0.2), (0.3,0.4).
  for (ix in 0 until size step 2) {
    points.add(PointF(this[ix].toFloat(), this[ix + 1].toFloat()))
  }
  return points
}

/**
 * Checks whether the points are equal to [PolygonHelper.getFullPolygon] or
 * [PolygonHelper.getFullPolygonCcw] (order-wise).
 */
fun List<PointF>.isDefault(): Boolean {
  // Comparison is exact, and only the two orders starting at (0,0) match. Use
  // isSimilarWithThreshold for tolerance.
  val fullPolyPoints = PolygonHelper.getFullPolygon()
  val fullPolyPointsCcw = PolygonHelper.getFullPolygonCcw()

  val defaultBounds = this.size == 4 &&
      arePointsEqual(this[0], fullPolyPoints[0]) &&
      arePointsEqual(this[1], fullPolyPoints[1]) &&
      arePointsEqual(this[2], fullPolyPoints[2]) &&
      arePointsEqual(this[3], fullPolyPoints[3])

  val defaultBoundsCcw = this.size == 4 &&
      arePointsEqual(this[0], fullPolyPointsCcw[0]) &&
      arePointsEqual(this[1], fullPolyPointsCcw[1]) &&
      arePointsEqual(this[2], fullPolyPointsCcw[2]) &&
      arePointsEqual(this[3], fullPolyPointsCcw[3])

  return defaultBounds || defaultBoundsCcw
}

/**
 * Primitive Float ==, so -0f equals 0f and NaN never equals anything.
 */
private fun arePointsEqual(p1: PointF, p2: PointF): Boolean =
  p1.x == p2.x && p1.y == p2.y

/**
 * Converts a List of points (PointF) to a flat list of coordinates.
 *
 * @return The flat list of coordinates.
 */
fun List<PointF>.pointsToCoordinates(): List<Double> {
  // Widening to Double does not restore precision lost in coordinatesToPoints.
  val array = mutableListOf<Double>()
  for (point in this) {
    array.add(point.x.toDouble())
    array.add(point.y.toDouble())
  }
  return array
}

/**
 * a check whether two polygons are similar enough (in their x and y coordinates)
 * @param epsilon maximum distance between two points (default is 0.005)
 */
fun List<PointF>.isSimilarWithThreshold(polygon: List<PointF>, epsilon: Float = 0.005f): Boolean {
  // Points are paired by index, so the same shape listed from another starting corner is not
  // similar. Two empty lists count as similar.
  return this.size == polygon.size && this.zip(polygon).all { (first, second) ->
    val dx = (first.x - second.x)
    val dy = (first.y - second.y)
    sqrt(dy * dy + dx * dx) <= epsilon
  }
}
