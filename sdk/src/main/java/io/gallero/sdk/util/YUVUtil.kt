/*
 * Rotates a camera frame's luma plane by the given clockwise angle. Only 90, 180 and 270 produce a
 * new array of width*height bytes; any other angle returns the input untouched. The 90 and 270
 * results are imageHeight pixels wide.
 */
package io.gallero.sdk.util

object YUVUtil {
    fun rotateYUV21Image(
        cameraRotation: Int,
        data: ByteArray,
        imageWidth: Int,
        imageHeight: Int
    ): ByteArray {
        return when (cameraRotation) {
            90 -> rotateCW(data, imageWidth, imageHeight)
            180 -> rotate180(data, imageWidth, imageHeight)
            270 -> rotateCCW(data, imageWidth, imageHeight)
            else -> data
        }
    }

    private fun rotateCW(data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val yuv = ByteArray(imageWidth * imageHeight)
        // Rotate the Y luma
        var i = 0
        // Each source column x, read from bottom to top, becomes output row x. For a 2x3 image,
        // column 0 yields data[4], data[2], data[0].
        for (x in 0 until imageWidth) {
            for (y in imageHeight - 1 downTo 0) {
                yuv[i] = data[y * imageWidth + x]
                i++
            }
        }
        return yuv
    }

    private fun rotate180(data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val yuv = ByteArray(imageWidth * imageHeight)
        // Rotate the Y luma
        var i = 0
        var count = 0
        i = imageWidth * imageHeight - 1
        // Writing the luma bytes in reverse order turns the image by 180 degrees.
        while (i >= 0) {
            yuv[count] = data[i]
            count++
            i--
        }
        return yuv
    }

    private fun rotateCCW(data: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val yuv = ByteArray(imageWidth * imageHeight)
        // Rotate the Y luma
        var i = imageWidth * imageHeight - 1
        // Same read order as rotateCW, but filled from the end, so the output is the clockwise
        // result reversed, which is the counter-clockwise turn.
        for (x in 0 until imageWidth) {
            for (y in imageHeight - 1 downTo 0) {
                yuv[i] = data[y * imageWidth + x]
                i--
            }
        }
        return yuv
    }
}
