/*
 * Declares the document API: scanner and cropping screens that report through callbacks,
 * synchronous scanning and quality analysis of a single image, and stored documents addressed by
 * UUID. Documents are created from images or produced by the screens as DocumentData, then looked
 * up, cloned, deleted or edited page by page through that UUID. Each synchronous call wraps its
 * outcome in Result, so failures arrive as values instead of being thrown by the signature.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.common.document.configuration.AddPageOptions
import io.gallero.sdk.kmp.common.document.configuration.CreateDocumentOptions
import io.gallero.sdk.kmp.common.document.configuration.ModifyPageOptions
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerResult
import io.gallero.sdk.kmp.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentScanningResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.kmp.utils.Result

public interface GalleroDocument {
    /**
     * Returns nothing and delivers the scanned DocumentData to onResult, or calls onCanceled if
     * one is passed.
     */
    public fun startScanner(
        configuration: DocumentScanningFlow,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)? = null,
    )
    /**
     * Uses the same callback contract as startScanner but opens a cropping screen configured by
     * CroppingConfiguration.
     */
    public fun startCroppingScreen(
        configuration: CroppingConfiguration,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)? = null,
    )
    public fun scanFromImage(
        image: ImageRef,
        configuration: DocumentScannerConfiguration,
    ): Result<DocumentScanningResult>
    /**
     * Both the image list and the options are nullable, and options defaults to null, so a caller
     * may pass neither.
     */
    public fun createDocumentFromImages(
        images: List<ImageRef>?,
        options: CreateDocumentOptions? = null,
    ): Result<DocumentData>
    /**
     * Unlike the other lookups, this returns Result<Boolean>, so the existence check is separate
     * from any failure of the call itself.
     */
    public fun documentExists(documentUuid: String): Result<Boolean>
    public fun loadDocument(documentUuid: String): Result<DocumentData>
    public fun getStoredDocumentUuids(): Result<List<String>>
    /**
     * Returns its own DocumentData, which carries the UUID that later calls should use for the
     * clone.
     */
    public fun cloneDocument(documentUuid: String): Result<DocumentData>
    public fun deleteDocument(documentUuid: String): Result<Unit>
    public fun deleteAllDocuments(): Result<Unit>
    public fun analyzeQualityOnImage(
        image: ImageRef,
        configuration: DocumentQualityAnalyzerConfiguration,
    ): Result<DocumentQualityAnalyzerResult>

    // region Page Modification
    public fun addPages(
        documentUuid: String,
        images: List<ImageRef>,
        options: AddPageOptions? = null
    ): Result<DocumentData>
    /**
     * Pages are addressed by integer position here, while modifyPage and removePages address them
     * by page UUID.
     */
    public fun movePage(
        documentUuid: String,
        fromIndex: Int,
        toIndex: Int
    ): Result<DocumentData>
    /**
     * The options parameter is nullable and defaults to null.
     */
    public fun modifyPage(
        documentUuid: String,
        pageUuid: String,
        options: ModifyPageOptions? = null
    ): Result<DocumentData>
    public fun removePages(
        documentUuid: String,
        pageUuids: List<String>
    ): Result<DocumentData>
    /**
     * Still returns DocumentData, so the document remains addressable by its UUID after it has no
     * pages.
     */
    public fun removeAllPages(documentUuid: String): Result<DocumentData>
    // endregion
}
