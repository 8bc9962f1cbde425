/*
 * Wraps one OCR performer and forwards recognize() to it, passing its result and any IOException
 * through unchanged.
 */
package io.gallero.sdk.ocr.process;

import java.io.IOException;

public class TextRecognizer {

    private final OcrPerformer ocrPerformer;

    public TextRecognizer(OcrPerformer ocrPerformer) {
        this.ocrPerformer = ocrPerformer;
    }

    public OcrResult recognize() throws IOException {
        return ocrPerformer.recognize();
    }
}
