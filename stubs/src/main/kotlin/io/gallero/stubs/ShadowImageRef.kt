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
import io.gallero.sdk.image.SaveImageOptions
import java.io.ByteArrayOutputStream
import java.io.File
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

        @JvmStatic @Implementation
        fun fromBitmap(bitmap: Bitmap, options: BasicImageLoadOptions): ImageRef = refOf(bitmap)

        @JvmStatic @Implementation
        fun fromEncodedBuffer(encodedBuffer: ByteArray, options: BufferImageLoadOptions): ImageRef =
            refOf(BitmapFactory.decodeByteArray(encodedBuffer, 0, encodedBuffer.size))

        @JvmStatic @Implementation
        fun fromPath(path: String, options: PathImageLoadOptions): ImageRef = refOf(BitmapFactory.decodeFile(path))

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
