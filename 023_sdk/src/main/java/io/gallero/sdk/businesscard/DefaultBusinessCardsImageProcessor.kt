package io.gallero.sdk.businesscard

import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.textorientation.model.TextOrientation

import javax.inject.Inject

class DefaultBusinessCardsImageProcessor @Inject internal constructor(
    private val ocrRecognizer: OpticalCharacterRecognizer,
    private val pageFileStorage: PageFileStorage,
    private val pageProcessor: PageProcessor,
    private val textOrientationScanner: TextOrientationScanner
) : BusinessCardsImageProcessor {

    /**
     * Rotates the page according to the text orientation detected on its document image.
     * Returns the page unchanged if there is no document image or no rotation is needed.
     *
     * @param page the page to be rotated correctly
     * @return the rotated page, or the given page if nothing was changed
     */
    private fun correctOrientation(page: Page): Page {
        var pagePossiblyCorrected = page
        // Only the DOCUMENT image is checked; when it is null the page is returned unrotated.
        val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT)
        if (bitmap != null) {
            // Unrecognized, low-confidence and normal results all keep the page as it is; only the
            // three rotated cases call rotate.
            when (textOrientationScanner.recognizeBitmap(bitmap, 0.0f)) {
                TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED, TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE, TextOrientation.TEXT_ORIENTATION_NORMAL -> {
                }
                // the second argument is the number of quarter turns
                TextOrientation.TEXT_ORIENTATION_ROTATED90 -> pagePossiblyCorrected =
                    pageProcessor.rotate(page, 1)
                TextOrientation.TEXT_ORIENTATION_ROTATED180 -> pagePossiblyCorrected =
                    pageProcessor.rotate(page, 2)
                TextOrientation.TEXT_ORIENTATION_ROTATED270 -> pagePossiblyCorrected =
                    pageProcessor.rotate(page, 3)
            }
        }
        return pagePossiblyCorrected
    }

    override fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language>,
        performOCR: Boolean,
        performAutoRotation: Boolean
    ): List<BusinessCardProcessingResult> {

        // Every page is rotated before any filtering or OCR begins.
        val rotatedPages = pages.map {
            if (performAutoRotation) {
                correctOrientation(it)
            } else it
        }

        return rotatedPages.map {
            // Binarization runs even when performOCR is false. The filtered page only feeds OCR;
            // the result keeps the rotated page, not preprocessedPage.
            val preprocessedPage = pageProcessor.applyFilter(it, ImageFilterType.OTSU_BINARIZATION)
            var ocrResult: OcrResult? = null
            if (performOCR) {
                // OCR is called once per page with a one-element list, so each result covers
                // exactly one page.
                ocrResult = ocrRecognizer.recognizeTextFromPages(
                    listOf(preprocessedPage),
                    ocrLanguages
                )
            }
            BusinessCardProcessingResult(it, ocrResult)
        }
    }
}
