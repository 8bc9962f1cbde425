/*
 * Legacy processor for draft pages. It adds no behaviour of its own and runs every inherited
 * PageProcessor operation against the given DraftPageFileStorage.
 */
package io.gallero.sdk.docprocessing.legacy

import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

@Deprecated("Use new Document API instead.")
class DraftPageProcessor(
        fileIOProcessor: FileIOProcessor,
        draftPageFileStorage: DraftPageFileStorage,
        documentScannerWrapper: Result<DocumentScanner>
) : PageProcessor(fileIOProcessor, draftPageFileStorage, documentScannerWrapper)
