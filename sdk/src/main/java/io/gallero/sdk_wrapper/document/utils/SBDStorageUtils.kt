package io.gallero.sdk_wrapper.document.utils

import android.graphics.Bitmap
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk_wrapper.document.SBDWrapper
import java.io.File
import java.util.Locale
import java.util.UUID

object SBDStorageUtils {
    /**
     * Builds a valid image file path inside a given directory
     * @param destinationDirectory A directory of [File] type
     * @return a path of [File] type
     */
    internal fun buildImageFilePathInDirectory(destinationDirectory: File): File {
        // The when has no else, so a new CameraImageFormat value will not compile until it is
        // mapped here.
        val storageImageFormat = SBDWrapper.storageImageFormat.let {
            when (it) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
        }
        val randomFileName: String = UUID.randomUUID().toString()
        // The extension is the lowercased enum name, e.g. JPEG gives "<uuid>.jpeg". Locale.ROOT
        // keeps it the same under every device locale.
        return File(
            destinationDirectory,
            "$randomFileName.${storageImageFormat.toString().lowercase(Locale.ROOT)}"
        )
    }
}
