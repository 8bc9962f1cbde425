/*
 * Runs text recognition over legacy pages, image refs, a document, a bitmap or a list of URIs.
 * Each entry point first checks the requested languages against those with installed blobs, then
 * wraps its source in an engine input. It hands that input to a Tesseract or Gallero performer,
 * chosen from the config current at call time. The config sits in a mutable field that
 * setOcrConfig replaces, so it must be set before recognizing. The URI path loads content URIs as
 * lazy image refs and closes them afterwards, turns any throwable inside its body into an
 * UnknownError, and falls back to file paths when no content refs come back.
 */
package io.gallero.sdk.ocr

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.ocr.intelligence.OcrPerformer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.TesseractOcrPerformer
import io.gallero.sdk.ocr.intelligence.GalleroOcrPerformer
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs
import io.gallero.sdk.util.imageRefsInOrder
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Manager for OCR Engine.
 * Performs OCR operations: text recognition.
 */
class GalleroOcrEngineManager(
    private val context: Context,
    private val blobManager: BlobManager,
    private val sapManager: SapManager,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer
) : OcrEngineManager {

    /**
     * Shared shape of an engine input: its item count, the engine mode, an optional PDF
     * configuration, an optional output file and source OCR pages. Each subclass defaults the mode
     * to GALLERO_OCR and the source pages to an empty list.
     */
    sealed class EngineInput {
        abstract val size: Int
        abstract val engineMode: OcrEngineManager.EngineMode
        abstract val pdfConfig: PdfConfiguration?
        abstract val outputFile: File?
        abstract val sourceOcrPages: List<Page>
    }

    data class PagesInput(
        val pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        override val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : EngineInput() {
        /**
         * A getter, so the count follows the pages list at each read.
         */
        override val size: Int
            get() = pages.size
    }

    data class ImageRefsInput(
        val images: List<ImageRef>,
        override val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : EngineInput() {
        override val size: Int
            get() = images.size
    }

    data class DocumentInput(
        val document: Document,
        override val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : EngineInput() {
        /**
         * Read from the document's page count on every access rather than stored.
         */
        override val size: Int
            get() = document.pageCount
    }

    data class BitmapInput(
        val bitmap: Bitmap,
        override val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : EngineInput() {
        /**
         * A single bitmap always counts as one item, so the value is stored once instead of
         * computed.
         */
        override val size: Int = 1
    }

    /**
     * encryptedInput defaults to false when not given.
     */
    data class UrisInput(
        val uris: List<Uri>,
        val encryptedInput: Boolean = false,
        override val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList(),
    ) : EngineInput() {
        override val size: Int
            get() = uris.size
    }

    /**
     * Starts as a default OcrConfig and is replaced whole by setOcrConfig. Each recognize call
     * reads it again, for the language check, the language set and the engine choice.
     */
    private var ocrConfig = OcrEngineManager.OcrConfig()

    /**
     * Sets the OCR config for subsequent recognition calls.
     */
    override fun setOcrConfig(ocrConfig: OcrEngineManager.OcrConfig) {
        this.ocrConfig = ocrConfig
    }

    /**
     * Asks blobManager again on each access; no value is cached here.
     */
    override val languageDataPath: File
        get() = blobManager.getOcrBlobsDirectory()

    /**
     * Recomputed on each access, so checkMissingLangs sees blobs installed after this manager was
     * built.
     */
    override val installedLanguages: Set<Language>
        get() = blobManager.getAllLanguagesWithAvailableOcrBlobs()

    private fun checkMissingLangs() {
        // GALLERO_OCR skips the check entirely, so its languages are never validated.
        if (ocrConfig.engineMode == OcrEngineManager.EngineMode.GALLERO_OCR) {
            // nothing to check: tldr engine doesn't require a language set
            return
        }

        // Set difference, for example requested {eng, deu} minus installed {eng} leaves {deu}, so
        // the call throws. An empty request set always passes.
        val missingLangs = ocrConfig.languages - installedLanguages
        if (missingLangs.isEmpty()) return
        // Thrown rather than returned as a Result, so it propagates out of the recognizeFrom*
        // methods.
        throw LanguageNotFoundException("$missingLangs Provided set of languages was not presented on device")
    }

    @Deprecated("Use generateFromDocument() instead")
    override fun recognizeFromPages(pages: List<io.gallero.sdk.persistence.page.legacy.Page>): Result<OcrResult> {
        checkMissingLangs()
        // The performer's Result is returned unchanged. Performer exceptions are not caught here.
        return createOcrPerformer(OcrEngineManager.PagesInput(pages), ocrConfig.languages).recognize()
    }

    override fun recognizeFromImageRefs(images: List<ImageRef>): Result<OcrResult> {
        checkMissingLangs()
        return createOcrPerformer(OcrEngineManager.ImageRefsInput(images), ocrConfig.languages).recognize()
    }

    override fun recognizeFromDocument(document: Document): Result<OcrResult> {
        checkMissingLangs()
        return createOcrPerformer(OcrEngineManager.DocumentInput(document), ocrConfig.languages).recognize()
    }

    override fun recognizeFromBitmap(bitmap: Bitmap): Result<OcrResult> {
        checkMissingLangs()
        return createOcrPerformer(OcrEngineManager.BitmapInput(bitmap), ocrConfig.languages).recognize()
    }

    override fun recognizeFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean): Result<OcrResult> {
        // This check runs outside the try, so a missing language reaches the caller as an
        // exception instead of becoming an UnknownError.
        checkMissingLangs()
        try {
            // Only content-scheme URIs become lazily loaded refs here. A Failure result leaves the
            // whole method at once, because `also` is inline and the return is non-local.
            val imageRefs = context.contentResolver
                .filterContentUrisAndConvertToImageRefs(imageFileUris, BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY))
                .also { if (it is Result.Failure) return it }
                .getOrNull().orEmpty()
                .ifEmpty {
                    // Reached when no content refs were produced, for example when every URI is a
                    // file URI. Non-content URIs are resolved to paths, and any whose path is null
                    // are dropped. No refs are opened in this branch, so nothing needs closing
                    // before the early return.
                    val additionalUrisList = imageFileUris.filter { it.scheme != ContentResolver.SCHEME_CONTENT }.mapNotNull { uri ->
                        FileChooserUtils.getPath(context, uri, fileIOProcessor)?.let { Uri.parse(it) }
                    }
                    return createOcrPerformer(OcrEngineManager.UrisInput(additionalUrisList, sourceFilesEncrypted), ocrConfig.languages).recognize()
                }.let { contentImageRefs ->
                    // The content refs take the places of the content URIs, so the input order is kept.
                    imageFileUris.imageRefsInOrder(contentImageRefs) { ImageRef.fromPath(it, PathImageLoadOptions(loadMode = PathLoadMode.LAZY)) }
                }
            // On failure, close errors are attached to the original error; on success they are ignored.
            val result = try {
                // Runs the language check a second time, now inside the try, so a failure here
                // ends as an UnknownError.
                recognizeFromImageRefs(imageRefs.toList())
            } catch (recognitionError: Throwable) {
                imageRefs.forEach { imageRef ->
                    try {
                        imageRef.close()
                    } catch (closeError: Throwable) {
                        recognitionError.addSuppressed(closeError)
                    }
                }
                throw recognitionError
            }
            // Success path: every ref is closed and any close error is discarded, so the
            // recognition result stands.
            imageRefs.forEach { imageRef ->
                try {
                    imageRef.close()
                } catch (_: Throwable) {
                }
            }
            return result
        } catch (te: Throwable) {
            // Catches any throwable from the body, including the rethrown recognition error. The
            // message is used, or "Unknown error" when it is null.
            return Result.UnknownError(te.message ?: "Unknown error")
        }
    }

    /**
     * The language set must already be validated by checkMissingLangs when the mode is Tesseract.
     * The performer only does work once recognize() is called on it.
     */
    private fun createOcrPerformer(engineInput: OcrEngineManager.EngineInput, languages: Set<Language>): OcrPerformer {
        // The engine is chosen from the current ocrConfig.engineMode. The engineMode stored on the
        // EngineInput is not consulted and always has its GALLERO_OCR default here.
        when (ocrConfig.engineMode) {
            OcrEngineManager.EngineMode.TESSERACT ->
                return TesseractOcrPerformer(
                    sapManager,
                    languages,
                    blobStoreStrategy,
                    pageFileStorage,
                    fileIOProcessor,
                    ocrSettings,
                    bitmapBinarizer,
                    engineInput
                )

            // The language set is passed only to the Tesseract performer. The Gallero engine does
            // not receive it.
            OcrEngineManager.EngineMode.GALLERO_OCR -> return GalleroOcrPerformer(
                sapManager,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer,
                engineInput
            )
        }
    }

    /**
     * Reads the whole input stream into memory, then writes it in one call. `use` closes the
     * output stream even if the write throws, and the input stream is left open for its caller.
     */
    private fun saveStreamToFile(fileOutputStream: OutputStream, inputSteam: InputStream) {
        fileOutputStream.use {
            val bytesToFileArray = inputSteam.readBytes()
            it.write(bytesToFileArray)
        }
    }

    companion object {
        private const val CACHE_DIR = "galleroOcrEngine"
    }
}
