/*
 * Builds a PDF one input item per call by passing each page image and its optional source OCR page
 * to an OcrPdfGenerator, which writes to a stream opened on the first call. The constructor
 * resolves the target file and creates the generator. generateNextPage dispatches on the
 * EngineInput subtype, then ends rendering and closes the stream after the last item or on an
 * exception. Every call clears the text and page holders first, so getDetectedText and
 * getDetectedOcrPages report only the latest item.
 */
package io.gallero.sdk.ocr.pdf

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.OcrEngineManager.BitmapInput
import io.gallero.sdk.ocr.OcrEngineManager.DocumentInput
import io.gallero.sdk.ocr.OcrEngineManager.EngineInput
import io.gallero.sdk.ocr.OcrEngineManager.ImageRefsInput
import io.gallero.sdk.ocr.OcrEngineManager.PagesInput
import io.gallero.sdk.ocr.OcrEngineManager.UrisInput
import io.gallero.sdk.pdfgeneration.OcrPdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import java.io.File
import java.io.OutputStream

/**
 * Implementation of [GenerationIterator] that renders OCR results into a PDF using the core PDF generator.
 */
internal class TldrGenerationIteratorImpl(
    documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    val document: Document,
    private val engineInput: EngineInput
) : GenerationIterator {

    /**
     * Set to engineInput.outputFile when present, otherwise to the store strategy's file for this
     * document's id and name.
     */
    val documentFile: File
    var fileOutputStream: OutputStream? = null
    /**
     * resetDataHolders replaces this list rather than clearing it, so a list already returned by
     * getDetectedOcrPages keeps its contents.
     */
    private var ocrPages: MutableList<Page> = mutableListOf()
    /**
     * Null when createOcrPdfGenerator fails; every addPage call is then skipped and processPage
     * receives null, so no text or pages are collected.
     */
    private val corePdfGenerator: OcrPdfGenerator?
    private var currentPosition = 0
    var detectedTextBuilder = StringBuilder()

    private fun resetDataHolders() {
        detectedTextBuilder = StringBuilder()
        ocrPages = mutableListOf()
    }

    init {
        // The directory is created before the output stream is opened on the first
        // generateNextPage call.
        documentStoreStrategy.getDocumentDir(document.id).mkdirs()

        documentFile = engineInput.outputFile
            ?: documentStoreStrategy.getDocumentFile(document.id, document.name)

        corePdfGenerator = OcrPdfGenerator
            .createOcrPdfGenerator()
            .getOrNull()
    }

    private fun generateFromPage(
        legacyPage: io.gallero.sdk.persistence.page.legacy.Page,
        sourceOcrPage: Page?
    ) {
        val imageFile = pageFileStorage
            .getImageURI(legacyPage.pageId, PageFileType.DOCUMENT)
            .path
            .let(::File)
        val originalFile = pageFileStorage
            .getImageURI(legacyPage.pageId, PageFileType.ORIGINAL)
            .path
            .let(::File)

        // Prefers the DOCUMENT image and falls back to ORIGINAL; if neither exists, nothing is
        // added for this page.
        generateFromImageFile(
            if (imageFile.exists()) imageFile else originalFile,
            fileIOProcessor.useEncryption,
            sourceOcrPage
        )
    }

    private fun generateFromPage(
        corePage: io.gallero.sdk.docprocessing.Page,
        sourceOcrPage: Page?
    ) {
        val imageFile = File(corePage.documentFileUri.path)
        val originalFile = File(corePage.originalFileUri.path)

        generateFromImageFile(
            if (imageFile.exists()) imageFile else originalFile,
            fileIOProcessor.useEncryption,
            sourceOcrPage
        )
    }

    /**
     * The bitmap is recycled after addPage returns, whether or not a page came back.
     */
    private fun generateFromBitmap(bitmap: Bitmap, sourceOcrPage: Page?) {
        ImageRef.fromBitmap(bitmap).use { img ->
            corePdfGenerator?.addPage(img, sourceOcrPage)?.getOrNull()
        }.also {
            bitmap.recycle()
        }.let(::processPage)
    }

    private fun generateFromImageRef(image: ImageRef, sourceOcrPage: Page?) {
        corePdfGenerator?.addPage(image, sourceOcrPage)?.getOrNull().let(::processPage)
    }

    private fun generateFromFileURI(fileURI: Uri, inputEncrypted: Boolean, sourceOcrPage: Page?) =
        generateFromImageFile(File(fileURI.path), inputEncrypted, sourceOcrPage)

    /**
     * A missing file is skipped silently, so the call still counts as a handled position.
     */
    private fun generateFromImageFile(imageFile: File, inputEncrypted: Boolean, sourceOcrPage: Page?) {
        if (imageFile.exists()) {
            ImageRef.fromPath(imageFile.absolutePath).use { image ->
                corePdfGenerator?.addPage(image, sourceOcrPage)?.getOrNull()
            }.let(::processPage)
        }
    }

    /**
     * A null page adds nothing; a page whose text is null is still added to ocrPages.
     */
    private fun processPage(page: Page?) {
        page?.text?.let { detectedTextBuilder.append(it) }
        page?.let(ocrPages::add)
    }

    override fun getDetectedText(): String = detectedTextBuilder.toString()

    override fun getDetectedOcrPages(): List<Page> = ocrPages
    /**
     * Gives the index of the last handled item: after three successful calls currentPosition is 3,
     * so this returns 2, and before any call it returns -1.
     */
    override fun getLastProcessedPosition(): Int {
        return currentPosition - 1
    }

    override fun generateNextPage(): Boolean {
        resetDataHolders()

        // Rendering begins only on the first call, using engineInput.pdfConfig or the default
        // configuration.
        if (currentPosition == 0) {
            fileOutputStream = fileIOProcessor.openFileOutputStream(documentFile)
            fileOutputStream?.let {
                corePdfGenerator?.beginRender(it, engineInput.pdfConfig ?: PdfConfiguration.default())
            }
        }

        if (currentPosition >= engineInput.size) {
            // With empty input, rendering begins and ends on the same call, producing a document
            // with no pages before false is returned.
            if (currentPosition == 0) {
                corePdfGenerator?.endRender()
                fileOutputStream?.close()
            }
            return false
        }

        // On failure the render is ended and the stream closed before rethrowing, and
        // currentPosition stays unchanged.
        try {
        when (engineInput) {
            is ImageRefsInput -> generateFromImageRef(
                image = engineInput.images[currentPosition],
                sourceOcrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
            )

            is BitmapInput -> generateFromBitmap(
                bitmap = engineInput.bitmap,
                sourceOcrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
            )

            is PagesInput -> generateFromPage(
                legacyPage = engineInput.pages[currentPosition],
                sourceOcrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
            )

            is UrisInput -> generateFromFileURI(
                fileURI = engineInput.uris[currentPosition],
                inputEncrypted = engineInput.encryptedInput,
                sourceOcrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
            )

            is DocumentInput -> generateFromPage(
                corePage = engineInput.document.pages[currentPosition],
                sourceOcrPage = engineInput.sourceOcrPages.getOrNull(currentPosition)
            )
        }
        } catch (e: Exception) {
            corePdfGenerator?.endRender()
            fileOutputStream?.close()
            throw e
        }

        // For three items this closes on the call where currentPosition is 2; the next call
        // returns false at the size check without touching the stream.
        if (currentPosition == engineInput.size - 1) {
            corePdfGenerator?.endRender()
            fileOutputStream?.close()
        }

        currentPosition++

        return true
    }

    /**
     * Nothing is released here; the stream is closed by generateNextPage.
     */
    override fun recycle() {
        // NO OP
    }
}
