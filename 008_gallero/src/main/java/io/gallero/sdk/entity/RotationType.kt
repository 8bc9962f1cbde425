package io.gallero.sdk.entity

/**
 * ROTATION_360 is a marker for a completed turn.
 * Rotating clockwise from ROTATION_360 continues with ROTATION_90.
 * ```
 *  Clockwise mapping:
 *  0 -> 90 -> 180 -> 270 -> 360 -> 90 -> ...
 * ```
 */
enum class RotationType(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270),
    ROTATION_360(360);

    companion object {
        @JvmStatic
        fun rotateClockwise(type: RotationType) = when (type) {
            // Both the start and a full turn go to 90, so clockwise rotation never returns to
            // ROTATION_0.
            ROTATION_0, ROTATION_360 -> ROTATION_90
            ROTATION_90 -> ROTATION_180
            ROTATION_180 -> ROTATION_270
            ROTATION_270 -> ROTATION_360
        }

        /**
         * Only the exact listed degrees match; others, such as -90 or 450, throw
         * IllegalStateException.
         */
        @JvmStatic
        fun getByDegrees(degrees: Int) =
                values().firstOrNull { it.degrees == degrees } ?: error("no rottation type for: $degrees")

    }
}
