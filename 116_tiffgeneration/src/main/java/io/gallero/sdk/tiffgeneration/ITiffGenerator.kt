/*
 * Declares the contract for building a multi-page TIFF, either into a file named by a path or into
 * a returned byte array, by adding pages between a begin call and its matching end call. Every
 * operation except dispose reports failure through a Result rather than by throwing.
 */
package io.gallero.sdk.tiffgeneration

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization

interface ITiffGenerator {

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun endGenerationToFile(): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun endGenerationToBuffer(): Result<ByteArray>

    /**
     * When the caller passes no mode, the page is binarized only if the parameters given to begin
     * carry a binarizationFilter.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun addPage(image: ImageRef, binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET): Result<Unit>

    fun dispose()
}
