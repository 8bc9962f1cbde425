// Stand-in for the native half of io.gallero.sdk.image.ImageRef (README, "Stand-ins"): a Robolectric
// shadow whose methods do the engine's work over Bitmaps held in ImagePool.
package io.gallero.stubs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.common.Result
import io.gallero.sdk.image.BasicImageLoadOptions
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncodingFormat
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.RawImageLoadOptions
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.stubs.image.Pixels
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(ImageRef::class)
class ShadowImageRef {
    @RealObject
    private lateinit var realImageRef: ImageRef

    private fun bitmap(): Bitmap? = ImagePool.get(realImageRef.uniqueId)

    @Implementation
    fun info(): Result<ImageInfo> = bitmap()?.let { Result.Success(ImageInfo(it.height, it.width, it.byteCount)) }
        ?: Result.InvalidImageRefError("The image is released")

    @Implementation
    fun toBitmap(): Result<Bitmap> = bitmap()?.let { Result.Success(it.copy(Bitmap.Config.ARGB_8888, true)) }
        ?: Result.InvalidImageRefError("The image is released")

    @Implementation
    fun hibernate(): Result<Unit> = Result.Success(Unit)

    @Implementation
    fun encodeImage(options: EncodeImageOptions): Result<ByteArray> {
        val image = bitmap() ?: return Result.InvalidImageRefError("The image is released")
        return Result.Success(encode(image, options.format, options.quality))
    }

    @Implementation
    fun saveImage(path: String, options: SaveImageOptions): Result<Unit> {
        val image = bitmap() ?: return Result.InvalidImageRefError("The image is released")
        val format = if (path.endsWith(".png", ignoreCase = true)) EncodingFormat.PNG else EncodingFormat.JPEG
        return try {
            File(path).writeBytes(encode(image, format, options.quality))
            Result.Success(Unit)
        } catch (e: java.io.IOException) {
            Result.IoError(e.message ?: "Can't write $path")
        }
    }

    companion object {
        fun encode(image: Bitmap, format: EncodingFormat, quality: Int): ByteArray {
            val out = ByteArrayOutputStream()
            val compressFormat = if (format == EncodingFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            image.compress(compressFormat, if (quality in 0..100) quality else 90, out)
            return out.toByteArray()
        }

        /** Puts a decoded image in the pool and returns the ImageRef over it. */
        fun refOf(image: Bitmap?): ImageRef {
            requireNotNull(image) { "The image can't be decoded" }
            return ImageRef(ImagePool.put(image), true)
        }

        /** An ImageRef over [image], or an empty one (holding no image) when it couldn't be decoded. */
        private fun refOrEmpty(image: Bitmap?): ImageRef = if (image == null) ImageRef(null, false) else refOf(image)

        /** ARGB pixels from luma [y] and the chroma pair (u, v), BT.601. */
        private fun yuvToArgb(y: Int, u: Int, v: Int): Int {
            val c = (y - 16).coerceAtLeast(0) * 1.164
            val d = u - 128
            val e = v - 128
            val r = (c + 1.596 * e).toInt().coerceIn(0, 255)
            val g = (c - 0.392 * d - 0.813 * e).toInt().coerceIn(0, 255)
            val b = (c + 2.017 * d).toInt().coerceIn(0, 255)
            return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
        }

        private fun oriented(bitmap: Bitmap, options: RawImageLoadOptions): Bitmap = Pixels.rotate(bitmap, options.orientation)

        @JvmStatic @Implementation
        fun fromBitmap(bitmap: Bitmap, options: BasicImageLoadOptions): ImageRef = refOf(bitmap)

        @JvmStatic @Implementation
        fun fromEncodedBuffer(encodedBuffer: ByteArray, options: BufferImageLoadOptions): ImageRef =
            refOrEmpty(BitmapFactory.decodeByteArray(encodedBuffer, 0, encodedBuffer.size))

        @JvmStatic @Implementation
        fun fromEncodedDirectBuffer(encodedBuffer: ByteBuffer, options: BufferImageLoadOptions): ImageRef {
            val bytes = ByteArray(encodedBuffer.remaining())
            encodedBuffer.duplicate().get(bytes)
            return fromEncodedBuffer(bytes, options)
        }

        /** A missing or undecodable file gives an empty ImageRef, as the engine does. */
        @JvmStatic @Implementation
        fun fromPath(path: String, options: PathImageLoadOptions): ImageRef = refOrEmpty(BitmapFactory.decodeFile(path))

        /** NV21: a full-size Y plane, then interleaved V/U at half resolution. */
        @JvmStatic @Implementation
        fun fromNv21(nv21: ByteArray, width: Int, height: Int, options: RawImageLoadOptions): ImageRef {
            val frame = width * height
            val argb = IntArray(frame) { i ->
                val x = i % width
                val y = i / width
                val uv = frame + (y / 2) * width + (x and 1.inv())
                yuvToArgb(nv21[i].toInt() and 0xFF, nv21[uv + 1].toInt() and 0xFF, nv21[uv].toInt() and 0xFF)
            }
            return refOf(oriented(Pixels.bitmap(argb, width, height), options))
        }

        @JvmStatic @Implementation
        fun fromYUV420Native(
            bufferY: ByteBuffer, rowStrideY: Int, pixelStrideY: Int,
            bufferU: ByteBuffer, rowStrideU: Int, pixelStrideU: Int,
            bufferV: ByteBuffer, rowStrideV: Int, pixelStrideV: Int,
            width: Int, height: Int, options: RawImageLoadOptions
        ): ImageRef {
            fun at(buffer: ByteBuffer, index: Int) = buffer.get(index).toInt() and 0xFF
            val argb = IntArray(width * height) { i ->
                val x = i % width
                val y = i / width
                yuvToArgb(
                    at(bufferY, y * rowStrideY + x * pixelStrideY),
                    at(bufferU, (y / 2) * rowStrideU + (x / 2) * pixelStrideU),
                    at(bufferV, (y / 2) * rowStrideV + (x / 2) * pixelStrideV)
                )
            }
            return refOf(oriented(Pixels.bitmap(argb, width, height), options))
        }

        @JvmStatic @Implementation
        fun acquireStrongReference(uniqueId: UUID): Boolean = ImagePool.acquireStrong(uniqueId)

        @JvmStatic @Implementation
        fun releaseStrongReference(uniqueId: UUID): Boolean = ImagePool.releaseStrong(uniqueId)

        @JvmStatic @Implementation
        fun acquireSerializedReference(uniqueId: UUID): Boolean = ImagePool.acquireSerialized(uniqueId)

        @JvmStatic @Implementation
        fun upgradeSerializedReference(uniqueId: UUID): Boolean = ImagePool.upgradeSerialized(uniqueId)

        @JvmStatic @Implementation
        fun clear(uniqueId: UUID) = ImagePool.remove(uniqueId)

        @JvmStatic @Implementation
        fun releaseAllImages() = ImagePool.clear()
    }
}
