/*
 * Builds TextRecognizer instances over one of two OCR performers, chosen by whether a sandwiched
 * searchable PDF is wanted. The collaborators given to the constructor are kept for the factory's
 * lifetime. On each call they are combined with that call's document, pages and languages into a
 * new performer, so every call yields a separate recognizer whose work is run through its
 * recognize() method.
 */
package io.gallero.sdk.ocr.intelligence;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.ocr.process.TextRecognizer;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import java.util.List;
import java.util.Set;

public class TextRecognizerFactory implements TextRecognition {

    private final SapManager sapManager;
    private final OcrPdfRenderer pdfRenderer;
    private final DocumentStoreStrategy documentStore;
    private final SimpleComposer simpleComposer;
    private final BlobStoreStrategy blobManager;
    private final PageStoreStrategy pageStore;
    private final OcrSettings ocrSettings;
    private final OcrPdfRenderer.BitmapBinarizer bitmapBinarizer;

    public TextRecognizerFactory(SapManager sapManager,
                                 OcrPdfRenderer pdfRenderer,
                                 DocumentStoreStrategy documentStore,
                                 SimpleComposer simpleComposer,
                                 BlobStoreStrategy blobManager,
                                 PageStoreStrategy pageStore,
                                 OcrSettings ocrSettings,
                                 OcrPdfRenderer.BitmapBinarizer bitmapBinarizer) {
        this.sapManager = sapManager;
        this.pdfRenderer = pdfRenderer;
        this.documentStore = documentStore;
        this.simpleComposer = simpleComposer;
        this.blobManager = blobManager;
        this.pageStore = pageStore;
        this.ocrSettings = ocrSettings;
        this.bitmapBinarizer = bitmapBinarizer;
    }

    @Override
    public TextRecognizer withPDF(Document document, List<Page> pages, Set<Language> languages) {
        // The PDF path gets the renderer, document store and composer, but not the blob store,
        // page store or binarizer; the document and pages are fixed into this performer.
        return new TextRecognizer(new SandwichingPdfOcrPerformer(
                sapManager,
                pdfRenderer,
                languages,
                documentStore,
                simpleComposer,
                ocrSettings,
                document,
                pages));
    }

    @Override
    public TextRecognizer withoutPDF(List<Page> pages, Set<Language> languages) {
        // The text-only path involves no document, and it passes the blob store, page store and
        // bitmap binarizer instead of the PDF renderer and composer.
        return new TextRecognizer(new SimpleOcrPerformer(sapManager, languages, blobManager, pageStore, ocrSettings, bitmapBinarizer, pages));
    }

}
