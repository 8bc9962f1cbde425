/*
 * Runs Tesseract OCR over a single engine input and turns each image into a Page holding text,
 * mean confidence and a tree of blocks, lines and words. recognize first checks the OCR license
 * and loads the native library. It then builds one TessBaseAPI for the joined language codes and
 * dispatches on the input kind to one of five process methods. Each process method hands images,
 * binarized first when the settings ask for it, to that engine one at a time and calls
 * processOcrPage after every setImage. It ends the engine in a finally block, so an engine serves
 * one recognize call only. processOcrPage walks the engine's result iterator at three levels and
 * scales each bounding box into 0..1 coordinates of the thresholded image.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.OcrElement
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.Word
import io.gallero.sdk.ocr.pdf.BitmapBinarizer
import io.gallero.sdk.ocr.utils.OcrUtils
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tools.utils.kotlin.currentSyncTimeMillis
import java.io.File
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Holds every collaborator plus the single input to recognize. No engine is kept between calls:
 * each recognize builds a fresh TessBaseAPI and ends it before returning.
 */
class TesseractOcrPerformer(
    private val sapManager: SapManager,
    private val languages: Set<Language>,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer,
    private val input: OcrEngineManager.EngineInput
) : io.gallero.sdk.ocr.intelligence.OcrPerformer {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The license is checked before the native library is loaded, so an unlicensed call never
     * touches native code. A load failure of kind IOException, SecurityException or
     * UnsatisfiedLinkError becomes an IoError, and any other Throwable propagates to the caller.
     */
    private fun ensureInitialized(): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.OCR)) {
            return Result.InvalidLicenseError()
        }
        // Taken only to log how long the library load took.
        val stamp = currentSyncTimeMillis()
        return try {
            logger.d("OCR", "Loading Tesseract OCR native library...")
            System.loadLibrary("scanbotsdk_tesseract")
            logger.d("OCR", "Loading Tesseract OCR native library done in ${elapsedMs(stamp)}ms")
            Result.Success(Unit)
        } catch (e : IOException) {
            logger.logException(e)
            Result.IoError("Failed to load Tesseract OCR native libraries: ${e.message ?: "Unknown IO error"}")
        } catch (e: Throwable) {
            if (e is SecurityException || e is UnsatisfiedLinkError) {
                logger.logException(e)
                Result.IoError("Failed to load Tesseract OCR native libraries: ${e.message ?: "Unknown error"}")
            } else {
                // all other errors are re-thrown
                throw e
            }
        }
    }

    /**
     * initTessApi can throw IOException before any page is read, and that is left for recognize to
     * catch. The when covers all five input kinds, and whichever branch runs is responsible for
     * ending the engine.
     */
    private fun ocrWithAvailableLanguages(input: OcrEngineManager.EngineInput, languages: Set<Language>): Result<OcrResult> {
        val languageCodes = Language.languageCodes(languages)
        val tessBaseAPI = initTessApi(languageCodes)

        val pagesResult = when (input) {
            is OcrEngineManager.BitmapInput -> processBitmap(input, tessBaseAPI)
            is OcrEngineManager.PagesInput -> processPages(input, tessBaseAPI)
            is OcrEngineManager.UrisInput -> processUris(input, tessBaseAPI)
            is OcrEngineManager.DocumentInput -> processDocument(input, tessBaseAPI)
            is OcrEngineManager.ImageRefsInput -> processImageRefs(input, tessBaseAPI)
        }

        // Any non-Success result is passed on unchanged under the unchecked cast.
        if (pagesResult !is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            return pagesResult as Result<OcrResult>
        }
        return try {
            // The pages are wrapped with a fresh Document and null as the second argument. A
            // Result.Failure thrown during construction is returned as is, and anything else
            // becomes UnknownError.
            Result.Success(OcrResult(Document(), null, pagesResult.data))
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    /**
     * A failure from toBitmap or from binarization returns at once with the pages gathered so far
     * discarded, and the finally still ends the engine. Thrown exceptions are not caught here.
     */
    private fun processImageRefs(
        input: OcrEngineManager.ImageRefsInput,
        tessBaseAPI: TessBaseAPI
    ): Result<List<Page>> {
        val pages = mutableListOf<Page>()
        try {
            for (imageRef in input.images) {
                val bitmapResult = imageRef.toBitmap()
                if (bitmapResult is Result.Failure) return bitmapResult
                val bitmap = bitmapResult.getOrThrow()

                val imageToOcr =
                    if (ocrSettings.binarizeImage) {
                        val binarizationResult = bitmapBinarizer.binarizeBitmap(bitmap, true)
                        if (binarizationResult is Result.Failure) return binarizationResult
                        binarizationResult.getOrThrow()
                    } else bitmap

                tessBaseAPI.setImage(imageToOcr)
                // The decoded bitmap is recycled after setImage whether the engine received it or
                // a binarized copy.
                bitmap.recycle()
                pages.add(processOcrPage(tessBaseAPI))
            }
        } finally { tessBaseAPI.end() }
        return Result.Success(pages)
    }

    /**
     * Pages whose image file does not exist are skipped, so the result can hold fewer pages than
     * the input. Result.Failure caught as a throwable is returned unchanged, and other throwables
     * become UnknownError.
     */
    private fun processPages(
        input: OcrEngineManager.PagesInput,
        tessBaseAPI: TessBaseAPI
    ): Result<List<Page>> {
        val pages = mutableListOf<Page>()
        try {
            val scope = ReturnBlockScope()
            try {
                for (page in input.pages) {
                    // Resolves to the DOCUMENT image if that file exists, otherwise to the
                    // ORIGINAL path.
                    val file = pageToFile(page)
                    if (file.exists()) {
                        val bitmap = pageFileStorage.getImage(file)
                            ?: return Result.IoError("Cannot decode an image for PDF page.")
                        val imageToOcr =
                            if (ocrSettings.binarizeImage) {
                                scope.getOrReturn(bitmapBinarizer.binarizeBitmap(bitmap, true))
                            } else bitmap

                        tessBaseAPI.setImage(imageToOcr)
                        bitmap.recycle()
                        pages.add(processOcrPage(tessBaseAPI))
                    }
                }
            } finally {
                tessBaseAPI.end()
            }
        } catch (failure: Result.Failure) {
            return failure
        } catch (e: Throwable) {
            // An error stops the processing and is returned in place of the pages
            return Result.UnknownError(e.message ?: "Unknown error")
        }
        return Result.Success(pages)
    }

    /**
     * Each page's documentImage is preferred over its originalImage, and a page with neither
     * returns an IoError. There is only a finally here, so exceptions propagate after the engine
     * is ended.
     */
    private fun processDocument(
        input: OcrEngineManager.DocumentInput,
        tessBaseAPI: TessBaseAPI
    ): Result<List<Page>> {
        val pages = mutableListOf<Page>()

        try {
            // Loop through the document for OCR operation
            for (page in input.document.pages) {
                val bitmap = page.documentImage ?: page.originalImage
                ?: return Result.IoError("Cannot decode an image for PDF page.")

                if (ocrSettings.binarizeImage) {
                    val binarizationResult = bitmapBinarizer.binarizeBitmap(bitmap, true)
                    when (binarizationResult) {
                        is Result.Success -> {
                            tessBaseAPI.setImage(binarizationResult.data)
                        }
                        else -> {
                            // Every non-Success binarization result reaches this branch and is
                            // returned as the failure.
                            return binarizationResult as Result.Failure
                        }
                    }
                } else {
                    tessBaseAPI.setImage(bitmap)
                }

                // The page's own bitmap is recycled after being handed to the engine, binarized or
                // not.
                bitmap.recycle()

                pages.add(processOcrPage(tessBaseAPI))
            }

        } finally {
            tessBaseAPI.end()
        }

        return Result.Success(pages)
    }

    /**
     * The outer finally ends the engine on every path, including after the inner catch has already
     * chosen the return value. URIs whose path does not name an existing file are skipped.
     */
    private fun processUris(
        input: OcrEngineManager.UrisInput,
        tessBaseAPI: TessBaseAPI
    ): Result<List<Page>> {
        try {
            val pages = mutableListOf<Page>()
            try {
                val scope = ReturnBlockScope()
                for (uri in input.uris) {
                    val file = File(uri.path)
                    if (file.exists()) {
                        // Encrypted input is read through fileIOProcessor, and a null image there
                        // becomes an IoError failure.
                        val bitmap = if (input.encryptedInput) {
                            fileIOProcessor.readImage(uri)
                                ?: scope.getOrReturn(Result.IoError("Cannot decode an image for PDF page."))
                        } else {
                            // decodeFile returns null for an unreadable file. On the binarize path
                            // the !! then throws, which ends the loop with an error.
                            BitmapFactory.decodeFile(uri.path)
                        }
                        if (ocrSettings.binarizeImage) {
                            val imageBitmap =
                                scope.getOrReturn(bitmapBinarizer.binarizeBitmap(bitmap!!, true))

                            tessBaseAPI.setImage(imageBitmap)

                            // On the binarize path both the binarized bitmap and the decoded
                            // source are recycled once the engine has its image.
                            imageBitmap.recycle()
                        } else {
                            tessBaseAPI.setImage(bitmap)
                        }
                        bitmap.recycle()
                        pages.add(processOcrPage(tessBaseAPI))
                    }
                }
            } catch (failure: Result.Failure) {
                return failure
            } catch (e: Throwable) {
                // An error stops the processing and is returned in place of the pages
                return Result.UnknownError(e.message ?: "Unknown error")
            }
            return Result.Success(pages)
        } finally {
            tessBaseAPI.end()
        }
    }

    /**
     * Produces exactly one page. input.bitmap itself is never recycled here, and the engine is
     * ended even when binarization fails.
     */
    private fun processBitmap(
        input: OcrEngineManager.BitmapInput,
        tessBaseAPI: TessBaseAPI
    ): Result<List<Page>> {
        try {
            val imageToOcr =
                if (ocrSettings.binarizeImage) {
                    val binarizationResult = bitmapBinarizer.binarizeBitmap(input.bitmap, true)
                    when (binarizationResult) {
                        is Result.Success -> binarizationResult.data
                        else -> {
                            return binarizationResult as Result.Failure
                        }
                    }
                } else input.bitmap

            tessBaseAPI.setImage(imageToOcr)

            val pages = listOf(processOcrPage(tessBaseAPI))
            return Result.Success(pages)
        } finally {
            tessBaseAPI.end()
        }
    }

    /**
     * Text and mean confidence are read for the whole page, then three separate iterator passes
     * collect blocks, lines and words with the level paired to each type.
     * OcrUtils.buildTreeStructure combines them, and the page polygon is always
     * PolygonHelper.getFullPolygon(). A null page text makes the !! throw, which processPages and
     * processUris turn into UnknownError.
     */
    private fun processOcrPage(tessBaseAPI: TessBaseAPI): Page {
        val pageText = tessBaseAPI.utF8Text
        val confidence = tessBaseAPI.meanConfidence().toDouble()

        val blocks = getOcrElements(tessBaseAPI, 0, Block::class)
        val lines = getOcrElements(tessBaseAPI, 2, Line::class)
        val words = getOcrElements(tessBaseAPI, 3, Word::class)

        val ocrPage = OcrUtils.buildTreeStructure(blocks, lines, words)

        return Page(pageText!!, confidence, PolygonHelper.getFullPolygon(), ocrPage)
    }

    /**
     * A null iterator gives an empty list. Otherwise the position after begin is extracted before
     * next is ever checked, so a non-null iterator always yields at least one element, with text
     * "" when the iterator has none at that level.
     */
    private fun <T : OcrElement> getOcrElements(tessBaseAPI: TessBaseAPI, pageIteratorLevel: Int, ocrElementType: KClass<out T>): List<T> {
        val blockList = mutableListOf<T>()
        // Both the thresholded image and a new result iterator are fetched on every call, once for
        // each level, and released at its end.
        val thresholdedImage = tessBaseAPI.thresholdedImage
        val resultIterator = tessBaseAPI.resultIterator
        if (resultIterator != null) {
            resultIterator.begin()
            val block = extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, ocrElementType)
            blockList.add(block)
            while (resultIterator.next(pageIteratorLevel)) {
                val next = extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, ocrElementType)
                blockList.add(next)
            }
        }
        resultIterator?.delete()
        thresholdedImage?.recycle()

        return blockList
    }

    /**
     * The bounding box is used as left, top, right, bottom and divided by the thresholded image
     * size. For a 1000x2000 image, the box 100,200,600,400 becomes 0.1,0.1,0.6,0.2. The polygon
     * then runs top-left, top-right, bottom-right, bottom-left. Without a four-value box or a
     * thresholded image the polygon stays empty, and children are always empty lists here.
     */
    private fun <T : OcrElement> extractBlock(resultIterator: ResultIterator, pageIteratorLevel: Int, cImage: Pix?, ocrElementType: KClass<out T>): T {
        val text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""
        val baseLine = resultIterator.getBoundingBox(pageIteratorLevel)
        var polygon = listOf<PointF>()
        //Scale the bounding boxes
        if (baseLine.size == 4 && cImage != null) {
            val normalizedRect = RectF().apply {
                left = baseLine[0] / cImage.width.toFloat()
                top = baseLine[1] / cImage.height.toFloat()
                right = baseLine[2] / cImage.width.toFloat()
                bottom = baseLine[3] / cImage.height.toFloat()
            }

            polygon = listOf(
                PointF(normalizedRect.left, normalizedRect.top),
                PointF(normalizedRect.right, normalizedRect.top),
                PointF(normalizedRect.right, normalizedRect.bottom),
                PointF(normalizedRect.left, normalizedRect.bottom)
            )
        }

        // Matching is by exact KClass equality, so a subclass of Block, Line or Word falls into
        // the else branch and throws.
        val ocrElement: OcrElement =  when (ocrElementType) {
            Block::class -> Block(text,resultIterator.confidence(pageIteratorLevel).toDouble(), polygon, listOf())
            Line::class -> Line(text, resultIterator.confidence(pageIteratorLevel).toDouble(), polygon, listOf())
            Word::class -> Word(text, resultIterator.confidence(pageIteratorLevel).toDouble(), polygon, listOf())
            else -> {
                throw IllegalArgumentException("Unsupported block type: $ocrElementType")
            }
        }

        // The cast holds because the instance built is always of the matched class.
        @Suppress("UNCHECKED_CAST")
        return ocrElement as T
    }

    /**
     * The ORIGINAL path is returned without checking that it exists, and callers test existence
     * themselves.
     */
    private fun pageToFile(page: io.gallero.sdk.persistence.page.legacy.Page): File {
        val processedF = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)

        if (processedF.exists()) {
            return processedF
        }

        return File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)
    }

    /**
     * Language codes are joined with "+", so for example eng and deu become "eng+deu", with
     * trained data looked up under blobStoreStrategy.ocrDataDirectory.
     */
    private fun initTessApi(languageCodes: List<String>): TessBaseAPI {
        val tessBaseAPI = TessBaseAPI()
        val dir = blobStoreStrategy.ocrDataDirectory
        val datapath: String = dir.toString()
        val languagesOfResources = languageCodes.joinToString(separator = "+")
        // An engine that fails to start (for example without a language's trained data) is ended,
        // and recognize turns the IOException into its IoError.
        if (!tessBaseAPI.init(datapath, languagesOfResources )) {
            tessBaseAPI.end()
            throw IOException("Tesseract could not be initialized for $languagesOfResources")
        }
        tessBaseAPI.pageSegMode = 1
        return tessBaseAPI
    }

    private fun elapsedMs(startTimeMs: Long): Long = currentSyncTimeMillis() - startTimeMs

    /**
     * License and library failures return before timing starts. Only IOException is converted,
     * here into IoError, and other throwables propagate. The total time is logged for every
     * returned result, so 2500 ms is logged as 2.5 sec.
     */
    override fun recognize(): Result<OcrResult> {
        val initResult = ensureInitialized()
        if (initResult is Result.Failure) return initResult

        val startTimeMs = currentSyncTimeMillis()

        return try {
            logger.d("OCR","Starting OCR with languages: $languages")

            ocrWithAvailableLanguages(input, languages)
        } catch (e: IOException) {
            logger.logException(e)
            Result.IoError(e.message ?: "Unknown IO error")
        }.also {
            logger.d("OCR", "Ocr total: ${(elapsedMs(startTimeMs) / 1000.0f)} sec")
        }
    }
}
