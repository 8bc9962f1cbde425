/*
 * Composes a document's pages into a sandwiched PDF carrying the recognized text, and falls back
 * to plain composition when OCR cannot run. composeDocument checks the OCR license and gathers the
 * languages that have OCR blobs. It then drives the PDF renderer page by page, writes the OCR
 * status and text onto the document and logs timing. Any IOException on that path, including the
 * one thrown for missing language blobs, is caught and becomes a call to the simple composer with
 * the same document and pages.
 */
package io.gallero.sdk.ocr.process.compose;

import android.os.SystemClock;

import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.docprocessing.compose.Composer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.OcrStatus;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.IOException;
import java.util.Set;

/**
 * Takes the given pages and creates a sandwich PDF.
 */
public class OcrComposer implements Composer {

    private final Logger logger = LoggerProvider.getLogger();

    private final DocumentStoreStrategy documentStorageStrategy;
    private final BlobManager blobManager;
    private final OcrPdfRenderer pdfRenderer;
    private final SimpleComposer simpleComposer;
    private final SapManager sapManager;
    private final OcrSettings ocrSettings;

    public OcrComposer(DocumentStoreStrategy documentStorageStrategy,
                       BlobManager blobManager,
                       OcrPdfRenderer pdfRenderer,
                       SimpleComposer simpleComposer,
                       SapManager sapManager,
                       OcrSettings ocrSettings) {
        this.sapManager = sapManager;
        this.documentStorageStrategy = documentStorageStrategy;
        this.blobManager = blobManager;
        this.pdfRenderer = pdfRenderer;
        this.simpleComposer = simpleComposer;
        this.ocrSettings = ocrSettings;
    }


    /**
     * Creates the PDF for the given document.
     *
     * @param document the document
     * @param pages    pages used by the document
     * @throws IOException if an I/O error occurs
     */
    @Override
    public void composeDocument(Document document, Page... pages) throws IOException {
        // Without an OCR license the method returns having composed nothing, not even through the
        // simple composer.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            return;
        }
        try {
            // elapsedRealtime is monotonic, so the duration logged later is not affected by
            // wall-clock changes.
            long ocrStarted = SystemClock.elapsedRealtime();

            Set<Language> languages = blobManager.getAllLanguagesWithAvailableOcrBlobs();
            // Throwing here instead of returning sends the missing-blob case into the catch below,
            // so the document is still composed without OCR.
            if (languages == null || languages.isEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR");
                throw new IOException("OCR languages blobs are not available");
            }

            String ocrResult = createPDF(document, pages, languages);
            saveMetaData(document, ocrResult);
            trackDuration(document, ocrStarted);
        } catch (IOException e) {
            // On this fallback path saveMetaData never ran, so the document's OCR status and text
            // are left as they were.
            simpleComposer.composeDocument(document, pages);
        }
    }


    private String createPDF(Document document, Page[] pages, Set<Language> languages) throws IOException {
        return performOCR(document, pages, languages);
    }


    private String performOCR(Document document, Page[] pages, Set<Language> languages) throws IOException {
        logger.d("OCR", "Starting OCR with languages: " + languages.toString());

        return ocrWithDefaultLanguage(document, pages, languages);
    }

    private String ocrWithDefaultLanguage(Document document, Page[] pages, Set<Language> languages) throws IOException {
        String detectedText = null;
        // Each renderNextPage call handles one page and the loop ends when it returns false; the
        // detected text is read once after the last page.
        final OcrPdfRenderer.RenderIterator pdfIterator = pdfRenderer.startRender(document, pages, languages, ocrSettings);
        try {
            while (pdfIterator.renderNextPage()) {
                logger.d("OCR", "Page rendered: " + pdfIterator.getDetectedText());
            }
            detectedText = pdfIterator.getDetectedText();
        } finally {
            // recycle runs in finally so it happens even when a page fails to render.
            pdfIterator.recycle();
        }
        return detectedText;
    }


    private void saveMetaData(Document document, String ocrResult) {
        // Status and text are written only after rendering finished without an IOException.
        document.setOcrStatus(OcrStatus.DONE);
        document.setOcrText(ocrResult);
        trackDocument(document);
    }

    private void trackDuration(Document document, long ocrStarted) {
        // Duration is only computed and logged when a document language has been assigned.
        if (document.getLanguage() == null) {
            return;
        }

        long totalOcrTime = SystemClock.elapsedRealtime() - ocrStarted;
        // For example, 2500 ms elapsed becomes 2.5 in the logged seconds.
        float totalOcrTimeSec = ((float) totalOcrTime) / 1000.0f;
        logger.d("OCR", "Ocr total: " + totalOcrTimeSec + " sec");
    }

    private void trackDocument(Document document) {
        if (document.getLanguage() != null) {
            logger.d("OCR", "Document language assigned: " + document.getLanguage().getIsoCode());
        }
    }

}
