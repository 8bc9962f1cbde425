/*
 * Resolves where blob files live on disk. OCR blobs go in a tessdata folder inside the binaries
 * directory, and other blobs go directly in it. The binaries directory is built from the
 * CUSTOM_SDK_FILES_PATH preference, or from a gallero-sdk folder in the app files directory when
 * that preference is unset.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.content.SharedPreferences
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

class BlobStoreStrategy(
        private val application: Application,
        private val preferences: SharedPreferences
) {

    fun getLocalFileFor(blobType: BlobType):File {
        // Both branches end in getBinariesDirectory, so the preference is read again on every
        // lookup.
        return when (blobType.isOcrBlob) {
            true -> org.apache.commons.io.FileUtils.getFile(ocrDataDirectory, blobType.filename)
            else -> org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), blobType.filename)
        }
    }

    /**
     * Computed on each access, so it follows later changes to the custom path.
     */
    val ocrDataDirectory: File
        @Throws(IOException::class)
        get() {
            return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "tessdata")
        }

    @Throws(IOException::class)
    fun getBinariesDirectory(): File {
        // A missing or empty custom path falls back to "gallero-sdk" in the app files directory.
        // Either way, BINARIES_DIR_NAME is appended.
        val customPath: String? = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
        if (customPath.isNullOrEmpty())
        // Default path
            return FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, BINARIES_DIR_NAME)
        else
        // Custom path
            return FileUtils.getFilesDirOrShowError(customPath, BINARIES_DIR_NAME)
    }

    companion object {
        const val BINARIES_DIR_NAME: String = "binaries"
    }
}
