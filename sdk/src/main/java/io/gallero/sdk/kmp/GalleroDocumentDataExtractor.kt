/*
 * Declares document data extraction either as a screen that reports back through callbacks or as a
 * direct extraction from one image.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.kmp.utils.Result

interface GalleroDocumentDataExtractor {
    /**
     * Returns nothing; the result comes through onResult, and onCanceled may be omitted since it
     * defaults to null.
     */
    fun startExtractorScreen(
        configuration: DocumentDataExtractorScreenConfiguration,
        onResult: (Result<DocumentDataExtractorUiResult>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )

    /**
     * Takes no arguments, so it acts on whichever extractor screen is currently open.
     */
    fun forceCloseExtractorScreen()

    /**
     * Synchronous counterpart of the screen: one image plus a non-UI configuration yields a
     * Result.
     */
    fun extractFromImage(
        image: ImageRef,
        configuration: DocumentDataExtractorConfiguration
    ): Result<DocumentDataExtractionResult>
}
