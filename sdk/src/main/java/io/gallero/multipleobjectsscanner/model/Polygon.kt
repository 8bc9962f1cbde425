package io.gallero.multipleobjectsscanner.model

import android.graphics.PointF

/**
 * One detected object: its four corners, clockwise from the top left, as fractions of the frame's sides.
 */
class Polygon(val polygonF: List<PointF>)
