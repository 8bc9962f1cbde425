/*
 * Lists the images to run OCR on with their settings; omitted fields fall back to no images and a
 * default configuration.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.arguments.SBImageInput
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDPerformOcrOnImagesArguments(
  val images: List<SBImageInput> = emptyList(),
  val configuration: SBDOcrConfiguration = SBDOcrConfiguration()
)
