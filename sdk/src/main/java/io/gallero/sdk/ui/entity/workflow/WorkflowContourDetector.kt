package io.gallero.sdk.ui.entity.workflow

import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor

/**
 * The contour detector that [WorkflowScannersFactory] calls (the older contour detector's setters, `detect` and
 * the last detection's `polygonF`/`detectionScore`), over [DocumentScanner]. The rect
 * of interest (relative to the frame) is cut out before detection and the polygon is given back relative to the
 * whole frame.
 */
internal class WorkflowContourDetector(private val documentScanner: DocumentScanner) {

    private var rectOfInterest = RectF(0f, 0f, 1f, 1f)

    var polygonF: List<PointF>? = null
        private set

    var detectionScore: Double = 0.0
        private set

    fun setAcceptedSizeScore(score: Double) = configure { acceptedSizeScore = score.toInt() }

    fun setAcceptedAngleScore(score: Double) = configure { acceptedAngleScore = score.toInt() }

    fun setRequiredAspectRatios(aspectRatios: List<PageAspectRatio>) = configure { this.aspectRatios = aspectRatios }

    fun setRectOfInterest(rect: RectF) {
        rectOfInterest = RectF(rect)
    }

    /** Detects on a camera frame; its size is the image's own. */
    @Suppress("UNUSED_PARAMETER")
    fun detect(frame: ImageRef, width: Int, height: Int): DocumentDetectionStatus? {
        val whole = RectF(0f, 0f, 1f, 1f)
        val roi = rectOfInterest
        val image = if (roi == whole) frame else cropToRectOfInterest(frame) ?: return null
        val result = documentScanner.run(image).getOrNull()
        if (image !== frame) image.close()
        polygonF = result?.pointsNormalized?.map { PointF(roi.left + it.x * roi.width(), roi.top + it.y * roi.height()) }
        detectionScore = result?.detectionScores?.totalScore ?: 0.0
        return result?.status
    }

    /** Detects on an encoded picture (JPEG), ignoring the rect of interest. */
    fun detect(image: ByteArray): DocumentDetectionStatus? {
        val imageRef = ImageRef.fromEncodedBuffer(image)
        val result = documentScanner.run(imageRef).getOrNull()
        imageRef.close()
        polygonF = result?.pointsNormalized
        detectionScore = result?.detectionScores?.totalScore ?: 0.0
        return result?.status
    }

    private fun cropToRectOfInterest(frame: ImageRef): ImageRef? = with(rectOfInterest) {
        GalleroSdkImageProcessor.create().crop(frame, listOf(PointF(left, top), PointF(right, top), PointF(right, bottom), PointF(left, bottom))).getOrNull()
    }

    private fun configure(change: io.gallero.sdk.documentscanner.DocumentScannerParameters.() -> Unit) {
        val configuration = documentScanner.copyCurrentConfiguration()
        configuration.parameters.change()
        documentScanner.setConfiguration(configuration)
    }
}
