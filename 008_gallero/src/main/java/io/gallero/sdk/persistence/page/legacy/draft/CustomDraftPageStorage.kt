/*
 * Resolves draft pages to a folder beneath a directory path kept in default shared preferences,
 * throwing IOException when that path is unusable.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

/**
 * The DraftPageStorage implementation for storing the draft pages to the custom sdks folder.
 */
@Deprecated("Use new Document API instead.")
class CustomDraftPageStorage(application: Application, pageStorageSettings: PageStorageSettings) : DraftPageStorage(application, pageStorageSettings) {

    /**
     * Returns the sdk files directory
     */
    override val pagesDirectory: File
        get() {
            // The preference is read on every access, so a changed path applies to the next
            // lookup.
            val customPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
            // The draft folder is resolved only when ensureDirExists returns true; otherwise the
            // getter throws rather than returning a directory.
            return if (FileUtils.ensureDirExists(customPath)) FileUtils.getFilesDirOrShowError(customPath, draftSdkPagesFolderName)
            else throw IOException("Custom SDK files path cannot be empty.")
        }
}
