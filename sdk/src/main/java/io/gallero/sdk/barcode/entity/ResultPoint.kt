package io.gallero.sdk.barcode.entity

import kotlin.math.hypot

/** A point of a barcode's outline or a frame, in frame pixels; [distance] is the straight-line distance of two. */
data class ResultPoint(val x: Float, val y: Float) {
    companion object {
        @JvmStatic
        fun distance(a: ResultPoint, b: ResultPoint): Float = hypot(a.x - b.x, a.y - b.y)
    }
}
