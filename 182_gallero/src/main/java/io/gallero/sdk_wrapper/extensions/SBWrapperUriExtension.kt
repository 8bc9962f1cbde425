/*
 * Turns a Uri into either a copied file or a decoded Bitmap. toFileInDirectory streams the Uri's
 * bytes into a new file in the given directory, taking the extension from the resolver's MIME
 * type. toBitmap decodes with ImageDecoder on API 28 and later, and otherwise with MediaStore plus
 * EXIF rotation and downscaling. For file-scheme Uris, it retries through the SDK's image reader
 * when decoding throws.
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
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Throws SBWrapperFileProcessError only when openInputStream returns null; otherwise the copy
 * returns the new File.
 */
fun Uri.toFileInDirectory(
    directory: File,
    contentResolver: ContentResolver
) = contentResolver.openInputStream(this)?.use { inputStream ->
    val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(this))
    // A random UUID name keeps repeated copies of one Uri from overwriting each other.
    val outputFile = File(directory, "${UUID.randomUUID()}.${fileExtension}")
    FileOutputStream(outputFile).use { fileOutputStream ->
        val buf = ByteArray(4096)
        var len: Int
        // Copies in 4096-byte chunks until read reports the end of the stream.
        while (inputStream.read(buf).also { len = it } > 0) {
            fileOutputStream.write(buf, 0, len)
        }
        fileOutputStream.flush()
    }

    outputFile
} ?: throw SBWrapperExceptions.SBWrapperFileProcessError(this.path)

fun Uri.toBitmap(contentResolver: ContentResolver): Bitmap {
    try {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(contentResolver, this)
            // Requiring mutability keeps ImageDecoder from returning an immutable hardware bitmap.
            ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                decoder.isMutableRequired = true
            }
        } else {
            imageUriToBitmapDeprecated(contentResolver, this)
        }
    } catch (e: Exception) {
        // Only file-scheme Uris get the SDK reader as a second attempt; other failures propagate
        // unchanged.
        if (scheme != ContentResolver.SCHEME_FILE) {
            throw e
        }
        // If that reader also returns null, the original decode exception is rethrown.
        return SBNWOperations.internalSdk.fileIOProcessor().readImage(this, null)
            ?: throw e
    }
}

// Decodes the image, applying its EXIF rotation and limiting the longer side to maxImageSideSize.
private fun imageUriToBitmapDeprecated(
    contentResolver: ContentResolver,
    imageUri: Uri
): Bitmap {
    val maxImageSideSize = 4096
    var rotationAngle = 0
    // ExifInterface accepts an InputStream only from API 24, so older devices keep rotation 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        contentResolver.openInputStream(imageUri)?.use { inputStream ->
            val ei = ExifInterface(inputStream)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            // Flipped or transposed orientations fall to 0 and are not corrected.
            rotationAngle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }
    }

    var imageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
    if (rotationAngle != 0 ||
        imageBitmap.width > maxImageSideSize ||
        imageBitmap.height > maxImageSideSize
    ) {
        val matrix = Matrix()
        if (rotationAngle != 0) {
            matrix.setRotate(
                rotationAngle.toFloat(),
                imageBitmap.width / 2.0f,
                imageBitmap.height / 2.0f
            )
        }

        if (imageBitmap.width > maxImageSideSize || imageBitmap.height > maxImageSideSize) {
            // Scales by the longer side: 8000x6000 gives 4096/8000 = 0.512, about 4096x3072.
            val resizeCoeff =
                if (imageBitmap.width > imageBitmap.height) {
                    maxImageSideSize.toFloat() / imageBitmap.width
                } else {
                    maxImageSideSize.toFloat() / imageBitmap.height
                }
            matrix.postScale(resizeCoeff, resizeCoeff)
        }

        // One createBitmap call applies both rotation and scale; filter false skips smoothing.
        imageBitmap = Bitmap.createBitmap(
            imageBitmap,
            0,
            0,
            imageBitmap.width,
            imageBitmap.height,
            matrix,
            false
        )
    }

    return imageBitmap
}
