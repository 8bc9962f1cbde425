/*
 * Implements the business-card pipeline: each page may first be turned upright using the text
 * orientation scanner and the page processor's rotation, then it is binarized and may be passed to
 * OCR. Results keep the order and count of the input list.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.textorientation.model.TextOrientation

import javax.inject.Inject

class DefaultBusinessCardsImageProcessor @Inject constructor(
    private val ocrRecognizer: OpticalCharacterRecognizer,
    private val pageFileStorage: PageFileStorage,
    private val pageProcessor: PageProcessor,
    private val textOrientationScanner: TextOrientationScanner
) : BusinessCardsImageProcessor {

    /**
     * Returns the input page untouched when storage has no document image for it; otherwise it
     * returns the page produced by the page processor.
     */
    private fun autoRotate(page: Page): Page {
        var page = page
        val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT)
            ?: return page

        val degrees = textOrientationScanner.recognizeBitmap(bitmap, 0f)

        // Number of 90-degree steps needed to bring the text upright
        val rotationCode = when (degrees) {
            // Unrecognized and low-confidence results count as upright, so uncertain detection
            // never rotates the page; for example, ROTATED270 yields 3 quarter turns.
            TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED,
            TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE,
            TextOrientation.TEXT_ORIENTATION_NORMAL -> 0
            TextOrientation.TEXT_ORIENTATION_ROTATED90 -> 1
            TextOrientation.TEXT_ORIENTATION_ROTATED180 -> 2
            TextOrientation.TEXT_ORIENTATION_ROTATED270 -> 3
        }

        // With zero steps the processor is not called and the original page object is returned.
        if (rotationCode > 0) {
            page = pageProcessor.rotate(page, rotationCode)
        }
        return page
    }

    override fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language>,
        performOCR: Boolean,
        performAutoRotation: Boolean
    ): List<BusinessCardsImageProcessor.BusinessCardProcessingResult> {
        // Rotation runs before filtering so that the binarized copy and OCR see the upright image;
        // each page is recognized on its own as a one-element list.
        return pages
            .map { if (performAutoRotation) autoRotate(it) else it }
            .map {
                // OCR runs on the binarized page, the result keeps the unfiltered one
                val filteredPage = pageProcessor.applyFilter(it, ImageFilterType.OTSU_BINARIZATION)
                val ocrResult = if (performOCR) ocrRecognizer.recognizeTextFromPages(listOf(filteredPage), ocrLanguages) else null
                // When performOCR is false, the result carries null instead of an OcrResult.
                BusinessCardsImageProcessor.BusinessCardProcessingResult(it, ocrResult)
            }
    }
}
