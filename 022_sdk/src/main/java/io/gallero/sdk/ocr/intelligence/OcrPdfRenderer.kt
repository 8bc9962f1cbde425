/*
 * Builds a searchable PDF for a document from a sequence of page inputs, collecting the recognized
 * text, paragraphs, lines and words of each page. startRender picks an iterator by engine mode.
 * The caller then calls renderNextPage until it returns false, reads the detected results after
 * each true call, and finally calls recycle. The first call begins the PDF and the call for the
 * last index ends it. With encryption on, the finished PDF bytes are written to the document file
 * through the fileIOProcessor; otherwise the PDF engine is given the file path. Both iterators are
 * inner classes and share the outer storage strategies, binarizer and composer cache.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.model.OcrResultBlock
import io.gallero.ocr.model.OcrResultBlock.OcrResultBlockType
import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.pathWithoutExtension
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.UUID

/**
 * Holds the storage, image and cache collaborators that both iterator types reach through their
 * inner-class link to this instance.
 */
class OcrPdfRenderer internal constructor(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val blobStoreStrategy: BlobStoreStrategy,
        private val bitmapBinarizer: BitmapBinarizer,
        private val fileIOProcessor: FileIOProcessor,
        private val composerCache: ComposerCache) {


    /**
     * Constructing either iterator already creates the document directory and resolves the target
     * PDF file. The Tesseract path also initializes the engine with the given languages. The TLDR
     * path ignores languages and ocrSettings.
     */
    @Throws(IOException::class)
    fun startRender(document: Document,
                    recognizerInput: RecognizerInput,
                    languages: Collection<Language>,
                    ocrSettings: OcrSettings): RenderIterator = when (recognizerInput.engineMode) {
        OpticalCharacterRecognizer.EngineMode.TESSERACT -> TesseractRenderIterator(document, recognizerInput, languages, ocrSettings)
        OpticalCharacterRecognizer.EngineMode.TLDR -> TldrRenderIterator(document, recognizerInput)
    }

    /**
     * Results returned by the getters describe only the page handled by the most recent
     * renderNextPage call, because each call starts by discarding the previous page's results.
     */
    interface RenderIterator {
        @Throws(IOException::class)
        fun renderNextPage(): Boolean
        fun getDetectedText(): String
        fun getDetectedParagraphs(): List<OcrResultBlock>
        fun getDetectedLines(): List<OcrResultBlock>
        fun getDetectedWords(): List<OcrResultBlock>
        /**
         * Index of the input handled by the latest successful renderNextPage call, or -1 before
         * the first one.
         */
        fun getLastProcessedPosition(): Int
        fun recycle()
    }

    /**
     * Renders with TldrPdfRenderer and copies each returned OcrPage's text and blocks into
     * per-page result lists.
     */
    inner class TldrRenderIterator : RenderIterator {

        val document: Document
        private val recognizerInput: RecognizerInput


        private val tldrPdfRenderer: TldrPdfRenderer

        /**
         * resetState replaces these lists rather than clearing them, so a list handed out by a
         * getter keeps its page's content after the next call.
         */
        private var detectedParagraphs: MutableList<OcrResultBlock> = mutableListOf()
        private var detectedLines: MutableList<OcrResultBlock> = mutableListOf()
        private var detectedWords: MutableList<OcrResultBlock> = mutableListOf()

        /**
         * Index of the next input to render; it advances only after a page is rendered.
         */
        private var pageIndex = 0
        var detectedTextBuilder = StringBuilder()
        val documentFile: File

        constructor(document: Document, recognizerInput: RecognizerInput) {
            this.document = document
            this.recognizerInput = recognizerInput
            // The directory is created before the file inside it is resolved, so the finished PDF
            // has somewhere to be written.
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
            documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
            tldrPdfRenderer = TldrPdfRenderer()
        }

        override fun getDetectedText(): String {
            return detectedTextBuilder.toString()
        }

        @Throws(IOException::class)
        override fun renderNextPage(): Boolean {
            resetState()

            // Rendering starts only once, on the first call. With encryption the renderer gets no
            // path and the PDF is taken from endRender; without it the renderer is given the
            // document file path.
            if (pageIndex == 0) {
                if (fileIOProcessor.getUseEncryption()) {
                    tldrPdfRenderer.beginRender(recognizerInput.pdfConfig ?: PdfConfig.defaultConfig())
                } else {
                    tldrPdfRenderer.beginRender(documentFile.path, recognizerInput?.pdfConfig ?: PdfConfig.defaultConfig())
                }
            }

            // Once every input has been used, the call returns false without advancing. Because
            // resetState already ran, a false call also drops the last page's results, so read
            // them before calling again.
            if (pageIndex >= recognizerInput.size) {
                return false
            }

            // Pages and URIs are picked by the current index, while a BitmapInput uses its single
            // bitmap regardless of index.
            when (recognizerInput) {
                is PagesInput -> {
                    renderPage(recognizerInput.pages[pageIndex])
                }
                is UrisInput -> {
                    renderUri(recognizerInput.uris[pageIndex], recognizerInput.encryptedInput)
                }
                is BitmapInput -> renderBitmap(recognizerInput.bitmap)
            }

            // Finalization happens inside the call that renders the last input. For example, with
            // size 3 it happens on the third true call (pageIndex 2). A null result from endRender
            // is simply not written.
            if (pageIndex == recognizerInput.size - 1) {
                // Finalize PDF document rendering:
                val pdf = tldrPdfRenderer.endRender()
                if (fileIOProcessor.getUseEncryption()) {
                    pdf?.let {
                        fileIOProcessor.write(it, documentFile)
                    }
                }

            }

            pageIndex++
            return true
        }

        override fun getDetectedParagraphs(): List<OcrResultBlock> {
            return detectedParagraphs
        }

        override fun getDetectedLines(): List<OcrResultBlock> {
            return detectedLines
        }

        override fun getDetectedWords(): List<OcrResultBlock> {
            return detectedWords
        }

        /**
         * For example, after two successful calls pageIndex is 2 and this returns 1.
         */
        override fun getLastProcessedPosition(): Int {
            return pageIndex - 1
        }

        /**
         * Only clears the shared composer cache; nothing else is released by this iterator.
         */
        override fun recycle() {
            composerCache.clear()
        }

        fun resetState() {
            detectedTextBuilder = StringBuilder()
            detectedParagraphs = ArrayList()
            detectedLines = ArrayList()
            detectedWords = ArrayList()
        }

        @Throws(IOException::class)
        fun renderPage(page: Page) {
            // The DOCUMENT image is preferred and the ORIGINAL image is used when it is missing.
            // Stored pages always go through the fileIOProcessor check in renderImageFile.
            var imageFile: File? = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
            val originalImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)
            if (!imageFile!!.exists()) {
                imageFile = originalImageFile
            }
            renderImageFile(imageFile, true)
        }

        @Throws(IOException::class)
        fun renderBitmap(bitmap: Bitmap) {
            // The bitmap is recycled right after being added, so the caller must not use it
            // afterwards.
            val ocrPage = tldrPdfRenderer.addPageBitmap(bitmap, 0)
            bitmap.recycle()
            val text = ocrPage?.text
            detectedTextBuilder.append(text)

            ocrPage?.paragraphs?.let { detectedParagraphs.addAll(it) }
            ocrPage?.lines?.let { detectedLines.addAll(it) }
            ocrPage?.words?.let { detectedWords.addAll(it) }
        }

        @Throws(IOException::class)
        fun renderUri(fileURI: Uri, useFileIOProcessor: Boolean) {
            val imageFile = File(fileURI.path)
            renderImageFile(imageFile, useFileIOProcessor)
        }

        /**
         * A missing file is skipped silently: the page produces no results but still counts as
         * processed and advances the index.
         */
        fun renderImageFile(imageFile: File, useFileIOProcessor: Boolean) {
            if (!imageFile.exists()) { // File may not exist
                return
            }
            val ocrPage: OcrPage?
            // Process original image file according to given fileIOProcessor:
            if (useFileIOProcessor && fileIOProcessor.getUseEncryption()) {
                // When reading through the fileIOProcessor is requested and encryption is on, the
                // file is decoded to a bitmap here. Otherwise the renderer reads the path
                // directly. A failed decode throws BitmapAccessException.
                val img = fileIOProcessor.readImage(imageFile) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                ocrPage = tldrPdfRenderer.addPageBitmap(img, 0)
                img.recycle()
            } else {
                ocrPage = tldrPdfRenderer.addPageImagePath(imageFile.path)
            }

            val text = ocrPage?.text
            detectedTextBuilder.append(text)

            ocrPage?.paragraphs?.let { detectedParagraphs.addAll(it) }
            ocrPage?.lines?.let { detectedLines.addAll(it) }
            ocrPage?.words?.let { detectedWords.addAll(it) }
        }

    }

    /**
     * Renders the input pages into a PDF with Tesseract and collects the recognized text and blocks of each page.
     */
    inner class TesseractRenderIterator : RenderIterator {

        /**
         * Unlike the TLDR iterator, this one owns a native engine and renderer that recycle must
         * release.
         */
        private val recognizerInput: RecognizerInput
        private val ocrSettings: OcrSettings

        private val tessBaseAPI: TessBaseAPI
        private val tessPdfRenderer: TessPdfRenderer

        private var detectedParagraphs: MutableList<OcrResultBlock> = mutableListOf()
        private var detectedLines: MutableList<OcrResultBlock> = mutableListOf()
        private var detectedWords: MutableList<OcrResultBlock> = mutableListOf()

        private var pageIndex = 0
        var detectedTextBuilder = StringBuilder()
        val documentFile: File

        constructor(document: Document, recognizerInput: RecognizerInput, languages: Collection<Language>, ocrSettings: OcrSettings) {
            this.recognizerInput = recognizerInput
            this.ocrSettings = ocrSettings
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
            documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
            // Language codes are joined with "+"; for example, codes eng and deu become "eng+deu".
            tessBaseAPI = createTessBaseAPI(Language.languageCodes(languages))
            tessPdfRenderer = if (fileIOProcessor.getUseEncryption()) {
                // Render PDF not to file, but to temporary Bytes object
                TessPdfRenderer(tessBaseAPI)
            } else {
                // Render PDF to documentFile
                TessPdfRenderer(tessBaseAPI, documentFile.pathWithoutExtension())
            }
        }

        override fun getDetectedText(): String {
            return detectedTextBuilder.toString()
        }

        @Throws(IOException::class)
        override fun renderNextPage(): Boolean {
            resetState()

            // Initialize tessBaseAPI for recognition:
            if (pageIndex == 0) {
                // The engine starts the document once, before the first page is added to the PDF
                // renderer.
                tessBaseAPI.beginDocument(tessPdfRenderer)
            }

            if (pageIndex >= recognizerInput.size) {
                return false
            }

            when (recognizerInput) {
                is PagesInput -> {
                    renderPage(recognizerInput.pages[pageIndex])
                }
                is UrisInput -> {
                    renderUri(recognizerInput.uris[pageIndex], recognizerInput.encryptedInput)
                }
                is BitmapInput -> {
                    // Bitmap input is rejected only after beginDocument has run on the first call.
                    throw IOException("Tesseract based OcrPdfRenderer doesn't support Bitmap as an input source!")
                }
            }

            if (pageIndex == recognizerInput.size - 1) {
                // Finalize PDF document rendering:
                tessBaseAPI.endDocument(tessPdfRenderer)
                if (fileIOProcessor.getUseEncryption()) {
                    // The renderer was created without a path when encryption is on, so the PDF
                    // bytes are pulled from the engine's output buffer and written through the
                    // fileIOProcessor.
                    fileIOProcessor.write(
                            tessBaseAPI.getOutputBuffer(tessPdfRenderer),
                            documentFile)
                }
            }

            pageIndex++
            return true
        }

        override fun getDetectedParagraphs(): List<OcrResultBlock> {
            return detectedParagraphs
        }

        override fun getDetectedLines(): List<OcrResultBlock> {
            return detectedLines
        }

        override fun getDetectedWords(): List<OcrResultBlock> {
            return detectedWords
        }

        override fun getLastProcessedPosition(): Int {
            return pageIndex - 1
        }

        /**
         * Ends the engine and then recycles the PDF renderer; the iterator cannot render after
         * this.
         */
        override fun recycle() {
            composerCache.clear()
            tessBaseAPI.end()
            tessPdfRenderer.recycle()
        }

        @Throws(IOException::class)
        private fun createTessBaseAPI(languageCodes: List<String>): TessBaseAPI {
            val tess = TessBaseAPI()
            // Trained data is looked up in the blob store's OCR data directory.
            tess.init(blobStoreStrategy.getOcrDataDirectory().toString(), TextUtils.join("+", languageCodes))
            // Page segmentation mode 1: automatic with orientation and script detection
            tess.setPageSegMode(1)
            return tess
        }

        private fun resetState() {
            detectedTextBuilder = StringBuilder()
            detectedParagraphs = ArrayList()
            detectedLines = ArrayList()
            detectedWords = ArrayList()
        }

        @Throws(IOException::class)
        fun renderPage(page: Page) {
            // Same DOCUMENT-then-ORIGINAL fallback as the TLDR iterator. The page id becomes part
            // of any temp copy's name.
            var imageFile: File? = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
            val originalImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path) // Original image
            if (!imageFile!!.exists()) {
                imageFile = originalImageFile
            }

            renderImageFile(imageFile, true, page.pageId)
        }

        @Throws(IOException::class)
        fun renderUri(fileURI: Uri, useFileIOProcessor: Boolean) {
            val imageFile = File(fileURI.path)
            // URIs have no page id, so a random UUID names the temp copy.
            renderImageFile(imageFile, useFileIOProcessor, UUID.randomUUID().toString())
        }

        /**
         * Decodes the image, converts it to a Leptonica Pix (optionally binarized), adds it as a
         * PDF page, then reads text and blocks from the engine for that page.
         */
        fun renderImageFile(imageFile: File, useFileIOProcessor: Boolean, tempFileName: String) {

            if (!imageFile.exists()) { // File may not exist
                return
            }

            // Process original image file according to given fileIOProcessor:
            val bitmap: Bitmap
            // Any caller asking for the fileIOProcessor reads through it whether or not encryption
            // is on; otherwise BitmapFactory decodes the file. Both throw BitmapAccessException on
            // a null result.
            if (useFileIOProcessor) {
                bitmap = fileIOProcessor.readImage(imageFile) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
            } else {
                bitmap = BitmapFactory.decodeFile(imageFile.path) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
            }

            val pix: Pix =
                    if (ocrSettings.binarizeImage) {
                        // The binarizer is told not to recycle its input, because the original
                        // bitmap is still needed below for the page image and is recycled only
                        // afterwards.
                        var enhancedBitmap = bitmapBinarizer.binarizeBitmap(bitmap, false)
                        val pix = ReadFile.readBitmap(enhancedBitmap)
                        enhancedBitmap.recycle()

                        // Pass both binarized(enhanced) image 'pix' and original image to Tesseract for rendering.
                        // If encryption is off, then imageFile should be a path of original image file.
                        if (useFileIOProcessor && fileIOProcessor.getUseEncryption()) {
                            // With encryption, the original image goes to the PDF as an in-memory
                            // Pix, so no file path is used.
                            val imageOriginal = ReadFile.readBitmap(bitmap)
                            tessBaseAPI.addPageToDocument(pix, imageOriginal, tessPdfRenderer)
                        } else {
                            // Without encryption, the original file is copied into the composer
                            // cache and that copy's path is given to the PDF. A false result
                            // throws Error rather than IOException.
                            val tempFile = copyToTempFile(tempFileName, imageFile)
                            val success = tessBaseAPI.addPageToDocument(pix, tempFile.path, tessPdfRenderer)
                            if (!success) {
                                throw Error("Failed to render document.")
                            }
                            tempFile.delete()
                        }
                        bitmap.recycle()
                        pix
                    } else {
                        // Without binarization, the same Pix is used for recognition, and the
                        // bitmap is no longer needed once converted.
                        val pix = ReadFile.readBitmap(bitmap)
                        bitmap.recycle()

                        if (useFileIOProcessor && fileIOProcessor.getUseEncryption()) {
                            tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
                        } else {
                            // The source file itself is used as the page image here, with no temp
                            // copy.
                            tessBaseAPI.addPageToDocument(pix, imageFile.path, tessPdfRenderer)
                        }
                        pix
                    }

            // Text and blocks are read after addPageToDocument, so they come from the page just
            // added.
            detectedTextBuilder.append(tessBaseAPI.getUTF8Text())
            detectedParagraphs.addAll(collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH))
            detectedLines.addAll(collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE))
            detectedWords.addAll(collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD))

            // The Pix is recycled only after every result has been read from the engine.
            pix.recycle()
        }

        /**
         * Walks the engine's result iterator at one level. The block at the iterator's start is
         * added before the loop, so the returned list always has at least one entry. The
         * thresholded image is fetched once to scale every block's box.
         */
        private fun collectBlocks(tessBaseAPI: TessBaseAPI, pageIteratorLevel: Int, blockType: OcrResultBlockType): List<OcrResultBlock> {
            val blocks = mutableListOf<OcrResultBlock>()
            val img: Pix? = tessBaseAPI.getThresholdedImage()

            val image = tessBaseAPI.resultIterator
            image.begin()
            blocks.add(createBlock(image, pageIteratorLevel, img, blockType))

            while (image.next(pageIteratorLevel)) {
                blocks.add(createBlock(image, pageIteratorLevel, img, blockType))
            }
            return blocks
        }

        private fun createBlock(image: ResultIterator, pageIteratorLevel: Int, img: Pix?, blockType: OcrResultBlockType): OcrResultBlock {
            // Missing text becomes an empty string.
            val text: String = image.getUTF8Text(pageIteratorLevel) ?: ""

            val bbox = image.getBoundingBox(pageIteratorLevel)
            var boundingBoxRect = Rect()
            var relativeBoundingBox = RectF()

            // The four values are used as left, top, right, bottom. Relative coordinates divide by
            // the thresholded image size; for example, box 100,50,300,90 on a 1000x500 image gives
            // 0.1,0.1,0.3,0.18. If the box does not have four values, both rectangles stay empty,
            // and without an image the relative one stays empty.
            if (bbox!!.size == 4) {
                 boundingBoxRect = Rect(bbox[0],bbox[1], bbox[2], bbox[3]);
                if (img != null) {
                    relativeBoundingBox =  RectF(bbox[0].toFloat()/img.width, bbox[1].toFloat()/img.height, bbox[2].toFloat()/img.width, bbox[3].toFloat()/img.height)
                }
            }
            return OcrResultBlock(text, relativeBoundingBox, boundingBoxRect, image.confidence(pageIteratorLevel), blockType)
        }

        @Throws(IOException::class)
        private fun copyToTempFile(tempFileName: String, imageFile: File): File {
            val cacheDir = composerCache.cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            val tempOriginalFile = File.createTempFile("pdfpage_",
                    tempFileName + PDF_TEMP_IMAGE_FILE_SUFFIX, cacheDir)

            imageFile.copyTo(tempOriginalFile, true)
            return tempOriginalFile
        }

    }

    /**
     * The renderer calls this with recycle false and keeps using the input bitmap afterwards.
     */
    interface BitmapBinarizer {
        fun binarizeBitmap(bitmap: Bitmap, recycle: Boolean): Bitmap
    }

    companion object {

        /**
         * Appended to the name part of temp image copies made in copyToTempFile.
         */
        @Deprecated("")
        const val PDF_TEMP_IMAGE_FILE_SUFFIX = "_pdf_image"
    }
}
