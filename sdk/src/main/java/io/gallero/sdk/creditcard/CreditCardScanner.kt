package io.gallero.sdk.creditcard

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Contains all functions to scan credit cards.
 */
public interface CreditCardScanner {
    /**
     * Returns a structure containing all the credit card scanner configuration parameters.
     */
    public fun copyCurrentConfiguration(): CreditCardScannerConfiguration

    /**
     * Updates the credit card scanner configuration.
     */
    public fun setConfiguration(configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration()): Result<Unit>

    /**
     * Performs credit card detection on the specified image.
     *
     * Candidate frames will be processed for credit card recognition and added to an accumulator.
     *
     * @param image - The image to perform credit card checks on.
     */
    public fun run(
        image: ImageRef
    ): Result<CreditCardScanningResult>

    /**
     * Clears the internal credit card accumulator. Use this to allow the processing of new credit cards.
     */
    public fun clearResult()
}
