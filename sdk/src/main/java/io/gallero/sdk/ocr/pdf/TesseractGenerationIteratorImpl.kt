/*
 * Builds a PDF with Tesseract one input item per call, collecting the recognized text and an OCR
 * element tree for each page. The constructor starts the engine and a PDF renderer.
 * generateNextPage sends the current item of engineInput to a per-source routine, which turns it
 * into a Leptonica Pix, optionally binarizes it, and adds it to the renderer's document.
 * prepareOcrPages then reads the engine's result iterator at block, line and word level to build a
 * Page. The first call begins the document, the call for the last item ends it, and the text and
 * page holders are replaced at the start of every call, so they only hold the latest page.
 */
package io.gallero.sdk.ocr.pdf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri

import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer

import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncodingFormat
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.OcrElement
import io.gallero.sdk.ocr.OcrEngineManager.BitmapInput
import io.gallero.sdk.ocr.OcrEngineManager.DocumentInput
import io.gallero.sdk.ocr.OcrEngineManager.EngineInput
import io.gallero.sdk.ocr.OcrEngineManager.ImageRefsInput
import io.gallero.sdk.ocr.OcrEngineManager.PagesInput
import io.gallero.sdk.ocr.OcrEngineManager.UrisInput
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.Word
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.utils.OcrUtils
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.pathWithoutExtension
import io.gallero.tools.utils.kotlin.ensureDir

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.UUID

import kotlin.reflect.KClass

import io.gallero.sdk.docprocessing.Page as DocumentPage
import io.gallero.sdk.persistence.page.legacy.Page as LegacyPage

