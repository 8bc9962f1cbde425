package io.gallero.sdk.persistence.page.legacy

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Page storage that manages snapped pages (images etc.) in the app's internal files dir.
 */
@Deprecated("Use new Document API instead.")
class InternalPageStorage(
        private val application: Application,
        pageStorageSettings: PageStorageSettings
) : PageStorageBase(pageStorageSettings) {

    /**
     * The directory where all snapped pages are saved.
     */
    override val pagesDirectory: File
        get() = FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, "snapping_pages")

}
