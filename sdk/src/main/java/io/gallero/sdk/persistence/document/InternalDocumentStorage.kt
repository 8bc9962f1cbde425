package io.gallero.sdk.persistence.document

import android.app.Application
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Default (internal) [DocumentStorage] implementation that extends [DocumentStorageBase].
 */
class InternalDocumentStorage(
    private val application: Application
) : DocumentStorageBase() {
    override val documentsDirectory: File
        get() = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            // Resolves to the app files "gallero-sdk" directory plus "documents", under the lock
            // shared with CustomDocumentStorage.
            FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                DocumentStorage.DOCUMENTS_DIR_NAME
            )
        }
}
