/*
 * Supplies TextRecognizer objects backed by a LicensedOcrPerformer that shares this object's
 * SapManager.
 */
package io.gallero.sdk.language;

import io.gallero.sap.SapManager;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.ocr.process.TextRecognizer;

import java.util.List;
import java.util.Set;

public class DefaultTextRecognition implements TextRecognition {
    private final SapManager sapManager;

    /**
     * With no SapManager, the performers created here skip the license check.
     */
    public DefaultTextRecognition() {
        sapManager = null;
    }

    public DefaultTextRecognition(SapManager sapManager) {
        this.sapManager = sapManager;
    }

    /**
     * Each call builds a new recognizer and performer. The document, pages and languages are not
     * passed on, so withPDF and withoutPDF return equivalent recognizers.
     */
    public TextRecognizer withPDF(final Document document, List<Page> pages, Set<Language> languages) {
        return new TextRecognizer(new LicensedOcrPerformer(sapManager));
    }

    public TextRecognizer withoutPDF(List<Page> pages, Set<Language> languages) {
        return new TextRecognizer(new LicensedOcrPerformer(sapManager));
    }
}
