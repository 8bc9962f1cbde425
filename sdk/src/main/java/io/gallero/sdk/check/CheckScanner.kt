package io.gallero.sdk.check

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * A ***CheckScanner*** class provides a quick and easy integration of Gallero SDK.
 * This API is an easy to use solution for identifying bank checks. The ability to read check info(MICR) also is supported.
 */
interface CheckScanner {

    /**
     * Creates copy of current configuration.
     * @return a copy of current configuration.
     */
    fun copyCurrentConfiguration(): CheckScannerConfiguration

    /**
     * This method allows to set the configuration, probably with open check standards and settings for document detection.
     * @param configuration default value is CheckScannerConfiguration()
     * @return [Result] Success or Failure
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun setConfiguration(configuration: CheckScannerConfiguration = CheckScannerConfiguration()): Result<Unit>

    /**
     * This method scans the [ImageRef] and then returns the result in [CheckScanningResult].
     * @param image to scan
     * @return [Result] with [CheckScanningResult]
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun run(image: ImageRef): Result<CheckScanningResult>

    /**
     * This method clears all accepted frames
     */
    fun clearResult()
}
