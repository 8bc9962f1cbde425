package io.gallero.sdk.persistence.page.legacy.draft

import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import java.io.IOException

/**
 * This storage processor moves the draft pages into the main page storage.
 */
@Deprecated("Use new Document API instead.")
class DraftPageStorageProcessor(
        documentScanner: DocumentScanner,
        draftPageStorage: DraftPageStorage,
        private val mainPageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(documentScanner, draftPageStorage, pageStorageSettings, imageFileIOProcessor) {

    /**
     * Failures are logged and rethrown, so callers learn that the page was not moved.
     */
    fun finalizeDraftPage(page: Page) {
        try {
            //move all draft into main storage
            val draftPageDirectory = pageStorage.getPageDir(page.pageId)
            val mainPageDirectory = mainPageStorage.getPageDir(page.pageId)
            // Without a draft directory nothing is moved and nothing is reported.
            if(draftPageDirectory.exists() && draftPageDirectory.isDirectory) {
                // renameTo reports failure by returning false, so it is turned into an IOException
                // to reach the same logging path.
                if(!draftPageDirectory.renameTo(mainPageDirectory)) {
                    throw IOException("Couldn't move draft pages")
                }
            }
        } catch (exception: IOException) {
            logger.logException(exception)
            throw exception
        }
    }
}
