package io.gallero.sdk.ui.camera

import kotlin.math.roundToInt

/**
 * Where [FinderCoreMath] places the finder in the free space left around it, on each axis.
 */
interface FinderAlignment {
    fun interface Vertical {
        /** The offset from the top for a finder of [size] in [space]. */
        fun align(size: Int, space: Int): Int
    }

    fun interface Horizontal {
        /** The offset from the left (absolute: the layout direction is resolved by the caller). */
        fun align(size: Int, space: Int): Int
    }
}

/**
 * Alignments by a bias from -1 (top or left) through 0 (centre) to 1 (bottom or right).
 */
object BiasFinderAlignment {
    data class Vertical(val bias: Float) : FinderAlignment.Vertical {
        override fun align(size: Int, space: Int): Int = ((space - size) / 2f * (1 + bias)).roundToInt()
    }

    data class Horizontal(val bias: Float) : FinderAlignment.Horizontal {
        override fun align(size: Int, space: Int): Int = ((space - size) / 2f * (1 + bias)).roundToInt()
    }
}
