package io.gallero.sdk.sdk_native_wrapper.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Base64
import io.gallero.sdk.Constants
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.ByteArrayOutputStream

/**
 * Loads, turns and encodes the images that the plug-in names by URI (file or content URI, or an
 * absolute path).
 */
object SBNWBitmapHelper {

    /**
     * The decoded image; a URI that can't be parsed or read throws SBSDKUriParsingError.
     */
    fun loadImage(imageFileUri: String): Bitmap {
        val uri = imageFileUri.toValidUriOrNull()
            ?: throw SBNWCommonExceptions.SBSDKUriParsingError("Cannot parse the given URI: $imageFileUri")
        val bitmap = try {
            SBNWOperations.wrapper.application.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: java.io.IOException) {
            null
        }
        return bitmap ?: throw SBNWCommonExceptions.SBSDKUriParsingError("Cannot load the image: $imageFileUri")
    }

    /**
     * The bitmap turned upright by the EXIF orientation of the file it was read from (unchanged
     * when the file has none).
     */
    fun handleImageRotation(context: Context, inputFileUri: String, bitmap: Bitmap): Bitmap {
        val uri = inputFileUri.toValidUriOrNull() ?: return bitmap
        val orientation = try {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        return rotateImage(bitmap, degrees)
    }

    /**
     * The bitmap turned clockwise by the given degrees.
     */
    fun rotateImage(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The image file as JPEG bytes in Base64.
     */
    fun getBase64Data(imageFileUri: String): String {
        val bitmap = loadImage(imageFileUri)
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }
}
