/*
 * Reuses the legacy page processor with the draft storage as its page storage, and adds a step
 * that promotes a draft page into main storage. Both storages resolve the page's directory from
 * the same pageId, and the draft directory is moved onto the main one in one rename. Finalizing
 * therefore belongs after all draft files are written.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import java.io.IOException

@Deprecated("Use new Document API instead.")
class DraftPageStorageProcessor(
    documentScannerWrapper: Result<out DocumentScanner>,
    draftPageStorage: DraftPageStorage,
    private val mainPageStorage: LegacyPageStorage,
    pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(
    documentScannerWrapper, draftPageStorage,
    pageStorageSettings, imageFileIOProcessor
) {
    fun finalizeDraftPage(page: Page) {
        try {
            val draftPageDirPath = pageStorage.getPageDir(page.pageId)
            val mainPageDir = mainPageStorage.getPageDir(page.pageId)
            // A missing draft directory is skipped silently, so finalizing a page with no draft,
            // or finalizing it twice, does nothing.
            if (draftPageDirPath.exists() && draftPageDirPath.isDirectory) {
                // renameTo moves rather than copies and can return false, for instance across
                // filesystems; that result becomes an IOException.
                if (!draftPageDirPath.renameTo(mainPageDir)) {
                    throw IOException("Couldn't move draft pages")
                }
            }
        } catch (e: IOException) {
            logger.logException(e)
            // Logged, then rethrown, so the caller still sees the failure.
            throw e
        }
    }
}
