/*
 * Turns a captured camera image into a draft page. It packs the capture parameters into a
 * PageStorageProcessor.Configuration and hands the image to the processor, which creates the page.
 */
package io.gallero.sdk.persistence

import android.graphics.RectF

import io.gallero.sdk.core.contourdetector.PageAspectRatio

import java.io.IOException

class DraftPagesRepository(private val pageStorageProcessor: PageStorageProcessor) {

    private fun createDraftPage(image: ByteArray, config: PageStorageProcessor.Configuration): Page =
            pageStorageProcessor.createDraftPage(image, config)

    @Throws(IOException::class)
    fun addTakenPicture(image: ByteArray, imageOrientation: Int, imageScale: Float,
                        requiredAspectRatios: List<PageAspectRatio>, rectOfInterest: RectF,
                        documentImageSizeLimit: PageStorageProcessor.Configuration.Size): Page {
        // createDocument is fixed to true; the other fields pass straight through from the caller.
        val configuration = PageStorageProcessor.Configuration(
                createDocument = true,
                documentImageSizeLimit = documentImageSizeLimit,
                imageScale = imageScale,
                imageOrientation = imageOrientation,
                requiredAspectRatios = requiredAspectRatios,
                rectOfInterest = rectOfInterest)

        // An OutOfMemoryError triggers exactly one retry with identical input. A second
        // OutOfMemoryError escapes to the caller, and IOException is not caught at all.
        return try {
            createDraftPage(image, configuration)
        } catch (e: OutOfMemoryError) {
            createDraftPage(image, configuration)
        }
    }
}
