package io.gallero.sdk.documentscanner

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * scan() returns a DocumentScanningResult that owns an image and must be closed by the caller.
 * run() returns only the detection and no image.
 */
interface IDocumentScanner {

    /** Creates a copy of current scanner configuration */
    fun copyCurrentConfiguration(): DocumentScannerConfiguration

    /**
     * Sets Document Scanner configuration.
     * @return [Result] holding [Unit] in [Result.value], if the configuration is successful.
     * Otherwise a [Result.Error] is returned.
     */
    fun setConfiguration(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()): Result<Unit>

    /**
     * Run document detection on image.
     *
     * @param image the image to run detection on
     *
     * @return [Result] that will hold [DocumentDetectionResult] in [Result.value]. Otherwise a [Result.Error] would be returned.
     *
     */
    fun run(image: ImageRef): Result<DocumentDetectionResult>

    /**
     * Run document detection and cropping on the given image in memory.
     *
     * @param image input image containing the original document image.
     *
     * @return [Result] which contains the detected result in [Result.value] and a cropped and resized image.
     *
     * @see ImageRef
     */
    fun scan(image: ImageRef): Result<DocumentScanningResult>

    /**
     * Clear the internally kept previous detection result.
     */
    fun clearResult()
}
