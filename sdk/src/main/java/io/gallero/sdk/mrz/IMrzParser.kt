package io.gallero.sdk.mrz

import io.gallero.common.Result

/**
 * MRZ field parser that parses [String] (OCR-ed MRZ zone) into a detailed [MrzScannerResult].
 */
interface IMrzParser {

    /**
     * Returns the copy of the current configuration.
     */
    fun copyCurrentConfiguration(): MrzParserConfiguration

    /**
     * Sets the configuration for the MRZ parser.
     */
    fun setConfiguration(configuration: MrzParserConfiguration = MrzParserConfiguration()): Result<Unit>

    /**
     * Parses the MRZ fields contained in the input [String]. Returns the `MrzScannerResult`
     * in case of success or `null` in case of failure.
     */
    fun parse(text: String): Result<MrzScannerResult?>
}
