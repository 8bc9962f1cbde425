/*
 * Declares parsing of MRZ text: callers read or replace a MrzParserConfiguration, then parse a
 * string into the same MrzScannerResult type the image scanner returns, with errors carried in
 * Result.
 */
package io.gallero.sdk.mrz

import androidx.annotation.CheckResult
import io.gallero.common.Result

interface MrzParser {

    fun copyCurrentConfiguration(): MrzParserConfiguration

    /**
     * Set MRZ parser configuration
     * @param[configuration] MrzParserConfiguration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * Calling with no argument applies a fresh default configuration, which accepts incomplete
     * results.
     */
    fun setConfiguration(configuration: MrzParserConfiguration = MrzParserConfiguration()): Result<Unit>

    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    fun parse(text: String): Result<MrzScannerResult>
}
