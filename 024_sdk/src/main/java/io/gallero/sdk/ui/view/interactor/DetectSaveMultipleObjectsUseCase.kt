/*
 * Turns encoded image bytes into cropped pages, one for each object that the detector finds in the
 * image. The bytes are decoded to a bitmap and rotated to the given orientation. The detector then
 * runs on that rotated bitmap, and for each polygon it returns, the bitmap is stored as a new page
 * and cropped to that polygon. All of this runs inside a Flowable, so nothing is decoded or stored
 * until a subscriber arrives, and the result is emitted once as a single list.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PageProcessor
import io.gallero.sdk.process.RotateOperation
import java.io.IOException
import java.util.Collections
import javax.inject.Inject
import net.syvodor.snap.lib.detector.DetectionResult

/**
 * The four collaborators are supplied by dependency injection and are used only inside
 * detectAndSave's subscription.
 */
class DetectSaveMultipleObjectsUseCase @Inject constructor(
        private val pageProcessor: PageProcessor,
        private val pageFileStorage: PageFileStorage,
        private val imageProcessor: ImageProcessor,
        private val multipleObjectsDetector: MultipleObjectsDetector) {

    fun detectAndSave(image: ByteArray,
                      imageOrientation: Int =
                              PageStorageProcessor.Configuration.DEFAULT().imageOrientation): Flowable<List<Page>> {
        // Under BackpressureStrategy.DROP the one list is discarded if the subscriber has not
        // requested any items by the time it is emitted.
        return Flowable.create(FlowableOnSubscribe<List<Page>> {
            try {
                val bitmap = encodeAndRotateImage(image, imageOrientation)
                val result = detectObjectsIntoPages(bitmap)
                it.onNext(result)
                it.onComplete()
            } catch (e: IOException) {
                it.onError(e)
            }
        }, BackpressureStrategy.DROP)
    }

    private fun encodeAndRotateImage(image: ByteArray,
                                     imageOrientation: Int =
                                             PageStorageProcessor.Configuration.DEFAULT().imageOrientation): Bitmap {

        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        // The rotation is the only operation passed, and the !! throws if the processor returns
        // null.
        return imageProcessor.process(bitmap, listOf(RotateOperation(imageOrientation)))!!

    }

    @Throws(IOException::class)
    private fun detectObjectsIntoPages(bitmap: Bitmap): List<Page> {

        // If the detector finds no objects, the loop is skipped and an empty list is emitted
        // before completion.
        val polygons = multipleObjectsDetector.detectOnBitmap(bitmap)

        val detectedObjectPages: MutableList<Page> = mutableListOf()

        for (polygon in polygons) {
            // The whole rotated bitmap is stored once for each polygon, so three detected objects
            // give three separate stored pages.
            val pageId = pageFileStorage.add(bitmap)
            val page = Page(pageId, Collections.emptyList(), DetectionResult.OK, ImageFilterType.NONE)
            // The rotation argument is 0 because the bitmap was rotated before detection, so each
            // polygon already lines up with the stored image.
            val croppedPage = pageProcessor.cropAndRotate(page, 0, polygon.polygonF)
            detectedObjectPages.add(croppedPage)
        }

        return detectedObjectPages
    }

}
