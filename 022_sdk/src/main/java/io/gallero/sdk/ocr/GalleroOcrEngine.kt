/*
 * Runs text recognition on a bitmap, a document, legacy pages or a list of image URIs. Each source
 * is wrapped in an EngineInput variant and passed to a new TextRecognizer, built around a
 * Tesseract or TLDR performer chosen by the current OcrConfig. That config is mutable state shared
 * by all recognize calls, and setOcrConfig affects only calls made after it. URI input copies
 * content-scheme URIs to temporary files and deletes them after recognition, and a failure while
 * copying or recognizing returns an empty OcrResult instead of throwing.
 */
package io.gallero.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.intelligence.OcrPdfGenerator
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.TesseractOcrPerformer
import io.gallero.sdk.ocr.intelligence.TldrOcrPerformer
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import io.gallero.sdk.ocr.model.Page as OcrPage

class GalleroOcrEngine(
    private val context: Context,
    private val blobManager: BlobManager,
    private val sapManager: SapManager,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: OcrPdfGenerator.BitmapBinarizer,
) : OcrEngine {

    /**
     * Read at the time of each call by checkLanguagesInstalled and createRecognizer, and holds the
     * default OcrConfig() until setOcrConfig replaces it.
     */
    private var ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()

    override fun recognizeFromBitmap(bitmap: Bitmap): OcrResult {
        checkLanguagesInstalled()
        val recognizer = createRecognizer(BitmapInput(bitmap), ocrConfig.languages)
        return recognizer.recognize()
    }

    override fun recognizeFromDocument(document: Document): OcrResult {
        checkLanguagesInstalled()
        val recognizer = createRecognizer(DocumentInput(document), ocrConfig.languages)
        return recognizer.recognize()
    }

    /**
     * Language checking runs before either try block, so a missing language throws to the caller,
     * while copy or recognition failures are turned into an empty result.
     */
    override fun recognizeFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean): OcrResult {
        checkLanguagesInstalled()

        // temporaryFiles records every copy so it can be deleted, and copiedFiles keys each copy
        // by its position in imageFileUris so the order can be rebuilt later.
        val temporaryFiles: MutableList<File> = ArrayList()
        val copiedFiles = HashMap<Int, File>()
        try {
            imageFileUris.withIndex().filter {
                it.value.scheme == "content"
            }.forEach {
                // A null path skips the URI, so it is missing from allUris below and is not
                // recognized.
                FileChooserUtils.getPath(context, it.value, fileIOProcessor)?.apply {
                    temporaryFiles.add(File(this))
                    copiedFiles[it.index] = File(this)
                }
            }
        } catch (e: Throwable) {
            // If copying fails partway, the copies already made are deleted before the empty
            // result is returned.
            temporaryFiles.forEach {
                it.delete()
            }
            return OcrResult()
        }

        val result: OcrResult
        try {
            // Non-content URIs are also resolved to paths and parsed back into Uris under their
            // original index, and mapNotNull drops any URI whose path resolves to null.
            val nonContentUris: Map<Int, Uri> = imageFileUris.withIndex().filter {
                it.value.scheme != "content"
            }.mapNotNull { (index, uriToConvert) ->
                FileChooserUtils.getPath(context, uriToConvert, fileIOProcessor)?.run {
                    index to Uri.parse(this)
                }
            }.toMap()

            // Each URI keeps its position from imageFileUris, with content URIs replaced by their
            // copied files. For example, [content, file] is processed as [copy, file].
            val allUris = ArrayList<Uri>()
            // Looking up by index drops any URI that resolved in neither map, so [content that
            // failed, file] becomes [file] and the list can be shorter than the input.
            imageFileUris.indices.forEach { index ->
                (nonContentUris[index] ?: copiedFiles[index]?.let { Uri.fromFile(it) })?.let {
                    allUris.add(it)
                }
            }

            // When any content URI was copied, fileIOProcessor.useEncryption replaces the caller's
            // flag for the whole list, including any non-content URIs in it.
            val sourceRecognizeEncrypted = if (temporaryFiles.isNotEmpty()) {
                fileIOProcessor.useEncryption
            } else {
                sourceFilesEncrypted
            }
            val recognizer = createRecognizer(
                UrisInput(allUris, sourceRecognizeEncrypted),
                ocrConfig.languages
            )
            result = recognizer.recognize()
        } catch (e: Throwable) {
            temporaryFiles.forEach {
                it.delete()
            }
            return OcrResult()
        }
        // On success the copies are deleted only after recognize has returned, because the
        // recognizer reads them through allUris.
        temporaryFiles.forEach {
            it.delete()
        }
        return result
    }

    override fun recognizeFromPages(pages: MutableList<Page>): OcrResult {
        checkLanguagesInstalled()
        val recognizer = createRecognizer(PagesInput(pages), ocrConfig.languages)
        return recognizer.recognize()
    }

    override fun getLanguageDataPath(): File {
        return blobManager.ocrBlobsDirectory
    }

    /**
     * checkLanguagesInstalled subtracts this set from the configured languages.
     */
    override fun getInstalledLanguages(): MutableSet<Language> {
        return blobManager.allLanguagesWithAvailableOcrBlobs
    }

    override fun setOcrConfig(ocrConfig: OcrEngine.OcrConfig) {
        this.ocrConfig = ocrConfig
    }

    /**
     * Throws LanguageNotFoundException naming the configured languages that are not installed. For
     * example, configured {eng, deu} with only eng installed reports [deu].
     */
    private fun checkLanguagesInstalled() {
        // This returns early, so languages are never checked in GALLERO_OCR mode.
        if (ocrConfig.engineMode == OcrEngine.EngineMode.GALLERO_OCR) {
            // the TLDR OCR does not support languages
            return
        }
        val languagesToCheck = ocrConfig.languages - getInstalledLanguages()
        if (languagesToCheck.isNotEmpty()) {
            throw LanguageNotFoundException("$languagesToCheck Provided set of languages was not presented on device")
        }
    }

    /**
     * Builds a new performer and recognizer for every call, so no recognizer state carries over
     * between calls. languagesToUse reaches only the Tesseract performer.
     */
    private fun createRecognizer(
        engineInput: EngineInput,
        languagesToUse: Set<Language>
    ): TextRecognizer {
        val ocrPerformer: OcrPerformer = when (ocrConfig.engineMode) {
            OcrEngine.EngineMode.TESSERACT -> TesseractOcrPerformer(
                sapManager,
                languagesToUse,
                blobStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer,
                engineInput
            )
            OcrEngine.EngineMode.GALLERO_OCR -> TldrOcrPerformer(
                sapManager,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer,
                engineInput
            )
        }
        return TextRecognizer(ocrPerformer)
    }

    /**
     * Describes one recognition source, and size gives its item count, which is pages for
     * documents and page lists and entries for URIs.
     */
    sealed class EngineInput {
        abstract val size: Int
        abstract val engineMode: OcrEngine.EngineMode
        abstract val pdfConfig: PdfConfiguration?
        abstract val outputFile: File?
        abstract val sourceOcrPages: List<OcrPage>
    }

    data class DocumentInput(
        val document: Document,
        override val engineMode: OcrEngine.EngineMode = OcrEngine.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<OcrPage> = emptyList()
    ) : EngineInput() {
        /**
         * Reads pageCount on each access, so it follows the document's current page count.
         */
        override val size: Int
            get() = document.pageCount
    }

    data class PagesInput(
        val pages: List<Page>,
        override val engineMode: OcrEngine.EngineMode = OcrEngine.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<OcrPage> = emptyList()
    ) : EngineInput() {
        /**
         * Counts the legacy pages exactly as they were passed in.
         */
        override val size: Int
            get() = pages.size
    }

    data class BitmapInput(
        val bitmap: Bitmap,
        override val engineMode: OcrEngine.EngineMode = OcrEngine.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<OcrPage> = emptyList()
    ) : EngineInput() {
        /**
         * A bitmap is a single image, so this is fixed at 1.
         */
        override val size: Int = 1
    }

    data class UrisInput(
        val uris: List<Uri>,
        val encryptedInput: Boolean = false,
        override val engineMode: OcrEngine.EngineMode = OcrEngine.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<OcrPage> = emptyList()
    ) : EngineInput() {
        /**
         * Counts only the URIs that survived path resolution in recognizeFromUris, not the
         * original request.
         */
        override val size: Int
            get() = uris.size
    }

    companion object
}
