/*
 * Bundles input images, PDF settings and optional OCR settings for building a PDF.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

/**
 * Every field has a default, so a no-argument instance holds no images.
 */
@Keep
data class SBDCreatePdfFromImagesArguments(
        val images: List<SBImageInput> = emptyList(),
        val pdfConfiguration: PdfConfiguration = PdfConfiguration.default(),
        val ocrConfiguration: SBDOcrConfiguration? = null
)
