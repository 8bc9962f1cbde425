/*
 * Picks the folder for ID card scan results: under the custom SDK files path from the default
 * shared preferences when FileUtils.ensureDirExists accepts it, otherwise under a "gallero-sdk"
 * folder in the app's files directory.
 */
package io.gallero.sdk.persistance

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import java.io.File

/** Where the ID card screen saves the photo and signature images of a scanned card (as [NfcPassportFileStorage]). */
class IdCardFileStorage(private val application: Application) {

    /**
     * The getter runs on every access, so a changed preference applies on the next read.
     */
    val idCardImagesDirectory: File
        get() {
            val sdkFilesDirPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
            return if (FileUtils.ensureDirExists(sdkFilesDirPath)) {
                FileUtils.getFilesDirOrShowError(sdkFilesDirPath, ID_CARD_SCAN_RESULT_FOLDER)
            } else {
                FileUtils.getFilesDirOrShowError(
                    FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                    ID_CARD_SCAN_RESULT_FOLDER,
                )
            }
        }

    companion object {
        private const val ID_CARD_SCAN_RESULT_FOLDER = "id_card_scan_results"
    }
}
