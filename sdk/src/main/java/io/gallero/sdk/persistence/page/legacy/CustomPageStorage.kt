package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Custom page storage that manages snapped pages (images etc.) in a custom SDK files directory.
 */
@Deprecated("Use new Document API instead.")
class CustomPageStorage(
        application: Application,
        pageStorageSettings: PageStorageSettings,
        private val sdkFilesDirPath: String?
) : PageStorageBase(pageStorageSettings) {

    /**
     * The directory where all snapped pages are saved.
     */
    override val pagesDirectory: File
        get() = if (!FileUtils.ensureDirExists(sdkFilesDirPath ?: "")) {
            // Thrown whenever the directory cannot be ensured, not only for an empty path. A null
            // path is checked as an empty string. This runs on every read of pagesDirectory.
            throw FileAccessException("Custom SDK files path cannot be empty.")
        } else {
            // Pages live in a "snapping_pages" subfolder of the custom path, resolved again on
            // each access.
            FileUtils.getFilesDirOrShowError(sdkFilesDirPath, "snapping_pages")
        }
}
