/*
 * Runs OCR on a document and writes a searchable PDF through OcrPdfRenderer, one page per loop
 * pass, gathering each page's text and blocks into an OcrResult. Successful runs set the
 * document's OCR status to DONE and store the page texts concatenated. Without an OCR license it
 * returns at once with the document, no file and no pages. When languages are missing or rendering
 * throws IOException, it logs the error, lets SimpleComposer compose the document from the pages,
 * and returns an empty result with no document.
 */
package io.gallero.sdk.ocr.intelligence;

import android.os.SystemClock;

import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.OcrStatus;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.ocr.process.OcrPerformer;
import io.gallero.sdk.ocr.process.OcrResult;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SandwichingPdfOcrPerformer implements OcrPerformer {

    private final Logger logger = LoggerProvider.getLogger();
    private final Set<Language> languages;
    private final OcrSettings ocrSettings;

    private final Document document;
    private final Page[] pages;

    private final SapManager sapManager;
    private final OcrPdfRenderer pdfRenderer;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final SimpleComposer simpleComposer;

    public SandwichingPdfOcrPerformer(SapManager sapManager,
                                      OcrPdfRenderer pdfRenderer,
                                      Set<Language> languages,
                                      DocumentStoreStrategy documentStoreStrategy,
                                      SimpleComposer simpleComposer,
                                      OcrSettings config,
                                      Document document,
                                      List<Page> pages) {

        this.document = document;
        // The list is copied to an array once, because the renderer indexes pages by position.
        this.pages = pages.toArray(new Page[pages.size()]);
        this.languages = languages;
        this.sapManager = sapManager;
        this.pdfRenderer = pdfRenderer;
        this.documentStoreStrategy = documentStoreStrategy;
        this.simpleComposer = simpleComposer;
        ocrSettings = config;
    }

    @Override
    public OcrResult recognize() throws IOException {

        // This default, with no document, file or pages, is what a failed run returns.
        OcrResult result = new OcrResult(null, null, Collections.emptyList());

        // The unlicensed path skips timing and the composer fallback.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            return new OcrResult(document, null, new ArrayList<>());
        }

        final long ocrStartedMillis = SystemClock.elapsedRealtime();

        try {
            // An empty or null language set is turned into an IOException so that it takes the
            // same composer fallback as a rendering failure.
            if (languages == null || languages.isEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR");
                throw new IOException("OCR languages blobs are not available");
            }
            result = createPDF(document, pages, languages);
            StringBuilder sb = new StringBuilder();
            // Page texts are joined with no separator between them.
            for (OcrResult.OCRPage r : result.ocrPages) sb.append(r.text);
            saveMetaData(document, sb.toString());
        } catch (IOException e) {
            logger.logException(e);

            // Fallback: the document is still composed from its pages even though OCR failed.
            simpleComposer.composeDocument(document, pages);
        }

        trackDuration(ocrStartedMillis);

        return result;
    }

    private void saveMetaData(Document document, String detectedText) {
        // Sets the status and text on the Document object only; trackDocument just logs its
        // language when one is set.
        document.setOcrStatus(OcrStatus.DONE);
        document.setOcrText(detectedText);
        trackDocument(document);
    }

    private void trackDocument(Document document) {
        if (document.getLanguage() != null) {
            logger.d("OCR", "Document language assigned: " + document.getLanguage().getIsoCode());
        }
    }

    private OcrResult createPDF(Document document, Page[] pages, Set<Language> availableLanguages) throws IOException {
        OcrResult result = performOCR(document, pages, availableLanguages);
        return result;
    }

    private OcrResult performOCR(Document document, Page[] pages, Set<Language> availableLanguages) throws IOException {
        logger.d("OCR", "Starting OCR with languages: " + availableLanguages.toString());
        OcrResult result = ocrWithAvailableLanguages(document, pages, availableLanguages);
        return result;
    }

    private OcrResult ocrWithAvailableLanguages(Document document, Page[] pages, Set<Language> availableLanguages) throws IOException {
        // recycle runs in finally, so temp images and Tesseract are released even when a page
        // throws.
        OcrPdfRenderer.RenderIterator renderIterator = pdfRenderer.startRender(document, pages, availableLanguages, ocrSettings);
        try {
            List<OcrResult.OCRPage> ocrPages = new ArrayList<>(pages.length);
            while (renderIterator.renderNextPage()) {
                logger.d("OCR", "Page rendered: " + renderIterator.getDetectedText());
                // The lists passed here stay tied to this page because the iterator replaces its
                // holders on the next call. A page with no image still adds an entry with empty
                // text.
                ocrPages.add(new OcrResult.OCRPage(renderIterator.getDetectedText(), renderIterator.getDetectedParagraphs(), renderIterator.getDetectedLines(), renderIterator.getDetectedWords()));
            }

            // Same path the renderer stripped to form its output base.
            File documentFile = documentStoreStrategy.getDocumentFile(document.getId(), document.getName());
            return new OcrResult(document, documentFile, ocrPages);
        } finally {
            renderIterator.recycle();
        }
    }

    private void trackDuration(final long ocrStartedMillis) {
        // Elapsed realtime in milliseconds; 2500 ms logs "2.5 sec".
        long ocrDuration = SystemClock.elapsedRealtime() - ocrStartedMillis;
        logger.d("OCR", "Ocr total: " + ((float) ocrDuration / 1000) + " sec");
    }
}
