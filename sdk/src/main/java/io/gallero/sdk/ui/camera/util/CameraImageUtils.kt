/*
 * Converts CameraX frames and raw buffers between JPEG, NV21, interleaved-UV YUV and ARGB, and
 * computes crop rectangles for them. imageToJpegByteArray sends JPEG frames through
 * extractJpegBytes and cropByteArray, and sends YUV_420_888 frames through yuv420888toNv21 and
 * nv21ToJpeg. The rectangle helpers (calculateModifiedRect, calculateFinderRectWithPadding,
 * calculateSquareRect, computeCropRectFromAspectRatio) produce the Rect that these crop steps
 * consume. All members are stateless, so callers need no particular call order.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Log
import android.util.Rational
import android.util.Size

import androidx.camera.core.ImageProxy

import io.gallero.sdk.Constants
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode.CropToFinder
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode.CropWithPadding
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode.FullFrame
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode.SquareToFrameCropping
import io.gallero.sdk.exceptions.camera.CodecFailedException
import io.gallero.sdk.exceptions.camera.CodecFailedException.FailureType
import io.gallero.sdk.image.ImageRotation
import io.gallero.tools.utils.isEven

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object CameraImageUtils {
    private const val TAG = "ImageUtil"

    /**
     * Converting CameraX `ImageProxy` to JPEG byte ByteArray

     * @param image [ImageProxy] image proxy from camera
     * *
     * @return byte array of image in jpeg
     * *
     * @see cropByteArray
     */
    @JvmStatic
    @Throws(CodecFailedException::class)
    fun imageToJpegByteArray(image: ImageProxy): ByteArray? {
        // Stays null for any format other than JPEG or YUV_420_888, so callers must handle a null
        // result after the warning is logged.
        var data: ByteArray? = null

        when (image.format) {
            ImageFormat.JPEG -> {
                data = extractJpegBytes(image)
            }

            // Converting YUV image data to JPEG by using YuvImage to compress to JPEG
            ImageFormat.YUV_420_888 -> {
                data = yuvImageToJpeg(image)
            }

            else -> {
                Log.w(TAG, "Unrecognized image format: ${image.format}")
            }
        }
        return data
    }

    @JvmStatic
    @Throws(CodecFailedException::class)
    fun cropByteArray(data: ByteArray, cropRect: Rect?): ByteArray {
        // A null rect returns the very same input array, with no decode or re-encode.
        if (cropRect == null) return data

        val bitmap: Bitmap? = try {
            // Decodes only the requested region instead of the full image; the decoder is recycled
            // as soon as the region bitmap exists.
            val region: BitmapRegionDecoder =
                BitmapRegionDecoder.newInstance(data, 0, data.size, false)
            val bitmap = region.decodeRegion(cropRect, BitmapFactory.Options())
            region.recycle()
            bitmap
        } catch (ex: IllegalArgumentException) {
            throw CodecFailedException(
                "Decode byte array failed with illegal argument." + ex,
                FailureType.DECODE_FAILED
            )
        } catch (ex: IOException) {
            throw CodecFailedException(
                "Decode byte array failed.",
                FailureType.DECODE_FAILED
            )
        }
        if (bitmap != null) {
            val stream = ByteArrayOutputStream()
            // Re-encodes the cropped region at Constants.MAX_JPEG_QUALITY, so the output is a new
            // JPEG and not a byte slice of the input.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, stream)) {
                throw CodecFailedException(
                    "Encode bitmap failed.",
                    FailureType.ENCODE_FAILED
                )
            }
            bitmap.recycle()
            return stream.toByteArray()
        } else {
            throw CodecFailedException(
                "Decode byte array failed.",
                FailureType.DECODE_FAILED
            )
        }
    }

    @JvmStatic
    fun computeCropRectFromAspectRatio(sourceSize: Size, aspectRatio: Rational): Rect? {
        if (!isAspectRatioValid(aspectRatio)) {
            Log.w(TAG, "Invalid view ratio.")
            return null
        }

        var srcWidth = sourceSize.width
        var srcHeight = sourceSize.height

        val srcViewRatio = srcWidth.toFloat() / srcHeight
        var cropLeft = 0
        var cropTop = 0
        val rawCropWidth: Int
        val rawCropHeight: Int

        val viewRatioNumerator = aspectRatio.numerator
        val viewRatioDenominator = aspectRatio.denominator

        // A target ratio wider than the source keeps the full width and trims height; otherwise it
        // keeps the full height and trims width. With a 1920x1080 source and 21:9, the height is
        // round(1920/21*9)=823 and the top is (1080-823)/2=128, giving Rect(0,128,1920,951).
        if (aspectRatio.toFloat() > srcViewRatio) {
            rawCropWidth = srcWidth
            rawCropHeight =
                Math.round(rawCropWidth / viewRatioNumerator.toFloat() * viewRatioDenominator)
            cropTop = (srcHeight - rawCropHeight) / 2

        } else {
            /* View has more narrow aspect ratio. Change crop width. */
            rawCropHeight = srcHeight
            // With a 1920x1080 source and 4:3, the width is round(1080/3*4)=1440 and the left is
            // (1920-1440)/2=240, giving Rect(240,0,1680,1080).
            rawCropWidth =
                Math.round(rawCropHeight / viewRatioDenominator.toFloat() * viewRatioNumerator)
            cropLeft = (srcWidth - rawCropWidth) / 2
        }

        srcHeight = rawCropHeight
        srcWidth = rawCropWidth

        return Rect(
            cropLeft,
            cropTop,
            cropLeft + srcWidth,
            cropTop + srcHeight
        )
    }

    @JvmStatic
    fun rotate(rational: Rational, rotation: Int): Rational {
        return when (rotation) {
            0, 180 -> rational
            // Quarter turns swap numerator and denominator, so 4:3 becomes 3:4; any other angle
            // returns the input unchanged.
            90, 270 -> invertAspectRatio(rational) ?: rational
            else -> rational
        }
    }

    @JvmStatic
    fun Int.toImageRotation(): ImageRotation {
        return when (this) {
            0 -> ImageRotation.NONE
            90 -> ImageRotation.CLOCKWISE_90
            180 -> ImageRotation.CLOCKWISE_180
            // 270 maps to a counter-clockwise quarter turn, and any value besides the four right
            // angles throws.
            270 -> ImageRotation.COUNTERCLOCKWISE_90
            else -> throw IllegalArgumentException("Unsupported rotation: $this")
        }
    }

    @JvmStatic
    @Throws(CodecFailedException::class)
    fun nv21ToJpeg(nv21: ByteArray, width: Int, height: Int, cropRect: Rect?): ByteArray {
        val out = ByteArrayOutputStream()
        // Null strides tell YuvImage that rows are tightly packed, which matches the layout
        // yuv420888toNv21 produces.
        val image = YuvImage(nv21, ImageFormat.NV21, width, height, null)
        val rect = cropRect ?: Rect(0, 0, width, height)
        // Cropping happens inside the JPEG encode at fixed quality 100, so a non-null cropRect
        // must lie within width by height.
        if (!image.compressToJpeg(
                rect,
                100, out
            )
        ) throw CodecFailedException(
            "YuvImage failed to encode jpeg.",
            FailureType.ENCODE_FAILED
        )
        return out.toByteArray()
    }

    @JvmStatic
    @Throws(CodecFailedException::class)
    fun bitmapToNv21(src: Bitmap, width: Int, height: Int): ByteArray {
        // Even dimensions are required because each chroma sample covers a 2x2 pixel block; the
        // check throws IllegalStateException, not CodecFailedException.
        check(width.isEven() && height.isEven()) { "bitmapToNv21 needs even width and height of image!" }
        if(src.width < width || src.height < height) throw CodecFailedException("Invalid source Bitmap image!")
        val argb = IntArray(width * height)
        // Reads only the top-left width by height region, with row stride equal to width, so a
        // larger bitmap is cropped rather than scaled.
        src.getPixels(argb, 0, width, 0, 0, width, height)
        return argbToNv21(argb, width, height)
    }

    @JvmStatic
    fun yuv420888toNv21(image: ImageProxy): ByteArray {
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]

        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        // Rewinding ensures a buffer that was already read is copied from its start.
        yBuffer.rewind()
        uBuffer.rewind()
        vBuffer.rewind()

        var remaining = yBuffer.remaining()

        var pos = 0
        // The output holds the Y plane's byte count plus half the pixel count for the interleaved
        // chroma.
        val outputData = ByteArray(image.height * image.width / 2 + remaining)
        for (row in 0 until image.height) {
            // Copies exactly one row of luma, then skips the row-stride padding; clamping to the
            // buffer size keeps position() legal for a last row that has no padding.
            yBuffer[outputData, pos, image.width]
            pos += image.width
            val bytesToSkip = yBuffer.position() - image.width
            yBuffer.position(min(remaining, bytesToSkip + yPlane.rowStride))
        }
        val chromaRowCount = image.height shr 1
        val chromaRowBytes = image.width shr 1
        val vRowStride = vPlane.rowStride
        val uRowStride = uPlane.rowStride
        val vPixelStride = vPlane.pixelStride
        val uPixelStride = uPlane.pixelStride
        val vRowPosition = ByteArray(vRowStride)
        val uRowPosition = ByteArray(uRowStride)
        for (row in 0 until chromaRowCount) {
            val vRow = vBuffer.remaining()
            // The final chroma row can be shorter than rowStride, so the read is capped at what
            // remains in the buffer.
            val vBytesPerRow = vRowStride.coerceAtMost(vRow)
            vBuffer[vRowPosition, 0, vBytesPerRow]
            val uRow = uBuffer.remaining()
            val uBytesPerRow = uRowStride.coerceAtMost(uRow)
            uBuffer[uRowPosition, 0, uBytesPerRow]
            var vInPos = 0
            var uInPos = 0
            for (col in 0 until chromaRowBytes) {
                // NV21 stores V before U. Stepping by pixelStride picks every sample whether the
                // planes are packed (stride 1) or interleaved (stride 2).
                outputData[pos++] = vRowPosition[vInPos]
                outputData[pos++] = uRowPosition[uInPos]

                vInPos += vPixelStride
                uInPos += uPixelStride
            }
        }
        return outputData
    }

    @JvmStatic
    fun nv21ToYuv420888(nv21: ByteArray, width: Int, height: Int): ByteArray {
        val y = width * height
        val size = y * 3 / 2
        val q: Int = y / 4

        val output = ByteArray(size)
        System.arraycopy(nv21, 0, output, 0, y)

        for (i in 0 until q) {
            // Swaps each VU pair into U-then-V order; the Y plane, copied above, is unchanged. For
            // 4x2 input, y=8 and q=2, so bytes 8..11 VUVU become UVUV.
            output[y + i * 2] = nv21[y + i * 2 + 1] // Cb (U)
            output[y + i * 2 + 1] = nv21[y + i * 2] // Cr (V)
        }
        return output
    }

    fun isAspectRatioValid(aspectRatio: Rational?): Boolean {
        // The NaN check rejects a 0/0 ratio.
        return aspectRatio != null && aspectRatio.toFloat() > 0 && !aspectRatio.isNaN()
    }

    fun isAspectRatioValid(sourceSize: Size, aspectRatio: Rational?): Boolean {
        // Returns true only when the size does not already match the ratio. A 1920x1080 size with
        // 16:9 yields false, because round(1920/16*9)=1080 and round(1080/9*16)=1920.
        return aspectRatio != null && aspectRatio.toFloat() > 0 && isSizeOffAspectRatio(
            sourceSize,
            aspectRatio
        ) && !aspectRatio.isNaN()
    }

    fun calculateFinderRectWithPadding(
        width: Int,
        height: Int,
        changeOrientation: Boolean,
        origRect: Rect,
        padding: Int
    ): Rect {
        var left = origRect.left - padding
        var top = origRect.top - padding
        var right = origRect.right + padding
        var bottom = origRect.bottom + padding

        // For a 90 or 270 degree frame, the rect is in rotated coordinates, so the bounds swap
        // width and height.
        val maxWidth = if (changeOrientation) height else width
        val maxHeight = if (changeOrientation) width else height

        // rect in range
        return if (left >= 0 && top >= 0 && right <= maxWidth && bottom <= maxHeight) {
            Rect(left, top, right, bottom)
        } else {
            var newLeft = 0
            var newTop = 0
            var newRight = 0
            var newBottom = 0
            // Out-of-range edges shift the whole rect back inside and keep its size. For a
            // 1000x800 frame, rect (10,100,510,600) and padding 20, the result is
            // (-10,80,530,620), which becomes (0,80,540,620).
            if (left < 0) {
                newLeft = abs(left)
            }
            if (top < 0) {
                newTop = abs(top)
            }
            if (right > maxWidth) {
                newRight = right - maxWidth
            }
            if (bottom > maxHeight) {
                newBottom = bottom - maxHeight
            }
            left += newLeft
            left -= newRight
            right -= newRight
            right += newLeft
            top += newTop
            top -= newBottom
            bottom -= newBottom
            bottom += newTop
            Rect(left, top, right, bottom)
        }
    }

    /**
     * Calculates a square cropping rectangle around the center of the original rect, shifted back into the image
     * bounds. A rect that is already square is returned as is.
     */
    fun calculateSquareRect(
        width: Int,
        height: Int,
        changeOrientation: Boolean,
        origRect: Rect
    ): Rect {
        // Sanity check, should never happen?
        if (origRect.width() == origRect.height()) return origRect

        val sideLen: Int = max(origRect.height(), origRect.width())
        // The side is the rect's longer edge, capped at the frame's shorter extent. An odd side
        // loses a pixel through halving, so 401 gives a 400-pixel square.
        val smallerExtent = min(width, height)
        val squareExt = sideLen.coerceAtMost(smallerExtent)
        val halfSquareExt = squareExt / 2

        val centerX = origRect.centerX()
        val centerY = origRect.centerY()

        // For a 1000x800 frame with rect (100,100,500,300), the side is 400 and the center is
        // (300,200), so the square is (100,0,500,400).
        var left = centerX - halfSquareExt
        var top = centerY - halfSquareExt
        var right = centerX + halfSquareExt
        var bottom = centerY + halfSquareExt

        val maxWidth = if (changeOrientation) height else width
        val maxHeight = if (changeOrientation) width else height


        // rect in range
        return if (left >= 0 && top >= 0 && right <= maxWidth && bottom <= maxHeight) {
            Rect(left, top, right, bottom)
        } else {
            var newLeft = 0
            var newTop = 0
            var newRight = 0
            var newBottom = 0
            // Shifts the square back inside the bounds in the same way as the padded finder rect,
            // keeping its side length.
            if (left < 0) {
                newLeft = abs(left)
            }
            if (top < 0) {
                newTop = abs(top)
            }
            if (right > maxWidth) {
                newRight = right - maxWidth
            }
            if (bottom > maxHeight) {
                newBottom = bottom - maxHeight
            }
            left += newLeft
            left -= newRight
            right -= newRight
            right += newLeft
            top += newTop
            top -= newBottom
            bottom -= newBottom
            bottom += newTop
            Rect(left, top, right, bottom)
        }
    }

    fun calculateModifiedRect(
        frameCroppingMode: FrameCroppingMode,
        finderRect: Rect,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientation: Int
    ): Rect? {
        // A null result means no cropping, which cropByteArray and nv21ToJpeg treat as the full
        // frame.
        return when (frameCroppingMode) {
            is CropToFinder -> {
                finderRect
            }

            is CropWithPadding -> {
                // Only 90 and 270 swap the image axes when bounds are checked.
                val orientation = listOf(90, 270)
                val changeOrientation = orientation.contains(imageOrientation)
                calculateFinderRectWithPadding(
                    imageWidth,
                    imageHeight,
                    changeOrientation,
                    finderRect,
                    frameCroppingMode.padding
                )
            }

            is FullFrame -> {
                null
            }

            is SquareToFrameCropping -> {
                val orientation = listOf(90, 270)
                val changeOrientation = orientation.contains(imageOrientation)
                calculateSquareRect(
                    imageWidth,
                    imageHeight,
                    changeOrientation,
                    finderRect
                )
            }
        }
    }

    private fun isSizeOffAspectRatio(srcSize: Size, aspectRatio: Rational): Boolean {
        val width = srcSize.width
        val height = srcSize.height
        val viewRatioNumerator = aspectRatio.numerator
        val viewRatioDenominator = aspectRatio.denominator
        // Either direction of rounding mismatching counts as off-ratio.
        return height != Math.round(width / viewRatioNumerator.toFloat() * viewRatioDenominator) || width != Math.round(
            height / viewRatioDenominator.toFloat() * viewRatioNumerator
        )
    }

    private fun invertAspectRatio(rational: Rational?): Rational? {
        return if (rational != null) Rational(rational.denominator, rational.numerator) else null
    }

    private fun isCropped(image: ImageProxy): Boolean {
        val imageSize = Size(image.width, image.height)
        val cropSize = Size(image.cropRect.width(), image.cropRect.height())
        // Compares only sizes, so a crop rect with full size at an offset counts as uncropped.
        return cropSize != imageSize
    }

    /**
     * @return byte array of image in jpeg
     * @see cropByteArray
     */
    @Throws(CodecFailedException::class)
    private fun extractJpegBytes(image: ImageProxy): ByteArray {
        var data: ByteArray
        val planes: Array<ImageProxy.PlaneProxy> = image.planes
        val buffer: ByteBuffer = planes[0].buffer
        // Rewinding and reading the full capacity copy the complete JPEG, even after an earlier
        // read.
        buffer.rewind()

        data = ByteArray(buffer.capacity())
        buffer.get(data)
        if (isCropped(image)) {
            data = cropByteArray(data, image.cropRect)
        }
        return data
    }

    /**
     * Converting CameraX `ImageProxy` to JPEG imageByteArray
     *
     * @return byte array of image in jpeg
     * @see cropByteArray
     */
    @Throws(CodecFailedException::class)
    private fun yuvImageToJpeg(image: ImageProxy): ByteArray {

        val data = yuv420888toNv21(image)

        val width = image.width
        val height = image.height
        // Passing null here makes nv21ToJpeg encode the full frame.
        val cropRect = if (isCropped(image)) image.cropRect else null

        return nv21ToJpeg(data, width, height, cropRect)
    }

    private fun argbToNv21(argb: IntArray, width: Int, height: Int): ByteArray {
        val frameSize = width * height
        val yuv = ByteArray(frameSize * 3 / 2)
        var yIndex = 0
        var uvIndex = frameSize

        var R: Int
        var G: Int
        var B: Int
        var Y: Int
        var U: Int
        var V: Int
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                // The alpha byte is ignored.
                R = (argb[index] and 0xff0000) shr 16
                G = (argb[index] and 0xff00) shr 8
                B = argb[index] and 0xff

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) shr 8) + 16
                V = ((112 * R - 94 * G - 18 * B + 128) shr 8) + 128
                U = ((-38 * R - 74 * G + 112 * B + 128) shr 8) + 128

                // A plane of Y is followed by interleaved chroma samples, each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv[yIndex++] = ((if (Y < 0) 0 else (if ((Y > 255)) 255 else Y)).toByte())
                // Chroma is written at even rows and even pixels. Because the width is even, index
                // parity equals column parity. The size check keeps the VU pair inside the array.
                if (j % 2 == 0 && index % 2 == 0) {
                    if (uvIndex <= yuv.size - 2) {
                        yuv[uvIndex++] = ((if (V < 0) 0 else (if ((V > 255)) 255 else V)).toByte())
                        yuv[uvIndex++] = ((if (U < 0) 0 else (if ((U > 255)) 255 else U)).toByte())
                    }
                }
                index++
            }
        }

        return yuv
    }
}
