/*
 * Holds legacy pages to build a document from, together with an image size limit.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * The pages have no default and must be passed; the limit defaults to the SDK value.
 */
@Keep
data class SBDDocumentFromLegacyPagesParams(
    val pages: List<Page>,
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
)
