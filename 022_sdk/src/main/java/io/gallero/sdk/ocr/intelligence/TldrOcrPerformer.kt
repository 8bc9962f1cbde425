/*
 * Runs on-device text recognition on one input after a license check and wraps the recognized
 * pages in an OcrResult. The input can be stored pages, image file Uris or a single bitmap.
 * recognize checks the OCR feature license, times the run and hands off to recognizeInput, which
 * picks a branch by input type. Each branch decodes an image, binarizes it when ocrSettings asks
 * for that, and passes it to a new TldrRecognizer. An IOException is logged and leaves the empty
 * result.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.BitmapFactory
import android.os.SystemClock
import io.gallero.ocr.TldrRecognizer
import io.gallero.ocr.model.OcrPage
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

/**
 * The input is fixed at construction, so every call to recognize processes the same input again
 * with fresh recognizers.
 */
internal class TldrOcrPerformer(
    private val sapManager: SapManager,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
    private val input: RecognizerInput
) : OcrPerformer {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun recognize(): OcrResult {
        // Returned unchanged when the license check fails or an IOException escapes, giving a null
        // document and no pages.
        var result = OcrResult(null, null, emptyList())
        val hasLicense = sapManager.checkLicenseStatus(SdkFeature.OCR)
        if (!hasLicense) return result
        // elapsedRealtime is monotonic, so changes to the wall clock do not skew the measured
        // duration.
        val ocrStartedMillis = SystemClock.elapsedRealtime();
        try {
            result = recognizeInput(input);
        } catch (e: IOException) {
            logger.logException(e)
        }
        // Runs after a caught IOException too, but not when the license check returned early.
        logTotalTime(ocrStartedMillis)
        return result
    }

    private fun logTotalTime(ocrStartedMillis: Long) {
        // For example, 2500 ms logs as 2.5 sec.
        val ocrTotalMillis = SystemClock.elapsedRealtime() - ocrStartedMillis
        logger.d("OCR", "Ocr total: ${ocrTotalMillis / 1000.0f} sec")
    }

    private fun recognizeInput(input: RecognizerInput): OcrResult {
        logger.d("OCR", "Starting OCR")
        // As an expression with no else branch, this when must cover every RecognizerInput
        // subtype, so a new subtype needs a branch here.
        val pages = when (input) {
            is PagesInput -> recognizePages(input)
            is BitmapInput -> recognizeBitmap(input)
            is UrisInput -> recognizeUris(input)
        }

        // Each call builds a new Document, and the second field is always null on this path.
        return OcrResult(Document(), null, pages)
    }

    private fun recognizePages(input: PagesInput): List<OcrPage> {
        val recognizer = TldrRecognizer()
        val result = mutableListOf<OcrPage>()
        input.pages.forEach { page ->
            val file = findPageFile(page)
            // A page with neither a DOCUMENT nor an ORIGINAL file is skipped, so the list can be
            // shorter than input.pages.
            if (file.exists()) {
                // An existing file that cannot be decoded throws BitmapAccessException, which
                // stops the loop for all remaining pages.
                val bitmap = pageFileStorage.getImage(file)
                    ?: throw BitmapAccessException("Cannot decode an image for PDF page.")

                val pageData = if (ocrSettings.binarizeImage) {
                    val filtered = bitmapBinarizer.binarizeBitmap(bitmap, hasMaskType = true)
                    recognizer.recognizeBitmap(filtered, 0)
                } else {
                    recognizer.recognizeBitmap(bitmap, 0)
                }

                bitmap.recycle()

                // A null recognition becomes an empty OcrPage, so every readable image still adds
                // one entry.
                result.add(pageData ?: OcrPage("", emptyList(), emptyList(), emptyList()))
            }
        }
        return result
    }

    private fun recognizeUris(input: UrisInput): List<OcrPage> {
        val recognizer = TldrRecognizer()
        val result = mutableListOf<OcrPage>()
        input.uris.forEach {
            if (File(it.path).exists()) {
                // Encrypted files must be read through fileIOProcessor; plain files are decoded
                // straight from their path.
                val bitmap = if (input.encryptedInput) {
                    // This IOException is caught in recognize, so one bad file discards the pages
                    // already recognized.
                    fileIOProcessor.readImage(it) ?: throw IOException("Cannot decode an image for PDF page.")
                } else {
                    BitmapFactory.decodeFile(it.path) ?: throw IOException("Cannot decode an image for PDF page.")
                }
                val pageData = if (ocrSettings.binarizeImage) {
                    val filtered = bitmapBinarizer.binarizeBitmap(bitmap, hasMaskType = true)
                    recognizer.recognizeBitmap(filtered, 0)
                } else {
                    recognizer.recognizeBitmap(bitmap, 0)
                }
                bitmap.recycle()
                result.add(pageData ?: OcrPage("", emptyList(), emptyList(), emptyList()))
            }
        }
        return result
    }

    private fun recognizeBitmap(input: BitmapInput): List<OcrPage> {
        val recognizer = TldrRecognizer()
        // File-based inputs pass hasMaskType true, while a caller's bitmap passes false. This
        // method never recycles the caller's bitmap.
        val bitmap = if (ocrSettings.binarizeImage) {
            bitmapBinarizer.binarizeBitmap(input.bitmap, hasMaskType = false)
        } else {
            input.bitmap
        }
        val result = recognizer.recognizeBitmap(bitmap, 0)
        // Always yields exactly one page.
        return listOf<OcrPage>(result ?: OcrPage("", emptyList(), emptyList(), emptyList()))
    }

    // Prefers the processed document image and falls back to the original image.
    private fun findPageFile(page: Page): File {
        // Both paths are resolved up front. If neither file exists, the ORIGINAL path is returned
        // and the caller's exists check skips the page.
        val fileDocument = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val fileOriginal = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)
        return if (fileDocument.exists()) fileDocument else fileOriginal
    }

}
