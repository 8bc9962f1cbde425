/*
 * Saves a Bitmap as a file with a random UUID name in the given directory and returns its file
 * Uri. The one-argument form takes its format and quality from the SBDWrapper settings, while the
 * three-argument form does the writing through fileIOProcessor.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk_wrapper.document.SBDWrapper
import java.io.File
import java.util.UUID

fun Bitmap.storeAsFile(destinationDirectory: File): Uri {
    val compressFormat = when (SBDWrapper.storageImageFormat) {
        CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
        CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
    }
    return storeAsFile(
            destinationDirectory = destinationDirectory,
            compressFormat = compressFormat,
            quality = SBDWrapper.storageImageQuality
    )
}

fun Bitmap.storeAsFile(destinationDirectory: File, compressFormat: Bitmap.CompressFormat, quality: Int): Uri {

    // The extension is the format's name in lowercase, so JPEG gives a file named "<uuid>.jpeg",
    // not ".jpg".
    val fileName = "${UUID.randomUUID()}.${compressFormat.toString().lowercase()}"
    val file = File(destinationDirectory, fileName)

    with(SBDWrapper) {
        fileIOProcessor.writeImage(
                bitmap = this@storeAsFile,
                compressFormat = compressFormat,
                quality = quality,
                destination = file
        )
    }

    return Uri.fromFile(file)
}
