package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

/**
 * Provides access to barcode image file storage.
 */
class BarcodeFileStorage(val application: Application) {

    private val barcodeImagesDirName = "barcode_images"

    @Throws(IOException::class)
    fun getBarcodeImagesDirectory(): File {
        val prefs = PreferenceManager.getDefaultSharedPreferences(application)
        val customPath = prefs.getString("CUSTOM_SDK_FILES_PATH", "")

        // The stored custom path is used only when ensureDirExists accepts it; otherwise images go
        // under the app's gallero-sdk files directory.
        if (FileUtils.ensureDirExists(customPath)) {
            return FileUtils.getFilesDirOrShowError(customPath, barcodeImagesDirName)
        }

        return FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, barcodeImagesDirName)
    }

    fun cleanupBarcodeImagesDirectory() {
        // Errors are logged, never rethrown, so cleanup cannot fail its caller.
        try {
            val files = getBarcodeImagesDirectory().listFiles()
            // deleteQuietly removes subdirectories recursively and does not throw on failure.
            files.forEach { org.apache.commons.io.FileUtils.deleteQuietly(it) }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }
}
