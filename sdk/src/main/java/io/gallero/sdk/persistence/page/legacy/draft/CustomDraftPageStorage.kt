/*
 * Supplies legacy draft page storage rooted at a caller-given SDK files path, keeping drafts in
 * the shared draft folder beneath it.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

@Deprecated("Use new Document API instead.")
class CustomDraftPageStorage(
    application: Application, pageStorageSettings: PageStorageSettings,
    private val sdkFilesDirPath: String?
) : DraftPageStorage(application, pageStorageSettings) {
    override val pagesDirectory: File
        get() {
            if (FileUtils.ensureDirExists(sdkFilesDirPath)) {
                return FileUtils.getFilesDirOrShowError(sdkFilesDirPath, draftSdkPagesFolderName)
            }
            // Reached when ensureDirExists returns false; every read of pagesDirectory then throws
            // rather than falling back to another location.
            throw IOException("Custom SDK files path cannot be empty.")
        }
}
