package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import java.io.IOException
import java.util.Collections
import javax.inject.Inject

class DetectSaveMultipleObjectsUseCase @Inject constructor(
    private val pageProcessor: PageProcessor,
    private val pageFileStorage: PageFileStorage,
    private val imageProcessor: ImageProcessor,
    private val multipleObjectsDetector: MultipleObjectsDetector) {

    /**
     * Emits a single list of pages for one captured image. An IOException from saving is passed to
     * onError. With DROP, a list the subscriber has not requested is discarded.
     */
    fun detectAndSave(image: ByteArray, captureInfo: CaptureInfo): Flowable<List<Page>> {
        return Flowable.create(FlowableOnSubscribe<List<Page>> { e ->
            try {
                val bitmap = encodeAndRotateImage(image, captureInfo.imageOrientation)
                val pages = detectObjectsIntoPages(bitmap, captureInfo)
                e.onNext(pages)
            } catch (error: IOException) {
                e.onError(error)
            }
        }, BackpressureStrategy.DROP)
    }

    private fun encodeAndRotateImage(image: ByteArray, imageOrientation: Int): Bitmap {
        val decodedImage = BitmapFactory.decodeByteArray(image, 0, image.size)
        val rotateOperation = RotateOperation(imageOrientation)
        // Rotating here leaves the bitmap upright, so later crops use rotation 0.
        return imageProcessor.processBitmap(decodedImage, listOf(rotateOperation))!!
    }

    @Throws(IOException::class)
    private fun detectObjectsIntoPages(bitmap: Bitmap, captureInfo: CaptureInfo): MutableList<Page> {
        val detectedObjects = multipleObjectsDetector.detectOnBitmap(bitmap)
        val detectedObjectPages: MutableList<Page> = ArrayList()
        val imageSource = if (captureInfo.isCapturedAutomatically) PageImageSource.AUTOSNAPPING else PageImageSource.MANUAL_SNAP
        // Each detected object stores its own copy of the full bitmap, which is then cropped to
        // that object's polygon. No detections gives an empty list.
        for (quadrilateral in detectedObjects) {
            // create Page
            val savedImageId = pageFileStorage.add(bitmap)
            val page = Page(savedImageId, Collections.emptyList(), DetectionResult.OK, ImageFilterType.NONE,
                null, null, 0, imageSource)

            // Rotation is 0 because the bitmap was already rotated by imageOrientation.
            val croppedAndRotatedPage = pageProcessor.cropAndRotate(page, 0, quadrilateral.polygonF)
            detectedObjectPages.add(croppedAndRotatedPage)
        }
        return detectedObjectPages
    }
}
