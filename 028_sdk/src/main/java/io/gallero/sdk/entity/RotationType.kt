/*
 * Lists image rotations by degree value, steps a rotation clockwise by 90 degrees, and looks a
 * rotation up by its exact degree value.
 */
package io.gallero.sdk.entity

enum class RotationType (val degrees: Int) {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270),
        ROTATION_360(360);

        companion object {
            @JvmStatic
            fun rotateClockwise(type: RotationType): RotationType {
                return when (type) {
                    // 0 and 360 are the same orientation, so both step to 90; 270 steps to 360,
                    // not 0.
                    ROTATION_0, ROTATION_360 -> ROTATION_90
                    ROTATION_90 -> ROTATION_180
                    ROTATION_180 -> ROTATION_270
                    ROTATION_270 -> ROTATION_360
                }
            }

            @JvmStatic
            @Throws(Throwable::class)
            fun getByDegrees(degrees: Int): RotationType {
                return values().firstOrNull { it.degrees == degrees } ?: throw IllegalStateException("no rottation type for: $degrees")
            }

        }
    }
