/*
 * Turns a captured camera image into a Page by packing the capture parameters into a
 * PageStorageProcessor.Configuration with cropping switched on, then passing the bytes and that
 * configuration to the processor's createPage.
 */
package io.gallero.sdk.persistence

import android.graphics.RectF
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import java.io.IOException

/**
 * This is the repository to supply draft pages
 */
class DraftPagesRepository(private val pageStorageProcessor: PageStorageProcessor) {

    @Throws(IOException::class)
    fun addTakenPicture(
        image: ByteArray,
        imageOrientation: Int,
        imageScale: Float,
        requiredAspectRatios: List<PageAspectRatio>,
        rectOfInterest: RectF,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ) : Page {
        val configuration = PageStorageProcessor.Configuration(
            cropImage = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            sourceImageOrientation = imageOrientation,
            requiredAspectRatios = requiredAspectRatios,
            cropAreaInCameraPreviewMode = rectOfInterest
        )
        // An OutOfMemoryError from the first attempt leads to exactly one more call with the same
        // bytes and configuration, and an error on that second call reaches the caller.
        try {
            return addTakenPicture(image, configuration)
        } catch (e: OutOfMemoryError) {
            return addTakenPicture(image, configuration)
        }
    }

    private fun addTakenPicture(
        image: ByteArray,
        configuration: PageStorageProcessor.Configuration
    ) : Page {

        // Page creation, storage and any IOException are left entirely to the processor.
        val page = pageStorageProcessor.createPage(image, configuration)

        return page
    }
}
