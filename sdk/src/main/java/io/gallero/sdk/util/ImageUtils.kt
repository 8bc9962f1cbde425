package io.gallero.sdk.util

import io.gallero.sdk.image.ImageRotation

object ImageUtils {
    /**
     * The rotation for an image orientation in clockwise degrees (0, 90, 180, 270; other multiples
     * of 90 wrap around); anything else is [ImageRotation.NONE].
     */
    @JvmStatic
    fun toImageRotation(degrees: Int): ImageRotation = when (((degrees % 360) + 360) % 360) {
        90 -> ImageRotation.CLOCKWISE_90
        180 -> ImageRotation.CLOCKWISE_180
        270 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> ImageRotation.NONE
    }
}
