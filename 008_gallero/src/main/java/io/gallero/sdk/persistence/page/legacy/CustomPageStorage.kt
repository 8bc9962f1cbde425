package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Deprecated. Use new Document API instead.
 *
 * CustomPageStorage is a specific implementation of PageStorageBase that stores pages in a custom directory.
 *
 * The custom directory path is configured via the CUSTOM_SDK_FILES_PATH key in the app's default shared preferences.
 *
 *
 * @property application The reference to the Android application context.
 * @property pageStorageSettings The settings for the page storage.
 *
 */

@Deprecated("Use new Document API instead.")
class CustomPageStorage(
    private val application: Application,
    pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {

    /**
     * The preference is read again on every call, so a changed CUSTOM_SDK_FILES_PATH takes effect
     * on the next lookup without recreating the storage.
     */
    override fun getPagesDirectory(): File {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        // A missing key and a stored null both become an empty string, so the directory check
        // always gets a non-null path.
        val customSdkFilesPath = sharedPreferences.getString("CUSTOM_SDK_FILES_PATH", "") ?: ""

        if (FileUtils.ensureDirExists(customSdkFilesPath)) {
            return FileUtils.getFilesDirOrShowError(customSdkFilesPath, "snapping_pages")
        } else {
            // Reached whenever ensureDirExists returns false for the configured path.
            throw FileAccessException("Custom SDK files path cannot be empty.")
        }
    }
}
