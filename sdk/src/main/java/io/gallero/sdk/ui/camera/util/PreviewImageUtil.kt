/*
 * Converts camera frames for preview: a CameraX YUV image is repacked into an NV21 byte array, and
 * NV21 bytes are turned into a Bitmap. The usual path is convertYUV420toNV21 followed by
 * convertNV21ToBitmap, using the crop width and height. The object holds no state.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage

import androidx.camera.core.ImageProxy

import io.gallero.sdk.Constants
import java.io.ByteArrayOutputStream

object PreviewImageUtil {
    @JvmStatic
    fun convertNV21ToBitmap(nv21Image: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientation: Int = 0): Bitmap {
        ByteArrayOutputStream().use { os ->
            val yuvImage = YuvImage(nv21Image, ImageFormat.NV21, imageWidth, imageHeight, null)
            // The Bitmap is made by compressing to JPEG at Constants.MAX_JPEG_QUALITY and then
            // decoding it.
            yuvImage.compressToJpeg(Rect(0, 0, imageWidth, imageHeight), Constants.MAX_JPEG_QUALITY, os)
            val previewByteArray = os.toByteArray()
            var resultBitmap = BitmapFactory.decodeByteArray(previewByteArray, 0, previewByteArray.size)
            if (imageOrientation != 0) {
                val matrix = Matrix()
                matrix.postRotate(imageOrientation.toFloat())
                // Rotates the whole source region, so a 90-degree turn of a 640x480 image gives
                // 480x640.
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, imageWidth, imageHeight, matrix, false)
            }
            return resultBitmap
        }
    }

    @JvmStatic
    fun convertYUV420toNV21(image: ImageProxy): ByteArray {
        val crop = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes = image.planes
        // For YUV_420_888, which has 12 bits per pixel, a 640x480 crop needs 460800 bytes: 307200
        // bytes of Y followed by 153600 bytes of interleaved V and U.
        val data = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)
        val rowData = ByteArray(planes[0].rowStride)

        var channelOffset = 0
        var outputStride = 1
        for (i in planes.indices) {
            when (i) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }
                1 -> {
                    // U goes to odd offsets and V (case 2) to even offsets after the Y block,
                    // giving NV21's VUVU order.
                    channelOffset = width * height + 1
                    outputStride = 2
                }
                2 -> {
                    channelOffset = width * height
                    outputStride = 2
                }
            }
            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes are half size, so the crop origin and the width and height are halved.
            val shift = if (i == 0) 0 else 1
            val w = width.shr(shift)
            val h = height.shr(shift)
            buffer.position(rowStride * (crop.top.shr(shift)) + pixelStride * (crop.left.shr(shift)))
            for (row in 0 until h) {
                var length: Int
                if (pixelStride == 1 && outputStride == 1) {
                    length = w
                    buffer[data, channelOffset, length]
                    channelOffset += length
                } else {
                    // Reads from the row's first sample to its last, for example 639 bytes when w
                    // is 320 and pixelStride is 2.
                    length = (w - 1) * pixelStride + 1
                    buffer[rowData, 0, length]
                    for (col in 0 until w) {
                        data[channelOffset] = rowData[col * pixelStride]
                        channelOffset += outputStride
                    }
                }
                // Skips the row padding, except after the final row.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
        return data
    }
}
