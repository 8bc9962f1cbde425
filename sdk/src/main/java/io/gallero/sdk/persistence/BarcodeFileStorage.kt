/*
 * Resolves a barcode_images directory under the SDK files path, or under an app-owned gallero-sdk
 * directory, and deletes its files on cleanup.
 */
package io.gallero.sdk.persistence

import android.app.Application
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

class BarcodeFileStorage(val application: Application, val sdkFilesDirPath: String?) {

    fun getBarcodeImagesDirectory(): File {
        val docsFolder = sdkFilesDirPath ?: ""
        // The SDK path is used only when ensureDirExists returns true.
        return if (FileUtils.ensureDirExists(docsFolder)) {
            FileUtils.getFilesDirOrShowError(sdkFilesDirPath, "barcode_images")
        } else {
            // Fall back to the app's own files directory when the SDK path is unusable
            val appFilesDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
            FileUtils.getFilesDirOrShowError(appFilesDir.path, "barcode_images")
        }
    }

    fun cleanupBarcodeImagesDirectory() {
        try {
            // The directory is resolved again on each call, and exceptions from listing or
            // deleting are logged rather than passed to the caller.
            getBarcodeImagesDirectory().listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }
}
