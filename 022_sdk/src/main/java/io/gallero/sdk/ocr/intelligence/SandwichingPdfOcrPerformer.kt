/*
 * Runs OCR over a document's input through the OCR PDF renderer and gathers per-page text into an
 * OcrResult. recognize first requires both the OCR and the PDF-creation licenses. It refuses
 * TESSERACT mode when no languages are given, then calls renderPages, which drives the page
 * iterator until it is exhausted and always recycles it. On success the joined page text is stored
 * on the document and its status is set to DONE. On an IOException the document is composed from
 * the same input without text, and the empty result is returned.
 */
package io.gallero.sdk.ocr.intelligence

import android.os.SystemClock
import io.gallero.ocr.model.OcrPage
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

class SandwichingPdfOcrPerformer(
    private val sapManager: SapManager,
    private val pdfRenderer: OcrPdfRenderer,
    private val languages: Set<Language>?,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val simpleComposer: SimpleComposer,
    private val config: OcrSettings,
    private val document: Document,
    private val recognizerInput: RecognizerInput
) : OcrPerformer {
    private val logger = LoggerProvider.getLogger()

    private fun setDocumentOcrText(
        document: Document,
        detectedText: String
    ) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = detectedText
        logDocumentLanguage(document)
    }

    private fun logDocumentLanguage(document: Document) {
        if (document.language != null) {
            logger.d("OCR", "Document language assigned: ${document.language?.ocrBlobLanguageTag}")
        }
    }

    override fun recognize(): OcrResult {
        // Stays empty unless rendering succeeds, so a failed license check or an IOException
        // returns a null document, a null file and no pages.
        var ocrResult = OcrResult(null, null, emptyList())

        // Both licenses are required, and the PDFCreation check runs only if the OCR check passes.
        // If either fails, nothing is rendered, timed or logged.
        if (sapManager.checkLicenseStatus(SdkFeature.OCR) && sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            val ocrStartedMillis = SystemClock.elapsedRealtime()

            try {

                // check languages
                if (recognizerInput.engineMode == OpticalCharacterRecognizer.EngineMode.TESSERACT &&
                    (languages == null || languages.isEmpty())
                ) {
                    val message = "OCR languages blobs are not available"
                    logger.d("OCR", "$message - abort OCR")
                    throw OcrBlobException(message)
                }

                ocrResult = renderPages()
                // Page texts are joined with no separator, so pages reading "a" and "b" give "ab".
                val ocrText = ocrResult.ocrPages.fold(StringBuilder()) { sb, (detectedText) ->
                    sb.append(detectedText)
                }.toString()
                setDocumentOcrText(document, ocrText)

            } catch (e: IOException) {
                logger.logException(e)
                // Maps the recognizer input to the composer's input type of the same name. The
                // when is exhaustive only because RecognizerInput is sealed, so any new subtype
                // must be mapped here.
                val dataForRenderer = when (recognizerInput) {
                    is UrisInput -> io.gallero.sdk.docprocessing.compose.UrisInput(recognizerInput.uris, recognizerInput.encryptedInput)
                    is PagesInput -> io.gallero.sdk.docprocessing.compose.PagesInput(recognizerInput.pages)
                    is BitmapInput -> io.gallero.sdk.docprocessing.compose.BitmapInput(recognizerInput.bitmap)
                }
                // Composes the document from the original input without text; ocrStatus and
                // ocrText keep their earlier values because setDocumentOcrText was never reached.
                simpleComposer.composeDocument(document, dataForRenderer)
            }

            // Time is logged on both the success and the IOException paths; any other exception
            // propagates and skips this.
            logTotalTime(ocrStartedMillis)
        }
        return ocrResult
    }

    private fun renderPages(): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $languages")

        // Only TESSERACT reads the languages, and recognize has already refused a missing set for it.
        val pagesIterator = pdfRenderer.startRender(document, recognizerInput, languages.orEmpty(), config)
        try {
            val assetsList = arrayListOf<OcrPage>()
            // Each true return advances to one page, whose text, paragraphs, lines and words are
            // read from the iterator's current state.
            while (pagesIterator.renderNextPage()) {
                logger.d("OCR", "Page rendered: ${pagesIterator.detectedText}")
                assetsList += OcrPage(
                    pagesIterator.detectedText,
                    pagesIterator.detectedParagraphs,
                    pagesIterator.detectedLines,
                    pagesIterator.detectedWords
                )
            }

            // The file is looked up only after every page has rendered; an earlier throw skips it,
            // but the finally block still runs.
            val documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
            return OcrResult(document, documentFile, assetsList)
        } finally {
            // Recycling in finally releases the iterator even when rendering or the file lookup
            // throws.
            pagesIterator.recycle()
        }
    }

    private fun logTotalTime(ocrStartedMillis: Long) {
        // Uses elapsed realtime for the interval; for example, 2500 ms is logged as 2.5 sec.
        val totalMillis = (SystemClock.elapsedRealtime() - ocrStartedMillis)
        logger.d("OCR", "Ocr total: ${totalMillis / 1000.0f} sec")
    }
}
