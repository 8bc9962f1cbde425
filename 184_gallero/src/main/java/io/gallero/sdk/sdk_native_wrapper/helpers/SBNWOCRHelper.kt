/*
 * Runs OCR over image URIs after checking that every requested language is installed. If any URI
 * is a content URI, each image is first stored as a page, recognition reads those pages, and the
 * finally block removes them whatever the outcome. The output format only chooses between
 * plain-text recognition and recognition that also builds a PDF with the default PDF
 * configuration.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.net.Uri

import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

object SBNWOCRHelper {

    enum class OCROutputFormat {
        PLAIN_TEXT,
        RESULT_JSON,
        PDF_FILE,
        FULL_OCR_RESULT
    }

    fun performOCR(
        imageFileUris: List<Uri>,
        engineMode: OpticalCharacterRecognizer.EngineMode,
        languages: Set<Language>,
        outputFormat: OCROutputFormat = OCROutputFormat.PLAIN_TEXT
    ): OcrResult {
        // Validation comes before any page is created, so a missing language fails the call
        // without leaving pages in storage.
        validateLanguages(languages)
        val sdk = SBNWOperations.internalSdk
        val pages = mutableListOf<Page>()
        val isEncrypted = SBNWOperations.isEncryptionEnabled()

        try {
        // Content URIs are turned into pages first, so they are recognized from page storage
        if (imageFileUris.any { it.toString().startsWith("content:") }) {
            // One content URI switches the whole list to pages: a file URI plus a content URI
            // gives two pages, and the URI-based recognizers are skipped.
            imageFileUris.forEach {
                pages.add(SBNWPageHelper.createPageWithImage(it.toString(), SBNWOperations.wrapper.application))
            }
        }

        val ocrRecognizer = sdk.createOcrRecognizer()
        ocrRecognizer.ocrConfig = OpticalCharacterRecognizer.OcrConfig(engineMode, languages)
        // Only PLAIN_TEXT takes this branch; RESULT_JSON, PDF_FILE and FULL_OCR_RESULT all make
        // the same PDF recognition call below.
        val ocrResult = if (outputFormat == OCROutputFormat.PLAIN_TEXT) {
            if (pages.isNotEmpty()) {
                ocrRecognizer.recognizeTextFromPages(pages)
            } else {
                // The encryption flag is passed only on the URI paths; the page paths read from
                // page storage instead.
                ocrRecognizer.recognizeTextFromUris(imageFileUris, isEncrypted)
            }
        } else {
            val config = PdfConfig.defaultConfig()
            if (pages.isNotEmpty()) {
                ocrRecognizer.recognizeTextWithPdfFromPages(pages, config)
            } else {
                ocrRecognizer.recognizeTextWithPdfFromUris(imageFileUris, isEncrypted, config)
            }
        }

        return ocrResult
        } finally {
            // Pages created above are only temporary and are removed from storage once recognition has
            // returned or failed.
            pages.forEach {
                sdk.createPageFileStorage().remove(it.pageId)
            }
        }
    }

    private fun validateLanguages(languages: Set<Language>) {
        // An empty language set leaves nothing missing and passes.
        val missingLanguages = getMissingLanguages(languages)
        if (missingLanguages.isNotEmpty()) {
            throw SBNWCommonExceptions.SBSDKInvalidJSON("Missing OCR language files for languages: $missingLanguages")
        }
    }

    private fun getMissingLanguages(languages: Set<Language>): Set<Language> {
        val result = mutableSetOf<Language>()
        result.addAll(languages)
        val installedLanguages = SBNWOperations.internalSdk.createOcrRecognizer().installedLanguages
        // Requesting two languages with one installed leaves the other in the result, and the
        // exception message names it.
        result.removeAll(installedLanguages)
        return result
    }

}
