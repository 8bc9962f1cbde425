/*
 * Prepares business card pages in two passes. The first pass optionally rotates each page upright
 * based on text orientation found in its stored document image. The second pass makes an
 * Otsu-binarized copy of each page for recognition. Rotation and filtering go through
 * PageProcessor, and each page is recognized on its own, so results follow input order.
 */
package io.gallero.sdk.businesscard

import android.graphics.BitmapFactory
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.textorientation.model.TextOrientation
import javax.inject.Inject

class BusinessCardsImageProcessorImpl @Inject constructor(
    private val ocrRecognizer: OpticalCharacterRecognizer,
    private val pageFileStorage: PageFileStorage,
    private val pageProcessor: PageProcessor,
    private val textOrientationScanner: TextOrientationScanner
) : BusinessCardsImageProcessor {

    /**
     * Decodes the page's stored document image and asks the scanner for its text orientation, then
     * passes 1, 2 or 3 to rotate for Rotate90, Rotate180 or Rotate270.
     */
    private fun correctOrientation(page: Page): Page {
        val bitmap =
            BitmapFactory.decodeFile(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val orientation = textOrientationScanner.recognizeBitmap(bitmap, 0.0f)
        return when (orientation) {
            // Upright images, images with no text and images with mixed orientations all keep the
            // page as it is.
            TextOrientation.Rotate0,
            TextOrientation.TextNotFound,
            TextOrientation.MultipleOrientations -> page

            TextOrientation.Rotate90 -> pageProcessor.rotate(page, 1)
            TextOrientation.Rotate180 -> pageProcessor.rotate(page, 2)
            TextOrientation.Rotate270 -> pageProcessor.rotate(page, 3)
        }
    }

    override fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language>,
        performOCR: Boolean,
        performAutoRotation: Boolean,
    ): List<BusinessCardsImageProcessor.BusinessCardProcessingResult> {
        return pages.map { page ->
            if (performAutoRotation) {
                correctOrientation(page)
            } else {
                page
            }
        }.map { page ->
            val processedPage =
                pageProcessor.applyFilter(page = page, filter = ImageFilterType.OTSU_BINARIZATION)
            // Recognition gets a one-page list, so each result holds only that page's output;
            // ocrLanguages is passed through even when it is empty.
            val ocrResult = if (performOCR) {
                ocrRecognizer.recognizeTextFromPages(pages = listOf(processedPage), languages = ocrLanguages)
            } else {
               null
            }
            // The result carries the rotated page, not the binarized copy, which is used only as
            // OCR input.
            BusinessCardsImageProcessor.BusinessCardProcessingResult(
                page = page,
                ocrResult = ocrResult
            )
        }
    }
}
