/*
 * Provides legacy draft page storage inside the app's internal files area. Each read of
 * pagesDirectory resolves a gallero-sdk subfolder first, then the shared draft folder within it.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File

@Deprecated("Use new Document API instead.")
class InternalDraftPageStorage(application: Application, pageStorageSettings: PageStorageSettings) :
    DraftPageStorage(application, pageStorageSettings) {
    override val pagesDirectory: File
        get() {
            val filesDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
            return FileUtils.getFilesDirOrShowError(filesDir.path, draftSdkPagesFolderName)
        }
}
