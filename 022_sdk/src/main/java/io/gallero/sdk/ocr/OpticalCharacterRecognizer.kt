package io.gallero.sdk.ocr

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import java.io.File

/**
 * Provides access to text (OCR) recognition operations.
 */
interface OpticalCharacterRecognizer {

    /**
     * Launches the text recognition process from file uris of pages.
     *
     * @param imageFileUris The file uris of pages to be processed.
     * @param sourceFilesEncrypted True if provided by parameter [imageFileUris] pages are encrypted to be disposed in data storage, false otherwise.
     *
     * @return An OcrResult object containing a recognized text.
     */
    fun recognizeTextFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false): OcrResult

    /**
     * Launches the text recognition process from pages.
     *
     * @param pages The pages to be processed.
     *
     * @return An OcrResult object containing a recognized text.
     */
    fun recognizeTextFromPages(pages: List<Page>): OcrResult

    /**
     * Launches the text recognition process from bitmap of page.
     *
     * @param bitmap The bitmap to be processed.
     *
     * @return An OcrResult object containing a recognized text.
     */
    fun recognizeTextFromBitmap(bitmap: Bitmap): OcrResult

    /**
     * Launches the text recognition process from file uris of pages.
     *
     * @param imageFileUris The file uris of pages to be processed.
     * @param sourceFilesEncrypted True if provided by parameter [imageFileUris] pages are encrypted to be disposed in data storage, false otherwise.
     * @param pdfConfig Configuration object which describes pdf page options
     *
     * @return An OcrResult object containing a recognized text.
     */
    fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): OcrResult

    /**
     * Launches the text recognition process from pages.
     *
     * @param pages The pages to be processed.
     * @param pdfConfig Configuration object which describes pdf page options
     *
     * @return An OcrResult object containing a recognized text.
     */
    fun recognizeTextWithPdfFromPages(pages: List<Page>, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): OcrResult

    /**
     * Provides path to directory where OCR language data is stored
     */
    fun getLanguageDataPath(): File

    /**
     * Returns all installed language data for OCR
     */
    fun getInstalledLanguages(): Set<Language>

    /**
     * Sets OCR Config with desired languages and engine mode for OCR
     */
    fun setOcrConfig(ocrConfig: OcrConfig)

    /**
     * Defaults to TLDR with no languages, and TLDR skips the installed-language check, so the
     * default config needs no language data. Both fields are mutable vars, and the recognizer
     * keeps the very instance passed to setOcrConfig. Editing it afterwards changes what later
     * language checks see.
     */
    data class OcrConfig @JvmOverloads constructor(
            var engineMode: EngineMode = EngineMode.TLDR,
            var languages: Set<Language> = emptySet()
    )

    /**
     * Only TESSERACT makes the recognizer check, before recognizing, that every configured
     * language has installed data. TLDR skips that check entirely.
     */
    enum class EngineMode {
        TESSERACT,
        TLDR
    }
}
