package io.gallero.sdk.ocr.process;

import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.Page;

import java.util.List;
import java.util.Set;

/**
 * Performs optical text recognition and - if desired - creates a sandwiched searchable PDF.
 */
@Deprecated
public interface TextRecognition {

    /**
     * Performs OCR.
     *
     * @param document  the document.
     * @param pages     the pages to perform OCR on.
     * @param languages the languages to detect.
     * @return a {@link TextRecognizer} that returns the generated
     * sandwiched PDF document and the text.
     */
    TextRecognizer withPDF(Document document, final List<Page> pages, final Set<Language> languages);

    /**
     * Performs OCR without sandwiching a PDF.
     *
     * @param pages     the pages to perform OCR on.
     * @param languages the languages to detect.
     * @return a {@link TextRecognizer} that returns the text.
     */
    TextRecognizer withoutPDF(final List<Page> pages, final Set<Language> languages);

}
