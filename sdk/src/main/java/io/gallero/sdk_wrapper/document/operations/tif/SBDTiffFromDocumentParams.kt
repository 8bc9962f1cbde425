/*
 * Arguments for creating a TIFF from a stored document, defaulting to the SDK's standard TIFF
 * parameters.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters

@Keep
data class SBDTiffFromDocumentParams(
  val documentUuid: String = "",
  val tiffGeneratorParameters: TiffGeneratorParameters = TiffGeneratorParameters.default_(),
)
