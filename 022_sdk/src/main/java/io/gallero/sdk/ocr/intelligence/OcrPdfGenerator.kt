/*
 * Holds the storage, file, binarization and cache collaborators for OCR generation, and hands out
 * a GenerationIterator chosen by engine mode. Each iterator is given this generator, so it reaches
 * those collaborators through the public properties.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OcrEngine
import io.gallero.sdk.ocr.GalleroOcrEngine
import io.gallero.sdk.ocr.model.Page
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

internal class OcrPdfGenerator(
    val documentStoreStrategy: DocumentStoreStrategy,
    val pageFileStorage: PageFileStorage,
    val blobStoreStrategy: BlobStoreStrategy,
    val bitmapBinarizer: BitmapBinarizer,
    val fileIOProcessor: FileIOProcessor,
    val composerCache: ComposerCache
) {

    fun startGeneration(
        document: Document,
        engineInput: GalleroOcrEngine.EngineInput,
        languages: Collection<Language>,
        ocrSettings: OcrSettings
    ): GenerationIterator = when (engineInput.engineMode) {
        OcrEngine.EngineMode.TESSERACT -> TesseractGenerationIterator(this, document, engineInput, languages, ocrSettings)
        OcrEngine.EngineMode.GALLERO_OCR -> GalleroOcrGenerationIterator(this, document, engineInput)
    }

    /**
     * Progress state exposed to callers; generateNextPage reports through its Boolean, and recycle
     * belongs to the implementation.
     */
    interface GenerationIterator {
        val detectedText: String
        val detectedOcrPages: List<Page>
        val lastProcessedPosition: Int

        fun generateNextPage(): Boolean
        fun recycle()
    }

    interface BitmapBinarizer {
        /**
         * The recycle flag is passed through, leaving it to the implementation whether the input
         * bitmap is released.
         */
        fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean) : Bitmap
    }

    companion object {
        @Deprecated("This constant is deprecated.")
        const val PDF_TEMP_IMAGE_FILE_SUFFIX = "_pdf_image"
    }

}
