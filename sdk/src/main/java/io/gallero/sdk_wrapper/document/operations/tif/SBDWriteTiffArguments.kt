/*
 * Carries the input images and TIFF generator settings for a TIFF write; they default to an empty
 * list and the library's default parameters.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
data class SBDWriteTiffArguments(
    val images: List<SBImageInput> = emptyList(),
    val tiffGeneratorParameters: TiffGeneratorParameters = TiffGeneratorParameters.default_()
)
