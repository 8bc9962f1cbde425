package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import java.io.File
import java.io.IOException

import io.gallero.sdk.util.FileUtils

/**
 * A helper class to get a directory to store barcode scanner images
 */
class BarcodeFileStorage(val application: Application) {

    private val sdkBarcodeImagesFolderName = "barcode_images"

    /**
     * Returns a barcode images directory file. Barcode images will be saved in the SDK subfolder.
     */
    @Throws(IOException::class)
    fun getBarcodeImagesDirectory() : File {
        val sdkFilesDirPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
                ?.takeIf { it.isNotEmpty() } ?: FileUtils.getAppFilesDirOrShowError(application, FileUtils.GALLERO_SDK_FILES_DIR).path
        if (!FileUtils.ensureDirExists(sdkFilesDirPath)) {
            // Fails before the subfolder is resolved when the files path cannot be made into
            // an existing directory.
            throw IOException("Barcode images SDK files path cannot be empty.")
        }

        return FileUtils.getFilesDirOrShowError(sdkFilesDirPath, sdkBarcodeImagesFolderName)
    }
}
