package io.gallero.sdk.vin

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * VIN scanner or reader.
 */
interface VinScanner {

    /**
     * Get a copy of current configuration.
     */
    fun copyCurrentConfiguration(): VinScannerConfiguration

    /**
     * Set configuration of this scanner.
     *
     * @param configuration The new configuration.
     *
     * @return result
     */
    fun setConfiguration(
        configuration: VinScannerConfiguration = VinScannerConfiguration()
    ): Result<Unit>


    /**
     * Scan the given image for a VIN.
     *
     * @param image The image to scan.
     *
     * @return `Result` an object with `VinScannerResult`
     */
    fun run(image: ImageRef): Result<VinScannerResult>

    /**
     * Clears internal result queue of already recognized objects.
     */
    fun cleanRecognitionQueue()

}
