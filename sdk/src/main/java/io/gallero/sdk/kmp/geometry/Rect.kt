package io.gallero.sdk.kmp.geometry

/** A rectangle given by its left, top, right and bottom edges; empty by default. */
data class Rect(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
) {
    fun width(): Int = right - left

    fun height(): Int = bottom - top
}
