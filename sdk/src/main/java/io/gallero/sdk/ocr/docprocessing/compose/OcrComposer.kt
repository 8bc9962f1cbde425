/*
 * Turns a document's input into OCR text and fills the document's OCR fields, guarded by a license
 * check. `composeDocument` checks the OCR license, requires at least one installed language blob,
 * then goes through `createPDF` and `performOCR` to `ocrWithDefaultLanguage`. That method wraps
 * the input for the engine, picks a page iterator by engine mode and drains it page by page. The
 * text it returns is written to the document, and any `IOException` on the way hands the whole job
 * to `simpleComposer`.
 */
package io.gallero.sdk.ocr.docprocessing.compose

import android.os.SystemClock
import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.DocumentInput
import io.gallero.sdk.docprocessing.compose.ImageRefsInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.PdfGeneratorInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.ocr.pdf.GenerationIterator
import io.gallero.sdk.ocr.pdf.TesseractGenerationIteratorImpl
import io.gallero.sdk.ocr.pdf.TldrGenerationIteratorImpl
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

internal class OcrComposer(
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val bitmapBinarizer: BitmapBinarizer,
    private val blobManager: BlobManager,
    private val composerCache: ComposerCache,
    private val simpleComposer: SimpleComposer,
    private val sapManager: SapManager,
    private val ocrSettings: OcrSettings,
) : Composer {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Despite its name, this returns the recognized text from the iterator, not a file path, and
     * adds nothing beyond delegating.
     */
    private fun createPDF(
        document: Document,
        input: PdfGeneratorInput,
        availableLanguages: Set<Language>,
    ): String {
        return performOCR(document, input, availableLanguages)
    }

    private fun performOCR(
        document: Document,
        input: PdfGeneratorInput,
        availableLanguages: Set<Language>,
    ): String {
        logger.d("OCR", "Starting OCR with languages: $availableLanguages")
        return ocrWithDefaultLanguage(document, input, availableLanguages)
    }

    private fun ocrWithDefaultLanguage(
        document: Document,
        input: PdfGeneratorInput,
        availableLanguages: Set<Language>,
    ): String {
        // Each composer input type is mapped one-to-one to its engine-side twin; only the URI
        // input carries an encryption flag through.
        val engineInput: OcrEngineManager.EngineInput = when (input) {
            is PagesInput -> OcrEngineManager.PagesInput(input.pages)
            is UrisInput -> OcrEngineManager.UrisInput(input.uris, input.inputEncrypted)
            is BitmapInput -> OcrEngineManager.BitmapInput(input.bitmap)
            is DocumentInput -> OcrEngineManager.DocumentInput(input.document)
            is ImageRefsInput -> OcrEngineManager.ImageRefsInput(input.images)
        }

        // The engine mode comes from the wrapped input, not from the document. The Tesseract
        // iterator also needs the blob manager, cache, binarizer, settings and languages, while
        // the Gallero iterator uses only storage, file IO, the document and the input.
        val iterator: GenerationIterator = when (engineInput.engineMode) {
            OcrEngineManager.EngineMode.TESSERACT -> TesseractGenerationIteratorImpl(
                documentStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                blobManager,
                composerCache,
                bitmapBinarizer,
                document,
                engineInput,
                availableLanguages,
                ocrSettings,
            )
            OcrEngineManager.EngineMode.GALLERO_OCR -> TldrGenerationIteratorImpl(
                documentStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                document,
                engineInput,
            )
        }

        try {
            // `generateNextPage` returning false ends the loop, so an input with no pages skips it
            // and returns whatever text the iterator holds at the start.
            while (iterator.generateNextPage()) {
                logger.d("OCR", "Page generated: ${iterator.getDetectedText()}")
            }
            return iterator.getDetectedText()
        } finally {
            // Runs in `finally` so the iterator is released even when page generation throws; the
            // exception still reaches `composeDocument`.
            iterator.recycle()
        }
    }

    /**
     * Only sets fields on the given document object and logs; nothing in this method stores it.
     */
    private fun saveMetaData(document: Document, detectedText: String?) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = detectedText
        trackDocument(document)
    }

    private fun trackDuration(document: Document, ocrStartedMillis: Long) {
        // With no document language, nothing is logged.
        if (document.language == null) return

        // Example: started at 10,000 ms and now at 12,500 ms gives 2,500 ms, logged as 2.5 sec.
        val timeElapsed = SystemClock.elapsedRealtime() - ocrStartedMillis
        logger.d("OCR", "Ocr total: ${timeElapsed / 1e3f} sec")
    }

    private fun trackDocument(document: Document) = document.language.let { language ->
        if (language == null) return@let

        logger.d("OCR", "Document language assigned: ${language.ocrBlobLanguageTag}")
    }

    /**
     * Returns a component-unavailable error without touching the document when the OCR feature is
     * not licensed.
     */
    override fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.OCR)) {
            return Result.ComponentUnavailableError("OCR feature is not available due to license restrictions")
        }

        return try {
            // Taken before the blob lookup, so the logged duration includes finding the languages.
            val start = SystemClock.elapsedRealtime()
            val availableLanguages = blobManager.getAllLanguagesWithAvailableOcrBlobs()

            // An empty language set stops OCR here, before any iterator is created.
            if (availableLanguages.isEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                throw OcrBlobException("OCR languages blobs are not available")
            }

            val result = createPDF(document, input, availableLanguages)
            saveMetaData(document, result)
            trackDuration(document, start)
            Result.Success(Unit)
        } catch (error: IOException) {
            simpleComposer.composeDocument(document, input)
        }
    }
}
