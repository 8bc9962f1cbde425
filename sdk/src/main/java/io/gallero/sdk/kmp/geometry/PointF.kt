package io.gallero.sdk.kmp.geometry

/** Represents a 2D point. */
data class PointF(
    val x: Float,
    val y: Float
) {

}
