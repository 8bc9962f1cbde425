package io.gallero.sdk.kmp.geometry

/** Represents a 2D point with integer coordinates. */
data class Point(
    val x: Int,
    val y: Int
)
