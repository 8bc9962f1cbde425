package io.gallero.sdk.persistence

import android.app.Application
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Store pages as files in snapping_pages inside the directory of the app files
 */
class InternalPageStorage(
        val application: Application,
        val pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {

    private val sdkPagesFolderName: String = "snapping_pages"

    /**
     * No preference is read here, so the folder is always snapping_pages under the app files
     * folder gallero-sdk.
     */
    override fun getPagesDirectory(): File =
            FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, sdkPagesFolderName)
}
