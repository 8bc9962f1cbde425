package io.gallero.sdk.util

import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * Converts legacy pages into a [Document], adding each page's original image
 * together with its detection status, source, polygon and filters.
 *
 * @param documentImageSizeLimit
 * Size limit for the document images, [Document.Companion.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT]
 * by default.
 */
fun List<Page>.toDocument(
    galleroSdk: GalleroSDK,
    documentImageSizeLimit: Int = Document.Companion.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
): Result<Document> = try {
    galleroSdk.documentApi.createDocument(documentImageSizeLimit).getOrThrow().let { document ->
        val storage = galleroSdk.createPageFileStorage()
        // Pages are added in list order, so the document keeps that order; an empty list gives a
        // document with no pages.
        forEach { page ->
            document.addPage(storage.getImageURI(page.pageId, PageFileType.ORIGINAL)).getOrThrow()
                .let { docPage ->
                    docPage.documentDetectionStatus = page.detectionStatus
                    docPage.source = page.pageImageSource
                    docPage.apply(newPolygon = page.polygon, newFilters = page.parametricFilters).getOrThrow()
                }
        }
        // Needed because let returns its last expression, and forEach alone would yield Unit.
        Result.Success(document)
    }
} catch (e: Throwable) {
    Result.UnknownError(e.message ?: "Unknown error")
}
