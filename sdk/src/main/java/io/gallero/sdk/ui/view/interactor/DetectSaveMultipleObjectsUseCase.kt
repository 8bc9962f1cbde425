/*
 * Turns one captured JPEG-style byte array into a list of cropped pages, one per object the
 * detector finds. detectAndSave wraps the work in a Flowable that emits one list and completes.
 * Decoding and rotating happen first, then detectObjectsIntoPages runs the detector on the upright
 * bitmap. For each detected shape it saves the whole bitmap through PageFileStorage and crops the
 * saved page with PageProcessor.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.page.PageImageSource
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageProcessor
import java.io.IOException
import java.util.Collections
import javax.inject.Inject

class DetectSaveMultipleObjectsUseCase @Inject constructor(
    private val pageProcessor: PageProcessor,
    private val pageFileStorage: PageFileStorage,
    private val multipleObjectsDetector: MultipleObjectsDetector) {

    /**
     * Emits a single list of pages for one captured image, then completes. An IOException from
     * saving is passed to onError. With DROP, a list the subscriber has not requested is discarded.
     */
    fun detectAndSave(image: ByteArray, captureInfo: CaptureInfo): Flowable<List<Page>> {
        return Flowable.create(FlowableOnSubscribe<List<Page>> { e ->
            try {
                // Rotation happens before detection, so the shapes the detector returns are
                // already in upright image coordinates.
                val bitmap = encodeAndRotateImage(image, captureInfo.imageOrientation)
                val pages = detectObjectsIntoPages(bitmap, captureInfo)
                e.onNext(pages)
                e.onComplete()
            } catch (error: IOException) {
                // Only IOException is routed here; a NullPointerException from the forced unwrap
                // in encodeAndRotateImage is not caught by this block.
                e.onError(error)
            }
        }, BackpressureStrategy.DROP)
    }

    private fun encodeAndRotateImage(image: ByteArray, imageOrientation: Int): Bitmap {
        val decodedImage = BitmapFactory.decodeByteArray(image, 0, image.size)
        // The !! throws if the processor yields no bitmap, so this method never returns null.
        return ImageProcessor(decodedImage).rotate(imageOrientation).processedBitmap().getOrNull()!!
    }

    @Throws(IOException::class)
    private fun detectObjectsIntoPages(bitmap: Bitmap, captureInfo: CaptureInfo): MutableList<Page> {
        val detectedObjects = multipleObjectsDetector.detectOnBitmap(bitmap)
        val detectedObjectPages: MutableList<Page> = ArrayList()
        // Automatic captures are tagged AUTO_SNAP and all others MANUAL_SNAP; every page from one
        // capture shares the same source.
        val imageSource = if (captureInfo.isCapturedAutomatically) PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP
        // If nothing is detected the loop does not run and an empty list is emitted. With three
        // detected objects the full bitmap is stored three times, giving three pages with three
        // image ids.
        for (quadrilateral in detectedObjects) {
            // create Page
            val savedImageId = pageFileStorage.add(bitmap)
            val page = Page(savedImageId, Collections.emptyList(), DocumentDetectionStatus.OK, pageImageSource = imageSource)

            // The rotation argument is 0 because the bitmap was already rotated in
            // encodeAndRotateImage; only the crop to the detected polygon is applied.
            val croppedAndRotatedPage = pageProcessor.cropAndRotate(page, 0, quadrilateral.polygonF)
            detectedObjectPages.add(croppedAndRotatedPage)
        }
        return detectedObjectPages
    }
}
