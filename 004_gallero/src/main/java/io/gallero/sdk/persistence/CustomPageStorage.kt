/*
 * Supplies the pages directory as a snapping_pages folder under a base path read from the default
 * shared preferences under CUSTOM_SDK_FILES_PATH. The path is read again on every call, so a
 * changed preference takes effect immediately.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import io.gallero.sdk.util.FileUtils

import java.io.File
import java.io.IOException

class CustomPageStorage(private val application: Application, pageStorageSettings: PageStorageSettings) : PageStorageBase(pageStorageSettings) {
    private val pagesFolderName = "snapping_pages"

    override fun getPagesDirectory(): File {
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        val path = preferences.getString("CUSTOM_SDK_FILES_PATH", "")

        // When ensureDirExists returns false for the stored path, IOException is thrown instead of
        // a directory being returned.
        if (FileUtils.ensureDirExists(path)) {
            return FileUtils.getFilesDirOrShowError(path, pagesFolderName)
        } else {
            throw IOException("Custom SDK files path cannot be empty.")
        }
    }

}
