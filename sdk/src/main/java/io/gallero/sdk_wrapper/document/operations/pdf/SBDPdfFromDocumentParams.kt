/*
 * Holds the deserialized arguments for building a PDF from a stored document; PDF settings default
 * to PdfConfiguration.default(), and a null ocrConfiguration means no OCR.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDPdfFromDocumentParams(
    val documentUuid: String = "",
    val pdfConfiguration: PdfConfiguration = PdfConfiguration.default(),
    val ocrConfiguration: SBDOcrConfiguration? = null
)
