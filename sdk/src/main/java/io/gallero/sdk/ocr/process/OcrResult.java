/*
 * Holds the outcome of one OCR run: a sandwiched PDF document with its file, and per-page text
 * with block layouts. getRecognizedText joins the page texts in list order.
 */
package io.gallero.sdk.ocr.process;

import io.gallero.sdk.entity.Document;

import java.io.File;
import java.util.List;

public class OcrResult {

    public final Document sandwichedPdfDocument;

    public final File sandwichedPdfDocumentFile;
    public final List<OCRPage> ocrPages;

    public OcrResult(Document sandwichedPdfDocument, File sandwichedPdfDocumentFile, List<OCRPage> ocrPages) {
        this.sandwichedPdfDocument = sandwichedPdfDocument;
        this.sandwichedPdfDocumentFile = sandwichedPdfDocumentFile;
        this.ocrPages = ocrPages;
    }

    /**
     * No separator is inserted: pages with text "ab" and "cd" give "abcd". A null page text
     * appends "null", and a null ocrPages list throws.
     */
    public String getRecognizedText(){
        StringBuilder text = new StringBuilder();
        for(OCRPage ocrPage : ocrPages){
            text.append(ocrPage.text);
        }
        return text.toString();
    }

    /**
     * Paragraphs, lines and words are kept as three flat lists of blocks, not nested inside each
     * other.
     */
    public static class OCRPage {
        public final String text;
        public final List<OcrResultBlock> paragraphs;
        public final List<OcrResultBlock> lines;
        public final List<OcrResultBlock> words;

        public OCRPage(String text, List<OcrResultBlock> paragraphs, List<OcrResultBlock> lines, List<OcrResultBlock> words) {
            this.text = text;
            this.paragraphs = paragraphs;
            this.lines = lines;
            this.words = words;
        }
    }
}
