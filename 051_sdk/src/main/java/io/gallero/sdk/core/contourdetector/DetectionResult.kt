/*
 * Immutable value carrying one contour detection outcome, returned (or null) by each
 * ContourDetector detect overload.
 */
package io.gallero.sdk.core.contourdetector

import android.graphics.Point
import android.graphics.PointF

/**
 * The polygon comes both as integer and float points; equality compares all six fields.
 */
data class DetectionResult(
        val status: DetectionStatus,
        val polygon: List<Point>,
        val polygonF: List<PointF>,
        val detectionScore: Double,
        val horizontalLines: List<Line2D>,
        val verticalLines: List<Line2D>
)
