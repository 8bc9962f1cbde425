/*
 * Runs Tesseract over one bitmap, a list of stored pages or a list of image files, and turns each
 * image into an OcrPage holding the full text plus paragraph, line and word blocks. recognize
 * checks the OCR license and then performRecognition builds one engine for the chosen languages
 * and dispatches on the input kind. Each recognize* method feeds images to that engine one at a
 * time, reads a page after each, and ends the engine in a finally block. readOcrPage must
 * therefore run after setImage and before end. An IOException during setup or decoding is logged
 * and yields an empty result.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.text.TextUtils

import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI

import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.model.OcrResultBlock
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

internal class TesseractOcrPerformer(
        private val sapManager: SapManager,
        private val languages: Set<Language>,
        private val blobStoreStrategy: BlobStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val ocrSettings: OcrSettings,
        private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
        private val recognizerInput: RecognizerInput
) : OcrPerformer {
    val logger = LoggerProvider.getLogger()

    /**
     * The result keeps null document and PDF content and no pages when the license check fails or
     * an IOException is raised. Exceptions of other types pass to the caller. The total time is
     * logged only when the license check passes.
     */
    override fun recognize(): OcrResult {
        var ocrResult = OcrResult(null, null, emptyList())
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) return ocrResult
        val ocrStartMillis = SystemClock.elapsedRealtime()
        try {
            ocrResult = runOcr(recognizerInput, languages)
        } catch (e: IOException) {
            logger.logException(e)
        }
        logTotalTime(ocrStartMillis)
        return ocrResult
    }


    private fun logTotalTime(ocrStartMillis: Long) {
        val ocrFinishMillis = SystemClock.elapsedRealtime()
        val ocrTookMillis = ocrFinishMillis - ocrStartMillis
        // Converts milliseconds to seconds, e.g. 2350 ms logs "2.35 sec".
        logger.d("OCR", "Ocr total: ${ocrTookMillis / 1000.0f} sec")
    }

    private fun runOcr(input: RecognizerInput, languages: Set<Language>): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $languages")
        return performRecognition(input, languages)
    }

    /**
     * One engine serves every image of the input, and each branch ends it, so it cannot be reused
     * afterwards. The when has no else, so these three types cover every RecognizerInput.
     */
    private fun performRecognition(input: RecognizerInput, languages: Set<Language>): OcrResult {
        val tessBaseAPI = createTessApi(Language.languageCodes(languages))
        val recognized = when (input) {
            is BitmapInput -> recognizeBitmap(input, tessBaseAPI)
            is PagesInput -> recognizePages(input, tessBaseAPI)
            is UrisInput -> recognizeUris(input, tessBaseAPI)
        }
        // No PDF is produced on this path, so pdfContent is null and the source document is a
        // fresh Document.
        return OcrResult(sourceDocument = Document(), pdfContent = null, ocrPages = recognized)
    }

    private fun recognizePages(input: PagesInput, tessBaseAPI: TessBaseAPI): MutableList<OcrPage> {
        val ocrPages: MutableList<OcrPage> = mutableListOf()

        try {
            for (page in input.pages) {
                val pageFile = resolvePageFile(page)
                // Pages with no image file are skipped silently, so the result can hold fewer
                // pages than input.pages and the indices need not line up.
                if (pageFile.exists()) {
                    val bitmap = pageFileStorage.getImage(pageFile)

                    if (bitmap != null) {
                        if (ocrSettings.binarizeImage) {
                            tessBaseAPI.setImage(bitmapBinarizer.binarizeBitmap(bitmap, true))
                        } else {
                            tessBaseAPI.setImage(bitmap)
                        }
                        // The decoded bitmap is recycled once it is handed to the engine, before
                        // its page is read.
                        bitmap.recycle()
                        ocrPages.add(readOcrPage(tessBaseAPI))
                    } else {
                        // A page whose file exists but cannot be decoded aborts the whole batch.
                        // The finally block still ends the engine.
                        throw BitmapAccessException("Cannot decode an image for PDF page.")
                    }
                }
            }
        } finally {
            tessBaseAPI.end()
        }

        return ocrPages
    }

    private fun recognizeUris(input: UrisInput, tessBaseAPI: TessBaseAPI): MutableList<OcrPage> {
        val ocrPages: MutableList<OcrPage> = mutableListOf()

        try {
            for (uri in input.uris) {
                // Missing files are skipped. The decode failures below throw IOException, which
                // recognize catches, so one unreadable file discards the pages already read for
                // the whole batch.
                if (File(uri.path).exists()) {

                    // Encrypted input is read through fileIOProcessor. Plain files are decoded
                    // straight from their path.
                    val bitmap = if (input.encryptedInput) {
                        fileIOProcessor.readImage(uri)
                                ?: throw IOException("Cannot decode an image for PDF page.")
                    } else {
                        BitmapFactory.decodeFile(uri.path)
                                ?: throw IOException("Cannot decode an image for PDF page.")
                    }

                    if (ocrSettings.binarizeImage) {
                        tessBaseAPI.setImage(bitmapBinarizer.binarizeBitmap(bitmap, true))
                    } else {
                        tessBaseAPI.setImage(bitmap)
                    }
                    bitmap.recycle()
                    ocrPages.add(readOcrPage(tessBaseAPI))
                }
            }
        } finally {
            tessBaseAPI.end()
        }

        return ocrPages
    }

    private fun recognizeBitmap(input: BitmapInput, tessBaseAPI: TessBaseAPI): List<OcrPage> {
        try {
            if (ocrSettings.binarizeImage) {
                // The caller's bitmap is not recycled here, unlike the page and file paths, so it
                // stays owned by the caller.
                tessBaseAPI.setImage(bitmapBinarizer.binarizeBitmap(input.bitmap, false))
            } else {
                tessBaseAPI.setImage(input.bitmap)
            }
            return listOf(readOcrPage(tessBaseAPI))
        } finally {
            tessBaseAPI.end()
        }
    }

    /**
     * Makes three separate passes over the results, one per level. Each call to collectBlocks
     * fetches and frees its own iterator and thresholded image.
     */
    private fun readOcrPage(tessBaseAPI: TessBaseAPI): OcrPage {
        val recognizedText = tessBaseAPI.utF8Text
        val paragraphs = collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH)
        val lines = collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE)
        val words = collectBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD)
        return OcrPage(recognizedText, paragraphs, lines, words)
    }

    /**
     * The first element is added after begin() without checking next, so a page with no text still
     * yields one block, with "" text when the iterator returns null. The iterator and the image
     * are released in finally even if reading a block throws.
     */
    private fun collectBlocks(tessBaseAPI: TessBaseAPI, pageIteratorLevel: Int, blockType: OcrResultBlock.OcrResultBlockType): List<OcrResultBlock> {
        val blocks = ArrayList<OcrResultBlock>()
        val image = tessBaseAPI.thresholdedImage
        val resultIterator = tessBaseAPI.resultIterator
        try {
            resultIterator.begin()
            blocks.add(readBlock(resultIterator, pageIteratorLevel, image, blockType))
            while (resultIterator.next(pageIteratorLevel)) {
                blocks.add(readBlock(resultIterator, pageIteratorLevel, image, blockType))
            }
        } finally {
            resultIterator.delete()
            image?.recycle()
        }
        return blocks
    }

    private fun readBlock(resultIterator: ResultIterator, pageIteratorLevel: Int, thresholdedImage: Pix?, blockType: OcrResultBlock.OcrResultBlockType): OcrResultBlock {
        val text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""
        val boundingBox = resultIterator.getBoundingBox(pageIteratorLevel)

        var absoluteBoundingBox = Rect()
        var relativeBoundingBox = RectF()

        // The four values are left, top, right, bottom. With any other count, both boxes stay
        // empty.
        if (boundingBox.size == 4) {
            absoluteBoundingBox = Rect(boundingBox[0], boundingBox[1], boundingBox[2], boundingBox[3])

            // Relative coordinates are fractions of the thresholded image size, e.g. left 150 on a
            // width of 600 gives 0.25. Without the image, the absolute box is still set while the
            // relative one stays empty.
            if (thresholdedImage != null) {
                relativeBoundingBox = RectF(
                        boundingBox[0].toFloat() / thresholdedImage.width,
                        boundingBox[1].toFloat() / thresholdedImage.height,
                        boundingBox[2].toFloat() / thresholdedImage.width,
                        boundingBox[3].toFloat() / thresholdedImage.height
                )
            }
        }

        val confidence = resultIterator.confidence(pageIteratorLevel)

        return OcrResultBlock(text, relativeBoundingBox, absoluteBoundingBox, confidence, blockType)

    }

    /**
     * Prefers the DOCUMENT image over the ORIGINAL one. If neither exists, the original path is
     * returned and the caller's exists() check skips the page.
     */
    private fun resolvePageFile(page: Page): File {
        val documentFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val originalFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)

        val pageFile: File = if (documentFile.exists()) {
            documentFile
        } else {
            originalFile
        }
        return pageFile
    }

    /**
     * Language codes are joined with "+", as Tesseract expects for several languages, e.g.
     * "eng+deu". PSM_AUTO_OSD adds orientation and script detection to automatic page
     * segmentation. An engine that fails to start (for example without a language's trained data)
     * is ended, and the IOException gives recognize its empty result.
     */
    private fun createTessApi(languageCodes: List<String>): TessBaseAPI {
        val tessBaseAPI = TessBaseAPI()
        if (!tessBaseAPI.init(blobStoreStrategy.ocrDataDirectory.toString(), TextUtils.join("+", languageCodes))) {
            tessBaseAPI.end()
            throw IOException("Tesseract could not be initialized for $languageCodes")
        }
        tessBaseAPI.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
        return tessBaseAPI
    }
}
