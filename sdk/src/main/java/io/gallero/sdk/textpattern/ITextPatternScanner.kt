package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Scanner interface that allows to provide settings to the scanner, run scanning on specified image and cleanup the processing queue
 */
interface TextPatternScanner {
    /**
     * Retrieves the current [TextPatternScannerConfiguration] of the scanner.
     *
     * @return copy of current scanner configuration that is set
     */
    fun copyCurrentConfiguration(): TextPatternScannerConfiguration

    /**
     * Used to set the current [TextPatternScanner] configuration.
     *
     * @param configuration an instance of [TextPatternScannerConfiguration]
     *
     * @return the [Result] of applying the configuration.
     */
    fun setConfiguration(
        configuration: TextPatternScannerConfiguration = TextPatternScannerConfiguration()
    ): Result<Unit>

    /**
     * Used to run the scanner on a given image.
     *
     * @param image   Image on which to run the scanner.
     * @return  [Result] holding the [TextPatternScannerResult].
     */
    fun run(image: ImageRef): Result<TextPatternScannerResult>

    /**
     * Cleans the processing queue so that new requests can be picked up and processed right away.
     */
    fun cleanRecognitionQueue()
}
