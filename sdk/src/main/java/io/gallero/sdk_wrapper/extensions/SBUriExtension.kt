/*
 * Turns Uris into temp files, bitmaps and hash-tagged strings. contentToFile copies a content
 * Uri's stream into a temp file. toBitmap decodes with ImageDecoder on API 28+ and otherwise uses
 * loadOrientedScaledBitmap, which applies EXIF rotation and caps the larger side at 4096 pixels.
 * withHash fingerprints a file from its size and one 32 KB sample. The default resolver arguments
 * throw if SBWrapper.application is null.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import androidx.core.net.toFile
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBWrapperBaseRuntimeException
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBWrapperFileProcessError
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

fun Uri.contentToFile(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): File {
    // Only the content scheme is accepted; a null or different scheme reaches the exception at the
    // end.
    if (scheme.equals("content")) {
        // If the resolver returns no stream, the block is skipped and SBWrapperFileProcessError
        // carries the Uri path.
        contentResolver.openInputStream(this)?.use { input ->
            val extension = MimeTypeMap
                .getSingleton()
                .getExtensionFromMimeType(contentResolver.getType(this))

            val tmpFile = File(
                SBStorageUtils.tmpFilesDirectory,
                "${UUID.randomUUID()}.$extension"
            )

            tmpFile.outputStream().use { outputStream ->
                val buff = ByteArray(4 * 1024)
                var read: Int
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                while ((input.read(buff).also { read = it }) > 0) {
                    outputStream.write(buff, 0, read)
                }
                outputStream.flush()
            }

            // Returning from inside use still closes the input stream first.
            return tmpFile
        }

        throw SBWrapperFileProcessError(path)
    }

    throw SBWrapperBaseRuntimeException("Uri lacks 'content' scheme: $this")
}

fun Uri.toBitmap(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): Bitmap {
    val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val source = ImageDecoder.createSource(contentResolver, this)

        // ImageDecoder may otherwise return an immutable hardware bitmap, so the callback requests
        // a mutable one.
        ImageDecoder.decodeBitmap(source, ::configureMutableDecoder)
    } else {
        loadOrientedScaledBitmap(contentResolver, this)
    }

    return bitmap
}

/**
 * Only file Uris work, because toFile throws for other schemes; any failure is logged and the
 * plain Uri string is returned.
 */
fun Uri.withHash(): String {
    return try {
        val file = toFile()
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        val fileSize = file.length()
        val buffer = ByteBuffer.allocate(8)
        buffer.putLong(fileSize)
        // The size goes in first as 8 big-endian bytes, so files with the same sample but
        // different lengths hash differently.
        digest.update(buffer.array())

        RandomAccessFile(file, "r").use {
            val buffer = ByteArray(32768)

            // For a 100000-byte file the sample starts at (100000 - 32768) / 2 = 33616; smaller
            // files are read from offset 0.
            if (fileSize > buffer.size) it.seek((fileSize - buffer.size) / 2)
            // A short read leaves the buffer's tail zeroed, but the whole buffer is still
            // digested.
            it.read(buffer)
            digest.update(buffer)

            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so the hex can
            // be shorter than 32 digits.
            val hash = BigInteger(1, digest.digest()).toString(16)
            buildUpon().appendQueryParameter("minihash", hash).build().toString()
        }
    } catch (e: Exception) {
        val message = e.message ?: "Error while hashing the URI"
        LoggerProvider.getLogger().e(SBWrapper.loggerTag, message)
        toString()
    }
}


private fun loadOrientedScaledBitmap(contentResolver: ContentResolver, imageUri: Uri): Bitmap {
    val maxBitmapImageSize = 4096
    var orientationDegrees = 0

    // ExifInterface takes an InputStream only from API 24; below that, orientation stays 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        contentResolver.openInputStream(imageUri)?.use { ins ->
            val attr = ExifInterface(ins).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
            )

            orientationDegrees = exifOrientationToDegrees(attr)
        }
}

var bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)

// A new bitmap is built only if rotation or downscaling is needed.
if (orientationDegrees != 0 || bitmap.width > maxBitmapImageSize || bitmap.height > maxBitmapImageSize) {
    val matrix = Matrix()

    if (orientationDegrees != 0) {
        matrix.setRotate(
            orientationDegrees.toFloat(),
            bitmap.width / 2f,
            bitmap.height / 2f
        )
    }

    if (bitmap.width > maxBitmapImageSize || bitmap.height > maxBitmapImageSize) {
        // The longer side sets the scale: 8000x6000 gives 4096 / 8000 = 0.512, about 4096x3072.
        val scale = if (bitmap.width > bitmap.height)
            maxBitmapImageSize.toFloat() / bitmap.width
        else
            maxBitmapImageSize.toFloat() / bitmap.height

        matrix.postScale(scale, scale)
    }

    // The rotation is set first and the scale is post-applied; filter false turns off bilinear
    // filtering.
    bitmap = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        false
    )
}

return bitmap
}

/**
 * Mirrored and undefined EXIF values map to 0, so only plain rotations are corrected.
 */
private fun exifOrientationToDegrees(exifOrientation: Int): Int =
    when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

@RequiresApi(Build.VERSION_CODES.P)
private fun configureMutableDecoder(
    decoder: ImageDecoder,
    info: ImageDecoder.ImageInfo,
    source: ImageDecoder.Source
) {
    decoder.isMutableRequired = true
}
