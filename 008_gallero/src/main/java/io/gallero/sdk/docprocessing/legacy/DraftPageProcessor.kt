/*
 * Supplies PageProcessor's image editing with a DraftPageFileStorage as its page storage, so every
 * image read and write goes through that storage; it adds no members or behavior of its own.
 */
package io.gallero.sdk.docprocessing.legacy

import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

@Deprecated("Use new Document API instead.")
class DraftPageProcessor constructor(fileIOProcessor: FileIOProcessor,
                                     draftPageFileStorage: DraftPageFileStorage,
                                     documentScanner: DocumentScanner)
    : PageProcessor(
        fileIOProcessor,
        draftPageFileStorage,
        documentScanner)
