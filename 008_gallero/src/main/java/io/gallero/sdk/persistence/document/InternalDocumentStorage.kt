/*
 * Supplies the documents base directory as a "documents" folder under the app's "gallero-sdk"
 * files directory, resolving it while holding the shared global document storage lock.
 */
package io.gallero.sdk.persistence.document

import android.app.Application
import io.gallero.sdk.util.FileUtils
import java.io.File

class InternalDocumentStorage(private val application: Application) : DocumentStorageBase() {
    /**
     * Base directory that contains document directories
     */
    override fun getDocumentsDirectory(): File = synchronized(DocumentStorageBase.GLOBAL_DOCUMENT_STORAGE_LOCK) {
        FileUtils.getFilesDirOrShowError(
            FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
            "documents"
        )
    }
}
