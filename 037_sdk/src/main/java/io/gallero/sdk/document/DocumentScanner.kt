package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.core.documentscanner.DocumentDetectionResult
import io.gallero.sdk.core.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.core.documentscanner.DocumentScannerParameters
import java.io.IOException

/**
 * Scans images or video stream frames for documents and returns the detected corner
 * coordinates of the document area.
 */
interface DocumentScanner {

    /**
     * Document Scanner configuration.
     */
    val config: DocumentScannerConfiguration

    /**
     * Runs auto snapping (rectangle detection) and returns a `DocumentDetectionResult` if a
     * document's corners (a rectangle) has been found.
     *
     * @param nv21 NV21 pixel data bytes of the image to analyze
     * @param width The width of the image to analyze
     * @param height The height of the image to analyze
     * @return `DocumentDetectionResult` containing the corner points. Or null otherwise.
     */
    fun scan(nv21: ByteArray, width: Int, height: Int): DocumentDetectionResult?

    /**
     * Runs auto snapping (rectangle detection) and returns a `DocumentDetectionResult` if a
     * document's corners (a rectangle) has been found on a JPEG image.
     *
     * @param data JPEG-encoded bytes of the image to analyze
     * @return `DocumentDetectionResult` containing the corner points. Or null otherwise.
     */
    fun scanFromJpeg(data: ByteArray): DocumentDetectionResult?

    /**
     * Runs auto snapping (rectangle detection) and returns a `DocumentDetectionResult` if a
     * document's corners (a rectangle) has been found, limited to only detect within the cropped area (ROI) if given.
     *
     * @param nv21 NV21 pixel data bytes of the image to analyze
     * @param width The width of the image to analyze
     * @param height The height of the image to analyze
     * @param frameOrientation The orientation of the image contents.
     * @param areaRect A rect limiting the detection to the area inside of this rect.
     * If null, the whole image area is considered.
     * @return `DocumentDetectionResult` containing the corner points. Or null otherwise.
     */
    fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int = 0,
        areaRect: Rect? = null,
    ): DocumentDetectionResult?

    /**
     * Runs auto snapping (rectangle detection) and returns a `DocumentDetectionResult` if a
     * document's corners (a rectangle) has been found on an image file.
     *
     * @param filePath The path of the image file to analyze.
     * @return `DocumentDetectionResult` containing the corner points. Or null otherwise.
     */
    @Throws(IOException::class)
    fun scanFromFile(filePath: String): DocumentDetectionResult?

    /**
     * Runs auto snapping (rectangle detection) and returns a `DocumentDetectionResult` if a
     * document's corners (a rectangle) has been found on a bitmap.
     *
     * @param bitmap The bitmap to analyze.
     * @return `DocumentDetectionResult` containing the corner points. Or null otherwise.
     */
    fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult?


    /**
     * Sets the document scanner parameters.
     */
    fun setParameters(scanningParameters: DocumentScannerParameters)

    /**
     * Resets the internal history of last detected polygons of the document scanner.
     */
    fun resetPolygonHistory()
}
