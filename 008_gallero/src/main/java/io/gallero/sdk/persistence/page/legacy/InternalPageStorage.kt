package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Deprecated. Use new Document API instead.
 *
 * Represents the internal storage system for a page within the Gallero SDK.
 * It extends the `PageStorageBase` class and keeps the pages directory inside the app's files directory.
 *
 * @property application The Application object representing the global application state and providing context-specific operations.
 * @property pageStorageSettings Configures the settings for the page storage.
 *
 */

@Deprecated("Use new Document API instead.")
class InternalPageStorage(
    private val application: Application,
    pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {
    override fun getPagesDirectory(): File {
        // The app-level "gallero-sdk" directory is resolved first; pages then live in its
        // "snapping_pages" subdirectory.
        val appFilesDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")

        return FileUtils.getFilesDirOrShowError(appFilesDir.path, "snapping_pages")
    }
}
