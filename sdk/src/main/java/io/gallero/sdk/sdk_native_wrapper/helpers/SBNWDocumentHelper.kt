package io.gallero.sdk.sdk_native_wrapper.helpers

import android.util.Log

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.sdk_native_wrapper.results.SBNWDocumentDetectionResult

object SBNWDocumentHelper {

    /**
     * Detects a document on the given image. Returns a result with the outline polygon and cropped document image.
     * If no document was found on the image, or the document image could not be processed, then returns null.
     */
    fun detectDocument(imageUri: String): SBNWDocumentDetectionResult? {
        val image = SBNWBitmapHelper.loadImage(imageUri)
        val contourDetector = SBNWOperations.wrapper.contourDetector
        // Returns null as soon as the contour detector gives no result, so cropping is only
        // attempted when a polygon exists.
        val sdkDetectionResult = ImageRef.fromBitmap(image).use { contourDetector.run(it).getOrNull() } ?: return null

        // Process the image (crop the document):
        val imageProcessor = ImageProcessor(image)
            .crop(sdkDetectionResult.pointsNormalized)
        // processedBitmap() can be null even when a polygon was found; in that case the whole
        // detection returns null, not a result without an image.
        val processedBitmap = imageProcessor.processedBitmap().getOrNull()

        if (processedBitmap == null) {
            Log.w("GalleroSDK",  "SBNW_ERROR: Unable to process bitmap in detectDocument; the document image will be NULL in the result")
            return null
        }

        // Create SBNWDocumentDetectionResult object with the detected document:
        return SBNWDocumentDetectionResult(sdkDetectionResult, sdkDetectionResult.pointsNormalized, processedBitmap)
    }

    /**
     * Detects document on the given page object using the page processor.
     * Returns the resulting page object.
     */
    fun detectDocumentOnPage(page: Page): Page {
        val pageProcessor = SBNWOperations.internalSdk.createPageProcessor()
        return pageProcessor.detectDocument(page)
    }

    /**
     * Sets the document image for the given page object.
     */
    fun setDocumentImage(page: Page, imageUri: String) {
        val image = SBNWBitmapHelper.loadImage(imageUri)
        val pageFileStorage = SBNWOperations.internalSdk.createPageFileStorage()
        // Stores the loaded image as the DOCUMENT file under this page's id; the Page object
        // passed in is not modified here.
        pageFileStorage.setImageForId(image, page.pageId, PageFileType.DOCUMENT)
    }



}
