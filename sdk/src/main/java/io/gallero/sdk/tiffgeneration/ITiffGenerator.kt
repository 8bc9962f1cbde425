package io.gallero.sdk.tiffgeneration

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization

/**
 * API interface for {@link TiffGenerator} class.
 * */
interface ITiffGenerator {

    fun beginGenerationToFile(filePath: String, parameters: TiffGeneratorParameters): Result<Unit>

    fun endGenerationToFile(): Result<Unit>

    fun beginGenerationToBuffer(parameters: TiffGeneratorParameters): Result<Unit>

    fun endGenerationToBuffer(): Result<ByteArray>

    /**
     * Implementations inherit this default binarization; Kotlin does not allow an override to
     * declare its own.
     */
    fun addPage(image: ImageRef, binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET): Result<Unit>

    /**
     * Hint: don't forget to call this method when finished working with an instance of a TiffGenerator.
     * */
    fun dispose()
}
