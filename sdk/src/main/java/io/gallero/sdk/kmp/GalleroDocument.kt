/*
 * Declares the document feature: scanner and cropping screens that report through callbacks,
 * one-image scanning and quality analysis, and stored documents addressed by UUID strings.
 * Creating, loading, cloning and page edits return Result<DocumentData>, so callers receive the
 * document's state after each call. Deletions return Result<Unit>, and lookups return a Boolean or
 * a list of UUIDs. Each close method takes no arguments and pairs with the screen of the same
 * name.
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
import io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.kmp.utils.Result

interface GalleroDocument {
    /**
     * The finished document reaches onResult as DocumentData wrapped in Result; onCanceled is
     * optional and null by default.
     */
    fun startScanner(
        configuration: DocumentScanningFlow,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )

    fun forceCloseScanner()

    /**
     * Shares the callback shape of startScanner but is driven by a standalone cropping
     * configuration.
     */
    fun startCroppingScreen(
        configuration: CroppingStandaloneConfiguration,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )

    fun forceCloseCroppingScreen()

    fun scanFromImage(
        image: ImageRef, configuration: DocumentScannerConfiguration
    ): Result<DocumentScanningResult>

    /**
     * The image list itself is nullable, and options default to null, so both may be omitted.
     */
    fun createDocumentFromImages(
        images: List<ImageRef>?, options: CreateDocumentOptions? = null
    ): Result<DocumentData>

    /**
     * Takes the PDF as a URI string rather than an ImageRef; options are optional as for images.
     */
    fun createDocumentFromPdf(
        pdfFileUri: String, options: CreateDocumentOptions? = null
    ): Result<DocumentData>

    /**
     * Reports existence as a Result, so a failed check is distinct from false.
     */
    fun documentExists(documentUuid: String): Result<Boolean>
    fun loadDocument(documentUuid: String): Result<DocumentData>
    fun getStoredDocumentUuids(): Result<List<String>>
    /**
     * Returns the DocumentData of the copy, not of the source UUID.
     */
    fun cloneDocument(documentUuid: String): Result<DocumentData>
    fun deleteDocument(documentUuid: String): Result<Unit>
    fun deleteAllDocuments(): Result<Unit>

    fun analyzeQualityOnImage(
        image: ImageRef, configuration: DocumentQualityAnalyzerConfiguration
    ): Result<DocumentQualityAnalyzerResult>

    /**
     * Appends the given images as pages of the document named by documentUuid, returning the
     * updated document.
     */
    fun addPages(
        documentUuid: String, images: List<ImageRef>,
        options: AddPageOptions? = null,
    ): Result<DocumentData>

    /**
     * Pages are addressed here by position, while modifyPage and removePages address them by page
     * UUID.
     */
    fun movePage(documentUuid: String, fromIndex: Int, toIndex: Int): Result<DocumentData>

    fun modifyPage(
        documentUuid: String, pageUuid: String, options: ModifyPageOptions? = null
    ): Result<DocumentData>

    /**
     * Removes pages by their UUIDs, returning the document as it stands afterwards.
     */
    fun removePages(documentUuid: String, pageUuids: List<String>): Result<DocumentData>
    fun removeAllPages(documentUuid: String): Result<DocumentData>
}
