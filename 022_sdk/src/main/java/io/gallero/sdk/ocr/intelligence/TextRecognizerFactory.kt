/*
 * Builds TextRecognizer objects for each input kind and chooses the performer from the stored
 * ocrConfig. setOcrConfig replaces the config read by every later call, so it must come before the
 * builder call it should affect. Recognizers already built keep the languages and engine mode they
 * were given. The PDF-producing calls always wrap a SandwichingPdfOcrPerformer and carry the
 * engine mode inside the input. withoutPDF and onBitmap pick between the Tesseract and TLDR
 * performers directly.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor

internal class TextRecognizerFactory(
        private val sapManager: SapManager,
        private val pdfRenderer: OcrPdfRenderer,
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val simpleComposer: SimpleComposer,
        private val blobStoreStrategy: BlobStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val ocrSettings: OcrSettings,
        private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer
) : TextRecognition {

    /**
     * Holds the no-argument OcrConfig defaults until setOcrConfig is called, and is read anew on
     * each builder call.
     */
    private var ocrConfig = OpticalCharacterRecognizer.OcrConfig()

    private fun createTextRecognizer(recognizerInput: RecognizerInput, languages: Set<Language>): TextRecognizer {
        // The when has no else, so these two branches cover every engine mode. Only the Tesseract
        // performer receives the languages, so ocrConfig.languages has no effect on the TLDR path.
        val ocrPerformer = when (ocrConfig.engineMode) {
            OpticalCharacterRecognizer.EngineMode.TESSERACT -> TesseractOcrPerformer(sapManager, languages, blobStoreStrategy, pageFileStorage,
                    fileIOProcessor, ocrSettings, bitmapBinarizer, recognizerInput,  )
            OpticalCharacterRecognizer.EngineMode.TLDR -> TldrOcrPerformer(sapManager, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer, recognizerInput)
        }

        return TextRecognizer(ocrPerformer)
    }

    /**
     * Languages are passed to the sandwiching performer directly, while the engine mode and
     * pdfConfig travel inside the PagesInput.
     */
    override fun withPDF(
            document: Document,
            pages: List<Page>,
            pdfConfig: PdfConfig): TextRecognizer {
        return TextRecognizer(
                SandwichingPdfOcrPerformer(
                        sapManager,
                        pdfRenderer,
                        ocrConfig.languages,
                        documentStoreStrategy,
                        simpleComposer,
                        ocrSettings,
                        document,
                        PagesInput(pages, ocrConfig.engineMode, pdfConfig)
                 )
        )
    }

    /**
     * Same as the page variant, but for files. encryptedInput decides how each image is read.
     */
    override fun withPDF(
            document: Document,
            uris: List<Uri>,
            encryptedInput: Boolean,
            pdfConfig: PdfConfig): TextRecognizer {

        return TextRecognizer(
                SandwichingPdfOcrPerformer(
                        sapManager,
                        pdfRenderer,
                        ocrConfig.languages,
                        documentStoreStrategy,
                        simpleComposer,
                        ocrSettings,
                        document,
                        UrisInput(uris, encryptedInput, ocrConfig.engineMode, pdfConfig)
                )
        )
    }

    /**
     * The input carries no engine mode or PDF config here, because createTextRecognizer picks the
     * performer from ocrConfig.engineMode itself.
     */
    override fun withoutPDF(pages: List<Page>): TextRecognizer {
        return createTextRecognizer(PagesInput(pages), ocrConfig.languages)
    }

    override fun withoutPDF(uris: List<Uri>, encryptedInput: Boolean): TextRecognizer {
        return createTextRecognizer(UrisInput(uris, encryptedInput), ocrConfig.languages)
    }

    override fun onBitmap(bitmap: Bitmap): TextRecognizer {
        return createTextRecognizer(BitmapInput(bitmap), ocrConfig.languages)
    }

    /**
     * Affects only recognizers built after this call.
     */
    override fun setOcrConfig(ocrConfig: OpticalCharacterRecognizer.OcrConfig) {
        this.ocrConfig = ocrConfig
    }
}
