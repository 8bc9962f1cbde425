/*
 * Finds the folder that holds NFC passport scan results and empties it. The folder sits under a
 * path stored in default shared preferences when that directory is usable, and otherwise under the
 * app's "gallero-sdk" files folder. Cleanup resolves the folder through the same method, so both
 * always act on the same location.
 */
package io.gallero.sdk.persistance

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

class NfcPassportFileStorage(
    private val application: Application
) {

    companion object {
        private const val NFC_PASSPORT_SCAN_RESULT_FOLDER = "nfc_passport_scan_results"
    }

    @Throws(IOException::class)
    fun getNfcPassportImagesDirectory(): File {
        val prefs = PreferenceManager.getDefaultSharedPreferences(application)
        // The preference key is read on each call, so a changed custom path takes effect the next
        // time the folder is resolved.
        val sdkFilesDirPath = prefs.getString("CUSTOM_SDK_FILES_PATH", "")

        // The path stored in preferences is used when that directory exists or can be created.
        // Otherwise results go under the app's "gallero-sdk" files folder.
        return if (FileUtils.ensureDirExists(sdkFilesDirPath)) {
            FileUtils.getFilesDirOrShowError(
                sdkFilesDirPath,
                NFC_PASSPORT_SCAN_RESULT_FOLDER,
            )
        } else {
            FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                NFC_PASSPORT_SCAN_RESULT_FOLDER,
            )
        }
    }

    fun cleanupNfcPassportImagesDirectory() {
        // Any exception, including one from resolving the folder, is logged here rather than
        // passed on to the caller.
        try {
            getNfcPassportImagesDirectory().listFiles().forEach {
                // Each entry is deleted with its contents, and a failed delete is ignored; the
                // results folder itself is kept.
                org.apache.commons.io.FileUtils.deleteQuietly(it)
            }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }
}
