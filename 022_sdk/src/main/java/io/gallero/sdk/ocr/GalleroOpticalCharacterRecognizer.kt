/*
 * Runs text recognition through a TextRecognition builder. Each recognize method first checks that
 * the configured languages have OCR data installed, then picks an input mode (a bitmap, URIs or
 * pages, with or without a PDF), and finally calls recognize(). The PDF variants pass in a new
 * Document. setOcrConfig keeps the local config and the one inside textRecognition in step.
 */
package io.gallero.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import java.util.UUID

/**
 * Text recognizer implementation backed by [TextRecognition].
 */
internal class GalleroOpticalCharacterRecognizer(
        private val context: Context,
        private val textRecognition: TextRecognition,
        private val blobManager: BlobManager
) : OpticalCharacterRecognizer {

    /**
     * The default is TLDR with no languages, so ensureLanguagesInstalled passes until setOcrConfig
     * sets another engine mode.
     */
    private var ocrConfig: OpticalCharacterRecognizer.OcrConfig = OpticalCharacterRecognizer.OcrConfig()

    override fun recognizeTextFromBitmap(bitmap: Bitmap): OcrResult {
        ensureLanguagesInstalled()
        return textRecognition
                .onBitmap(bitmap)
                .recognize()
    }

    override fun recognizeTextFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean): OcrResult {
        ensureLanguagesInstalled()
        // Each URI is resolved to a file path and rewrapped with Uri.fromFile, so TextRecognition
        // only receives file URIs.
        return textRecognition
                .withoutPDF(imageFileUris.map { Uri.fromFile(File(FileChooserUtils.getPath(context, it))) }, sourceFilesEncrypted)
                .recognize()
    }

    override fun recognizeTextFromPages(pages: List<Page>): OcrResult {
        ensureLanguagesInstalled()
        return textRecognition.withoutPDF(pages).recognize()
    }

    override fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfig): OcrResult {
        ensureLanguagesInstalled()
        return textRecognition
                .withPDF(createDocument(), imageFileUris.map { Uri.fromFile(File(FileChooserUtils.getPath(context, it))) }, sourceFilesEncrypted, pdfConfig)
                .recognize()
    }

    override fun recognizeTextWithPdfFromPages(pages: List<Page>, pdfConfig: PdfConfig): OcrResult {
        ensureLanguagesInstalled()
        return textRecognition
                .withPDF(createDocument(), pages, pdfConfig)
                .recognize()
    }

    override fun getLanguageDataPath(): File {
        return this.blobManager.ocrBlobsDirectory
    }

    override fun getInstalledLanguages(): Set<Language> {
        return this.blobManager.getAllLanguagesWithAvailableOcrBlobs()
    }

    override fun setOcrConfig(ocrConfig: OpticalCharacterRecognizer.OcrConfig) {
        this.ocrConfig = ocrConfig
        // The local copy drives the language check, and the copy in textRecognition drives
        // recognition.
        textRecognition.setOcrConfig(ocrConfig)
    }

    private fun createDocument(): Document {
        return Document().apply {
            // A random UUID gives each PDF run its own document identity.
            this.id = UUID.randomUUID().toString()
            // The name is built from the id just set, as "<uuid>.pdf".
            this.name = "$id.pdf"
            this.ocrStatus = OcrStatus.PENDING
        }
    }

    private fun ensureLanguagesInstalled() {
        // TLDR mode skips the check, whatever languages are configured.
        if (this.ocrConfig.engineMode == OpticalCharacterRecognizer.EngineMode.TLDR) return
        // This is a set difference. For example, configured {A, B} and installed {A} leaves {B},
        // which causes the throw below.
        val notInstalledLanguages = this.ocrConfig.languages.minus(getInstalledLanguages())
        if (notInstalledLanguages.isEmpty()) return
        throw LanguageNotFoundException("$notInstalledLanguages Provided set of languages was not presented on device")
    }
}
