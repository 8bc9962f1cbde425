package io.gallero.sdk.persistence.page.legacy.draft

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

/**
 * The [PageFileStorage] of draft pages: pages taken but not yet kept, stored in [DraftPageStorage]
 * by [DraftPageStorageProcessor] (whose finalizeDraftPage moves a page into the main storage).
 */
@Deprecated("Use new Document API instead.")
class DraftPageFileStorage(
    draftPageStorageProcessor: DraftPageStorageProcessor,
    draftPageStorage: DraftPageStorage,
    fileIOProcessor: FileIOProcessor
) : PageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor)