internal class TesseractGenerationIteratorImpl(
    documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val blobManager: BlobManager,
    private val composerCache: ComposerCache,
    private val bitmapBinarizer: BitmapBinarizer,
    document: Document,
    private val engineInput: EngineInput,
    languages: Collection<Language>,
    private val ocrSettings: OcrSettings
) : GenerationIterator {

    /**
     * Text of the page added by the latest generateNextPage call; resetDataHolders swaps in a new
     * builder at the start of each call.
     */
    var detectedTextBuilder = StringBuilder()
    /**
     * Receives one Page for each image that reaches prepareOcrPages; it stays empty when the
     * current item is skipped.
     */
    private var ocrPages = ArrayList<Page>()
    /**
     * Index of the next engineInput item; 0 also means the document has not been begun.
     */
    private var currentPosition = 0
    /**
     * An outputFile on the input takes precedence over the store strategy's file for the document
     * id and name.
     */
    val documentFile: File
    private val tessBaseAPI: TessBaseAPI
    private val tessPdfRenderer: TessPdfRenderer

    init {
        documentStoreStrategy.getDocumentDir(document.id).mkdirs()
        documentFile = engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name)
        tessBaseAPI = initTessApi(Language.languageCodes(languages))
        // With encryption the PDF is rendered into memory and written through the FileIOProcessor at the end
        tessPdfRenderer = if (fileIOProcessor.useEncryption) {
            TessPdfRenderer(tessBaseAPI)
        } else {
            // Without encryption the renderer is given the output path minus its extension, as an
            // output base on disk.
            TessPdfRenderer(tessBaseAPI, documentFile.pathWithoutExtension())
        }
    }

    private fun initTessApi(languageCodes: List<String>): TessBaseAPI {
        // The native library must be loaded before any TessBaseAPI is constructed, since its
        // methods are native calls.
        System.loadLibrary("scanbotsdk_tesseract")
        val tessBaseAPI = TessBaseAPI()
        // Codes such as ["eng", "deu"] become "eng+deu", which Tesseract reads as several
        // languages loaded together.
        val languages = languageCodes.joinToString("+")
        // An engine that fails to start (for example without a language's trained data) is ended,
        // and the IOException sends the caller to its PDF without OCR.
        if (!tessBaseAPI.init(blobManager.getOcrBlobsDirectory().toString(), languages)) {
            tessBaseAPI.end()
            throw IOException("Tesseract could not be initialized for $languages")
        }
        // Automatic page segmentation with orientation and script detection.
        tessBaseAPI.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
        return tessBaseAPI
    }

    /**
     * New instances are assigned rather than cleared, so a list returned earlier by
     * getDetectedOcrPages keeps its contents.
     */
    private fun resetDataHolders() {
        detectedTextBuilder = StringBuilder()
        ocrPages = ArrayList()
    }

    /**
     * Prefers the processed DOCUMENT image and falls back to the ORIGINAL one. The pageId doubles
     * as the temp file name, and reading always goes through the FileIOProcessor.
     */
    private fun generateFromPage(page: LegacyPage) {
        val documentImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val imageFile = if (documentImageFile.exists()) documentImageFile else File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)

        generateFromImageFile(imageFile, true, page.pageId)
    }

    /**
     * Same fallback as the legacy overload: the document file is used if it exists, otherwise the
     * original, with the page uuid as the temp name.
     */
    private fun generateFromPage(page: DocumentPage) {
        val documentImageFile = File(page.documentFileUri.path)
        val imageFile = if (documentImageFile.exists()) documentImageFile else File(page.originalFileUri.path)

        generateFromImageFile(imageFile, true, page.uuid)
    }

    /**
     * A random UUID gives each page a distinct temp file name. Whether FileIOProcessor is used
     * comes from the caller.
     */
    private fun generateFromFileURI(fileURI: Uri, useFileIOProcessor: Boolean) {
        val file = File(fileURI.path)
        val tempFileName = UUID.randomUUID().toString()

        generateFromImageFile(file, useFileIOProcessor, tempFileName)
    }

    private fun generateFromImageFile(imageFile: File, useFileIOProcessor: Boolean, tempFileName: String) {
        // A missing file adds no PDF page and no OCR page, yet generateNextPage still advances the
        // position.
        if (!imageFile.exists()) {
            return
        }

        val bitmap = if (useFileIOProcessor) {
            fileIOProcessor.readImage(imageFile)
                ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
        } else {
            BitmapFactory.decodeFile(imageFile.path)
                ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
        }

        val pix: Pix

        // With binarization the binarized Pix is what Tesseract recognizes, while the original
        // image is what the PDF shows. Under encryption the decoded bitmap is passed as a second
        // Pix, because the file on disk may be encrypted. Otherwise a copy of the file in the
        // cache directory is passed by path.
        if (ocrSettings.binarizeImage) {
            // A failed binarization skips the page: the decoded bitmap is recycled and nothing is
            // added.
            val binarized = bitmapBinarizer.binarizeBitmap(bitmap!!, false).getOrNull() ?: run { bitmap.recycle(); return }

            pix = ReadFile.readBitmap(binarized)
            binarized?.recycle()

            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                val readPix = ReadFile.readBitmap(bitmap)
                tessBaseAPI.addPageToDocument(pix, readPix, tessPdfRenderer)
                readPix.recycle()
            } else {
                val tempImageFile = writePDFTempImageFile(tempFileName, imageFile)
                val result = tessBaseAPI.addPageToDocument(pix, tempImageFile.path, tessPdfRenderer)

                // A false result from the engine aborts generation with an Error before the temp
                // copy is deleted.
                if (!result) throw Error("Failed to generation document.")
                tempImageFile.delete()
            }
            bitmap.recycle()
        } else {
            // Here the same Pix serves recognition and the page image. The bitmap is recycled
            // right after conversion because only the Pix is used from then on.
            pix = ReadFile.readBitmap(bitmap)
            bitmap.recycle()

            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
            } else {
                tessBaseAPI.addPageToDocument(pix, imageFile.path, tessPdfRenderer)
            }
        }

        // Must run while the engine still holds this page's results, and before the Pix is
        // recycled.
        prepareOcrPages()
        pix.recycle()
    }

    /**
     * Every path past the null check recycles the bitmap, so callers must not use it afterwards.
     */
    private fun generateFromBitmap(bitmap: Bitmap?, useFileIOProcessor: Boolean, tempFileName: String) {
        if (bitmap == null) return

        val pix: Pix
        if (ocrSettings.binarizeImage) {
            val binarized = bitmapBinarizer.binarizeBitmap(bitmap, false).getOrNull() ?: run { bitmap.recycle(); return }
            pix = ReadFile.readBitmap(binarized)
            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                val readPix = ReadFile.readBitmap(bitmap)
                tessBaseAPI.addPageToDocument(pix, readPix, tessPdfRenderer)
                readPix.recycle()
            } else {
                // The original bitmap is stored losslessly as PNG in a temp file so the renderer
                // can embed it by path.
                val tempImageFile = writePDFTempImageFile(tempFileName, ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
                val result = tessBaseAPI.addPageToDocument(pix, tempImageFile.path, tessPdfRenderer)
                if (!result) throw Error("Failed to generation document.")
                tempImageFile.delete()
            }
            binarized?.recycle()
            bitmap.recycle()
        } else {
            pix = ReadFile.readBitmap(bitmap)
            bitmap.recycle()
            tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
        }

        prepareOcrPages()
        pix.recycle()
    }

    /**
     * Both the binarized and the original image are encoded as PNG bytes and read with readMem.
     * Any failed step returns without adding a page, and the ImageRef itself is never recycled
     * here.
     */
    private fun generateFromImageRef(image: ImageRef, useFileIOProcessor: Boolean, tempFileName: String) {
        val pix: Pix

        if (ocrSettings.binarizeImage) {
            val bitmap = bitmapBinarizer.binarizeImageRef(image).getOrNull() ?: return
            val bytes = bitmap.encodeImage(EncodeImageOptions(format = EncodingFormat.PNG)).getOrNull() ?: return
            pix = ReadFile.readMem(bytes)
            // If the original cannot be encoded, the already created binarized Pix is released
            // before returning.
            val imageBytes = image.encodeImage(EncodeImageOptions(format = EncodingFormat.PNG)).getOrNull() ?: run { pix.recycle(); return }
            if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                val readPix = ReadFile.readMem(imageBytes)
                tessBaseAPI.addPageToDocument(pix, readPix, tessPdfRenderer)
                readPix.recycle()
            } else {
                val tempImageFile = writePDFTempImageFile(tempFileName, imageBytes)
                val result = tessBaseAPI.addPageToDocument(pix, tempImageFile.path, tessPdfRenderer)
                if (!result) throw Error("Failed to generation document.")
                tempImageFile.delete()
            }
        } else {
            val bytes = image.encodeImage(EncodeImageOptions(format = EncodingFormat.PNG)).getOrNull() ?: return
            pix = ReadFile.readMem(bytes)
            tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
        }

        prepareOcrPages()
        pix.recycle()
    }

    /**
     * Appends the page text to the builder, then collects the element lists at three levels and
     * joins them into one tree. The page gets a confidence of 0.0 and the full polygon.
     */
    private fun prepareOcrPages() {
        detectedTextBuilder.append(tessBaseAPI.utF8Text)
        val blocks =
            getOcrElements(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_BLOCK, Block::class)
        val lines =
            getOcrElements(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, Line::class)
        val words =
            getOcrElements(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, Word::class)

        ocrPages.add(
            Page(
                tessBaseAPI.utF8Text,
                0.0,
                PolygonHelper.getFullPolygon(),
                OcrUtils.buildTreeStructure(blocks, lines, words)
            )
        )
    }

    /**
     * begin() positions the iterator on the first element, which is added before the loop because
     * next() only moves forward. As a result the list always holds at least one element, even for
     * a page without text.
     */
    private fun <T : OcrElement> getOcrElements(
        tessBaseAPI: TessBaseAPI,
        pageIteratorLevel: Int,
        ocrElementType: KClass<out T>
    ): List<T> {
        val ocrElements = ArrayList<T>()

        // Used only for its width and height, to turn pixel boxes into fractions of the page.
        val thresholdedImage = tessBaseAPI.thresholdedImage
        val resultIterator = tessBaseAPI.resultIterator
        resultIterator.begin()

        ocrElements.add(
            extractBlock(
                resultIterator,
                pageIteratorLevel,
                thresholdedImage,
                ocrElementType
            )
        )

        while (resultIterator.next(pageIteratorLevel)) {
            ocrElements.add(
                extractBlock(
                    resultIterator,
                    pageIteratorLevel,
                    thresholdedImage,
                    ocrElementType
                )
            )
        }
        // The iterator and the thresholded image are native objects, released here once all
        // elements have been copied out.
        resultIterator.delete()
        thresholdedImage?.recycle()

        return ocrElements
    }

    private fun <T : OcrElement> extractBlock(
        resultIterator: ResultIterator,
        pageIteratorLevel: Int,
        thresholdedImage: Pix?,
        ocrElementType: KClass<out T>
    ): T {
        // A null text becomes an empty string, so every element has text.
        val text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""
        val blockBoundingBox = resultIterator.getBoundingBox(pageIteratorLevel)
        // The box is read as left, top, right, bottom and divided by the image size. For example
        // [100, 50, 300, 150] on a 1000x500 image gives 0.1, 0.1, 0.3, 0.3, emitted as corners
        // clockwise from the top-left. Without four values or an image the roi is empty.
        val polygon = if (blockBoundingBox.size == 4 && thresholdedImage != null) {
            val rect = RectF(
                blockBoundingBox[0] / thresholdedImage.width.toFloat(),
                blockBoundingBox[1] / thresholdedImage.height.toFloat(),
                blockBoundingBox[2] / thresholdedImage.width.toFloat(),
                blockBoundingBox[3] / thresholdedImage.height.toFloat(),
            )
            listOf(
                PointF(rect.left, rect.top),
                PointF(rect.right, rect.top),
                PointF(rect.right, rect.bottom),
                PointF(rect.left, rect.bottom)
            )
        } else {
            emptyList()
        }

        // The class is matched by equality and cast unchecked to T. Child lists are left empty in
        // every case.
        return when (ocrElementType) {
            Block::class -> Block(text = text,
                confidence = resultIterator.confidence(pageIteratorLevel).toDouble(),
                roi = polygon,
                lines = emptyList()) as T
            Line::class -> Line(text = text,
                confidence = resultIterator.confidence(pageIteratorLevel).toDouble(),
                roi = polygon,
                words = emptyList()) as T
            Word::class -> Word(text = text,
                confidence = resultIterator.confidence(pageIteratorLevel).toDouble(),
                roi = polygon,
                glyphs = emptyList()) as T
            else -> {
                throw IllegalArgumentException("Unsupported block type: $ocrElementType")
            }
        }
    }

    /**
     * createTempFile adds random characters after the "gallero_" prefix and ends the name with the
     * page name plus the suffix. ensureDir makes sure the cache directory exists first.
     */
    private fun writePDFTempImageFile(tempFileName: String, image: ByteArray): File {
        val cacheDir = composerCache.getCacheDir().ensureDir()
        return File.createTempFile("gallero_", "$tempFileName$PDF_TEMP_IMAGE_FILE_SUFFIX", cacheDir).apply {
            this.writeBytes(image)
        }
    }

    private fun writePDFTempImageFile(tempFileName: String, imageFile: File): File {
        val cacheDir = composerCache.getCacheDir().ensureDir()
        return File.createTempFile("gallero_", "$tempFileName$PDF_TEMP_IMAGE_FILE_SUFFIX", cacheDir).apply {
            // overwrite is needed because createTempFile has already created the empty target, and
            // copyTo refuses an existing file otherwise.
            imageFile.copyTo(this, overwrite = true)
        }
    }

    /**
     * Holds only the text of the latest call, since the builder is replaced each time.
     */
    override fun getDetectedText(): String = detectedTextBuilder.toString()

    /**
     * Handles one item per call. For three items: call one begins the document and adds item 0,
     * call two adds item 1, call three adds item 2 and ends the document, and call four returns
     * false without ending it again.
     */
    override fun generateNextPage(): Boolean {
        resetDataHolders()
        if (currentPosition == 0) {
            tessBaseAPI.beginDocument(tessPdfRenderer)
        }

        // The bound is checked only after beginDocument, so an empty input begins a document and
        // ends it at once, returning false on the first call.
        if (currentPosition >= engineInput.size) {
            if (currentPosition == 0) endDocument()
            return false
        }
        // BitmapInput always uses its single bitmap whatever the position. Only UrisInput lets the
        // input decide whether FileIOProcessor is used.
        when (engineInput) {
            is PagesInput -> generateFromPage(engineInput.pages[currentPosition])
            is BitmapInput -> {
                val bitmap = engineInput.bitmap
                val tempFileName = UUID.randomUUID().toString()
                generateFromBitmap(bitmap, true, tempFileName)
            }
            is UrisInput -> generateFromFileURI(engineInput.uris[currentPosition], engineInput.encryptedInput)
            is DocumentInput -> generateFromPage(engineInput.document.pages[currentPosition])
            is ImageRefsInput -> {
                val imageRef = engineInput.images[currentPosition]
                val tempFileName = UUID.randomUUID().toString()

                generateFromImageRef(imageRef, true, tempFileName)
            }
        }

        // The document is ended on the last item, before the position is incremented.
        if (currentPosition == (engineInput.size - 1)) endDocument()
        currentPosition += 1
        return true
    }

    /**
     * With encryption the renderer built the PDF in memory, so its buffer is written to
     * documentFile here. Otherwise the renderer has already written the file.
     */
    private fun endDocument() {
        tessBaseAPI.endDocument(tessPdfRenderer)
        if (fileIOProcessor.useEncryption) {
            fileIOProcessor.write(tessBaseAPI.getOutputBuffer(tessPdfRenderer), documentFile)
        }
    }

    /**
     * Returns the current list itself, not a copy.
     */
    override fun getDetectedOcrPages() = ocrPages

    /**
     * Gives -1 before any call; after the call that handled item k, it gives k.
     */
    override fun getLastProcessedPosition(): Int = currentPosition - 1

    /**
     * Clears the composer cache with its temp images, ends the engine and releases the renderer.
     * The iterator must not be used after this.
     */
    override fun recycle() {
        composerCache.clear()
        tessBaseAPI.end()
        tessPdfRenderer.recycle()
    }

    private companion object {
        /**
         * Ends the name of every temp image written for the renderer.
         */
        @Deprecated("The processing of images now uses the ComposerCache.")
        const val PDF_TEMP_IMAGE_FILE_SUFFIX = "_pdf_image"
    }

}
