/*
 * Models image rotation in 90-degree steps, with lookup by degree value and a clockwise step.
 */
package io.gallero.sdk.entity

enum class RotationType(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270),
    ROTATION_360(360);

    companion object {
        @JvmStatic
        fun rotateClockwise(type: RotationType): RotationType = when (type) {
            ROTATION_0 -> ROTATION_90
            ROTATION_90 -> ROTATION_180
            ROTATION_180 -> ROTATION_270
            ROTATION_270 -> ROTATION_360
            // ROTATION_360 advances to ROTATION_90, the same as ROTATION_0 would after one more
            // step.
            ROTATION_360 -> ROTATION_90
        }

        @JvmStatic
        fun getByDegrees(degrees: Int) = values().find {
            it.degrees == degrees
        } ?: throw IllegalStateException("no rottation type for: $degrees")
    }
}
