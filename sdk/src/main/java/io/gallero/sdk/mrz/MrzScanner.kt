/*
 * Declares image-based MRZ scanning: callers get or replace a MrzScannerConfiguration, then pass
 * an ImageRef to run, which yields an MrzScannerResult or an error inside Result.
 */
package io.gallero.sdk.mrz

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

interface MrzScanner {

    fun copyCurrentConfiguration(): MrzScannerConfiguration

    /**
     * Set MRZ scanner configuration
     * @param[configuration] MrzScannerConfiguration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * With no argument, the defaults apply: detection on, incomplete results rejected, no crops
     * and AUTO processing.
     */
    fun setConfiguration(configuration: MrzScannerConfiguration = MrzScannerConfiguration()): Result<Unit>

    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    fun run(image: ImageRef): Result<MrzScannerResult>

    fun clearResult()
}
