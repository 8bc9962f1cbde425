/*
 * Turns a raw NV21 camera frame into a stored draft page. The frame is cropped to the rect of
 * interest and JPEG-encoded, then passed to DraftPageFileStorage with a configuration that creates
 * a document and marks the source as a camera frame. The work runs in a cold flow, so nothing is
 * encoded or stored until a collector subscribes. The flow emits the Page that storage returns.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import io.gallero.page.PageImageSource
import io.gallero.sdk.Constants
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveCameraFrameUseCase @Inject constructor(
    private val draftSnapRepository: DraftPageFileStorage
) {

    /**
     * rectOfInterest uses normalized 0..1 coordinates, and its default covers the whole frame. The
     * other defaults come from the default storage configuration.
     */
    fun saveCameraFrame(
        nv21Image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientation: Int,
        imageScale: Float = PageStorageProcessor.Configuration.DEFAULT().imageScale,
        requiredAspectRatios: List<PageAspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f),
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size = PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit,
    ): Flow<Page> = flow {
        // The JPEG keeps the sensor orientation, and the rotation travels separately in the
        // configuration.
        val page = draftSnapRepository.add(
            convertNV21ToJPEG(nv21Image, imageWidth, imageHeight, imageOrientation, rectOfInterest),
            PageStorageProcessor.Configuration(
                createDocument = true,
                documentImageSizeLimit = documentImageSizeLimit,
                imageScale = imageScale,
                imageOrientation = imageOrientation,
                requiredAspectRatios = requiredAspectRatios,
                pageImageSource = PageImageSource.CAMERA_FRAME
            )
        )
        emit(page)
    }.take(1)

    private fun convertNV21ToJPEG(nv21Image: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientation: Int, rectOfInterest: RectF): ByteArray {
        // use closes the stream even though the function returns from inside the block.
        ByteArrayOutputStream().use { os ->
            val yuvImage = YuvImage(nv21Image, ImageFormat.NV21, imageWidth, imageHeight, null)
            // The rect of interest is relative to the upright image, so it is turned back by the
            // orientation onto the frame; only that part is compressed, at quality 100.
            val roi = RectF(rectOfInterest).also { Matrix().apply { setRotate(-imageOrientation.toFloat(), 0.5f, 0.5f) }.mapRect(it) }
            // For a 1000x500 frame and an roi of (0.1, 0.2, 0.9, 0.8), the crop is Rect(100, 100,
            // 900, 400). toInt truncates fractional pixels.
            yuvImage.compressToJpeg(Rect((roi.left * imageWidth).toInt(), (roi.top * imageHeight).toInt(), (roi.right * imageWidth).toInt(), (roi.bottom * imageHeight).toInt()), Constants.MAX_JPEG_QUALITY, os)
            return os.toByteArray()
        }
    }
}
