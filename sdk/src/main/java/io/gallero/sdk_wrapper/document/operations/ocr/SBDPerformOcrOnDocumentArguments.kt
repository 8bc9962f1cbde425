/*
 * Selects a document by UUID for OCR; omitted fields fall back to an empty UUID and a default
 * configuration.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDPerformOcrOnDocumentArguments(
  val documentUuid: String = "",
  val configuration: SBDOcrConfiguration = SBDOcrConfiguration()
)
