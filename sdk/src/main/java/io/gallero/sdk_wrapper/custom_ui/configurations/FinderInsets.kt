/*
 * Describes the insets of the finder's scan area from each edge as whole numbers, each defaulting
 * to 24. The one-argument constructor applies a single value to all four sides.
 */
package io.gallero.sdk_wrapper.custom_ui.configurations

import androidx.annotation.Keep

@Keep
data class FinderInsets(
    /**
     * Defines the left scan area inset definitions.
     */
    val left: Int = DEFAULT_INSET,
    /**
     * Defines the right scan area inset definitions.
     */
    val right: Int = DEFAULT_INSET,
    /**
     * Defines the top scan area inset definitions.
     */
    val top: Int = DEFAULT_INSET,
    /**
     * Defines the bottom scan area inset definitions.
     */
    val bottom: Int = DEFAULT_INSET
) {
    /**
     * Defines scan area frame inset definitions.
     */
    constructor(all: Int) : this(all, all, all, all)

    companion object {
        const val DEFAULT_INSET = 24
    }
}
