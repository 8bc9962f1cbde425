/*
 * Resolves the pages directory from a folder path kept in the app's default shared preferences
 * under CUSTOM_SDK_FILES_PATH, and puts the pages in a snapping_pages subfolder of that path;
 * PageStorageBase supplies the shared storage logic.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * Store pages as files in custom SDK files folder, inside folder snapping_pages
 */
class CustomPageStorage(
        val application: Application,
        val pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {

    private val sdkImagesFolderName: String = "snapping_pages"

    override fun getPagesDirectory(): File {
        val sdkFilesDirPath = PreferenceManager.getDefaultSharedPreferences(application)
                .getString("CUSTOM_SDK_FILES_PATH", "")
        // Any false result from ensureDirExists for the stored path ends in an IOException rather
        // than a directory.
        return if (FileUtils.ensureDirExists(sdkFilesDirPath)) {
            FileUtils.getFilesDirOrShowError(sdkFilesDirPath, sdkImagesFolderName)
        } else {
            throw IOException("Custom SDK files path cannot be empty.")
        }
    }
}
