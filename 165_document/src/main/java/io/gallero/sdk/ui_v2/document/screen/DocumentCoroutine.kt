package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.docprocessing.Document

/**
 * Creates the document object used throughout the document scanning process.
 *
 * If a document uuid is configured but no such document exists, the camera is closed.
 *
 * @return The created Document object
 */
internal suspend fun DocumentScannerHostViewModel.documentCoroutine(): Document {
    // Placeholder uuid used when no document uuid is configured.
    val documentUuid = configuration.documentUuid ?: "_draft_document_uuid_"
    // Only a configured uuid is checked for existence; the draft placeholder never is.
    if (documentUuid != "_draft_document_uuid_" && !documentApi.isDocumentExist(documentUuid)) {
        // Execution continues after this call, so a Document is still built with this uuid.
        closeCameraOnDocumentNotExist(documentUuid)
    }

    val documentImagesResizeValue = configuration.outputSettings.documentImageSizeLimit

    return Document(
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        uuid = documentUuid,
        documentImagesResize = documentImagesResizeValue
    )
}
