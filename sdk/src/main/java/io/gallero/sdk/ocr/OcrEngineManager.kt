package io.gallero.sdk.ocr

import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page as PersistedPage

import java.io.File

/**
 * Handler for OCR recognition commands.
 */
interface OcrEngineManager {

    /**
     * Returns all installed languages.
     */
    val installedLanguages: Set<Language>

    /**
     * Returns a file descriptor to the directory containing the installed language data files.
     */
    val languageDataPath: File

    /**
     * Sets the OCR configuration.
     */
    fun setOcrConfig(ocrConfig: OcrConfig)

    /**
     * Runs recognition on a document.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun recognizeFromDocument(document: Document): Result<OcrResult>

    /**
     * Runs recognition on a list of images.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun recognizeFromImageRefs(images: List<ImageRef>): Result<OcrResult>

    /**
     * Runs recognition on a list of pages.
     */
    @Deprecated("Use recognizeFromDocument() instead")
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun recognizeFromPages(pages: List<PersistedPage>): Result<OcrResult>

    /**
     * Runs recognition on a list of images represented by file Uris.
     *
     * @param imageFileUris the list of image uris.
     * @param sourceFilesEncrypted if true, the provided image files will be treated as secure (encrypted).
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun recognizeFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
    ): Result<OcrResult>

    /**
     * Runs recognition on a Bitmap.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun recognizeFromBitmap(bitmap: Bitmap): Result<OcrResult>

    /**
     * OCR engine modes which can be selected when you're creating [OcrConfig] object
     * [TESSERACT] - uses the Tesseract engine.
     * [GALLERO_OCR] - uses the Gallero text recognition engine.
     */
    enum class EngineMode {
        // The default everywhere is GALLERO_OCR, not this first entry.
        TESSERACT,
        GALLERO_OCR,
    }

    /**
     * OCR configuration for OCR Engine Manager.
     *
     * @property engineMode [EngineMode] used for OCR.
     * @property languages (list of [Language]) specifies the languages to be recognised by the OCR engine.
     */
    data class OcrConfig @JvmOverloads constructor(
        var engineMode: EngineMode = EngineMode.GALLERO_OCR,
        var languages: Set<Language> = emptySet(),
    )

    /**
     * Sealed, so a when over EngineInput can list the five subtypes below without an else branch.
     * Each subtype defaults engineMode to GALLERO_OCR, matching OcrConfig.
     */
    sealed class EngineInput {
        abstract val size: Int
        abstract val engineMode: EngineMode
        /**
         * Both this and outputFile default to null in every subtype.
         */
        abstract val pdfConfig: PdfConfiguration?
        abstract val outputFile: File?
        abstract val sourceOcrPages: List<Page>
    }

    data class ImageRefsInput(
        val images: List<ImageRef>,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * Computed on each access from the list and excluded from equals and copy. An empty list
         * gives 0.
         */
        override val size: Int
            get() = images.size
    }

    data class BitmapInput(
        val bitmap: Bitmap,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * Unlike the other inputs, size is a stored constant: one bitmap always counts as one. It
         * is declared in the body, so equals, hashCode and copy ignore it.
         */
        override val size: Int = 1
    }

    data class DocumentInput(
        val document: Document,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * Read from the document on every access, so it follows the document's current page count
         * rather than the count at construction.
         */
        override val size: Int
            get() = document.pageCount
    }

    data class PagesInput(
        val pages: List<PersistedPage>,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * Computed on each access from the list. An empty list gives 0.
         */
        override val size: Int
            get() = pages.size
    }

    /**
     * encryptedInput defaults to false, the same default as sourceFilesEncrypted in
     * recognizeFromUris.
     */
    data class UrisInput(
        val uris: List<Uri>,
        val encryptedInput: Boolean = false,
        override val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        /**
         * Counts the uris as given. Duplicate uris are each counted.
         */
        override val size: Int
            get() = uris.size
    }
}
