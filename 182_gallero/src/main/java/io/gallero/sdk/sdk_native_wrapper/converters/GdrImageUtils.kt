/*
 * Turns a Bitmap into the string value of a result field: null, the file path of a stored copy, or
 * Base64 text of the compressed image. Both non-null paths read the quality from
 * SBNWOperations.pageStorageSettings, and the Base64 path also takes its format from there.
 * Changing those settings therefore changes every later output.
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
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The when is used as a value with no else, so it must name every CameraImageFormat case
        // to compile.
        val compressFormat = when (SBNWOperations.pageStorageSettings.imageFormat) {
            CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
            CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
        }
        image.compress(
            compressFormat,
            SBNWOperations.pageStorageSettings.imageQuality,
            byteArrayOutputStream
        )
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        // NO_WRAP keeps the Base64 text on one line, with no inserted line breaks.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun bitmapToFieldValue(image: Bitmap?, resultType: SBNWImageResultType): String? {
        if (image == null) {
            return null
        }
        return when (resultType) {
            SBNWImageResultType.NONE -> null
            SBNWImageResultType.STORE_IMAGE -> {
                // If storing yields null, the safe calls return null for the field instead of
                // throwing.
                SBNWStorageUtils
                    .storeImageAsFile(image, SBNWOperations.pageStorageSettings.imageQuality)
                    ?.let { Uri.fromFile(it) }
                    ?.toFilePath()
            }
            SBNWImageResultType.BASE_64 -> getBase64String(image)
        }
    }
}
