package io.gallero.sdk.mrz

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Scanner keeps frames across run calls, so a result can draw on earlier images; call clearResult
 * before scanning a different document.
 */
interface IMrzScanner {

    /**
     * Returns the copy of the current configuration.
     */
    fun copyCurrentConfiguration(): MrzScannerConfiguration

    /**
     * Sets MRZ scanner configuration.
     */
    fun setConfiguration(configuration: MrzScannerConfiguration = MrzScannerConfiguration()): Result<Unit>

    /**
     * Applies the MRZ scanner to the given image.
     *
     * @param image The image to analyze.
     * @return The result of MRZ scan operation.
     */
    fun run(image: ImageRef): Result<MrzScannerResult?>

    /**
     * Clears the accumulated frames from the previous runs of the MRZ scanner.
     */
    fun clearResult()
}
