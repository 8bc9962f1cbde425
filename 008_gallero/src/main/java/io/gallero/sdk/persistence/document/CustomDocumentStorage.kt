package io.gallero.sdk.persistence.document

import android.app.Application
import androidx.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File

class CustomDocumentStorage(private val application: Application) : DocumentStorageBase() {

    /**
     * This is a directory where all document working files are stored.
     *
     * NOTE: access is synchronized on [GLOBAL_DOCUMENT_STORAGE_LOCK] to prevent possible data races.
     */
    override val documentsDirectory: File
        get() = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            // Read on every access, so a changed preference redirects later calls; an unset key
            // yields the empty default.
            val path = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
            // Any failure to ensure the directory exists raises FileAccessException before the
            // path is used.
            if (!FileUtils.ensureDirExists(path)) {
                throw FileAccessException("Custom SDK files path cannot be empty.")
            }
            FileUtils.getFilesDirOrShowError(path!!, DOCUMENTS_DIR_NAME)
        }
}
