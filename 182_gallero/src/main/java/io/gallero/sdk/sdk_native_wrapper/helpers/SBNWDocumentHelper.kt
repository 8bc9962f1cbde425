/*
 * Wraps document detection and page image handling for callers that pass image URIs or pages.
 * detectDocument loads a bitmap, runs contour detection, crops the bitmap to the detected polygon
 * and packs the detection, polygon and crop into one result. detectDocumentOnPage hands a page to
 * the page processor, and setDocumentImage stores a loaded bitmap as the page's DOCUMENT file.
 * Each call gets its SDK objects from SBNWOperations, and the object keeps no state of its own.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.util.Log

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.results.SBNWDocumentDetectionResult

object SBNWDocumentHelper {
    fun detectDocument(imageUri: String): SBNWDocumentDetectionResult? {
        val bitmap = SBNWBitmapHelper.loadImage(imageUri)

        // When nothing is detected the call returns null before any cropping is attempted.
        val sdkDetectionResult = SBNWOperations.wrapper.contourDetector.detect(bitmap)?: return null

        val documentImage = ImageProcessor(bitmap).crop(polygon = sdkDetectionResult.polygonF).processedBitmap()

        // If cropping yields no bitmap, the warning is logged and the whole return value is null.
        val result = if (documentImage == null) {
            Log.w("GalleroSDK", "SBNW_ERROR: Unable to process bitmap in detectDocument; the document image will be NULL in the result")
            null
        } else {
            SBNWDocumentDetectionResult(
                sdkResult = sdkDetectionResult,
                polygon = sdkDetectionResult.polygonF,
                documentImage = documentImage
            )
        }

        return result
    }

    fun detectDocumentOnPage(page: Page): Page {
        return SBNWOperations.internalSdk.createPageProcessor().detectDocument(page)
    }

    fun setDocumentImage(page: Page, imageUri: String) {
        val bitmap = SBNWBitmapHelper.loadImage(imageUri)
        SBNWOperations.internalSdk.createPageFileStorage().setImageForId(
            bitmap,
            page.pageId,
            PageFileStorage.PageFileType.DOCUMENT
        )
    }
}
