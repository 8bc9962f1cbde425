/*
 * Turns a Bitmap into a string field value, chosen by the result type. It is either Base64 text of
 * the image compressed with the page storage settings' format and quality, or the file path of the
 * image stored through SBNWStorageUtils.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.models.SBNWImageResultType
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import java.io.ByteArrayOutputStream

internal object GdrImageUtils {
    fun getBase64String(image: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        val format = when (SBNWOperations.pageStorageSettings.imageFormat) {
            CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
            CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
        }
        image.compress(format, SBNWOperations.pageStorageSettings.imageQuality, outputStream)
        val b = outputStream.toByteArray()
        // NO_WRAP keeps the encoded text on a single line.
        return Base64.encodeToString(b, Base64.NO_WRAP)
    }

    fun bitmapToFieldValue(image: Bitmap?, resultType: SBNWImageResultType): String? {
        image ?: return null
        return when (resultType) {
            SBNWImageResultType.NONE -> null
            SBNWImageResultType.STORE_IMAGE -> {
                // If storing the file returns null, the whole result is null instead of an error.
                val file = SBNWStorageUtils.storeImageAsFile(
                    image,
                    SBNWOperations.pageStorageSettings.imageQuality
                ) ?: return null
                Uri.fromFile(file).toFilePath()
            }
            SBNWImageResultType.BASE_64 -> getBase64String(image)
        }
    }
}
