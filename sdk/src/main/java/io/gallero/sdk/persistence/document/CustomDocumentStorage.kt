package io.gallero.sdk.persistence.document

import android.app.Application
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Customizable [DocumentStorage] implementation that extends [DocumentStorageBase].
 *
 * Ensures the host app of the gallero sdk provides a valid [sdkFilesDirPath].
 */
class CustomDocumentStorage(
    application: Application,
    private val sdkFilesDirPath: String?
) : DocumentStorageBase() {
    /**
     * Evaluated on every access under the shared lock, so the directory is checked again each time
     * instead of being cached.
     */
    override val documentsDirectory: File
        get() = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            // A null path is passed on as empty; if the directory cannot be ensured, access throws
            // rather than falling back to app storage.
            if (FileUtils.ensureDirExists(sdkFilesDirPath ?: "")) {
                FileUtils.getFilesDirOrShowError(sdkFilesDirPath, DocumentStorage.DOCUMENTS_DIR_NAME)
            } else {
                throw FileAccessException("Custom SDK files path cannot be empty.")
            }
        }
}
