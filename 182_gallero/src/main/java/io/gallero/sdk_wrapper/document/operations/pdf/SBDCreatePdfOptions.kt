/*
 * Groups PDF layout, metadata, quality and OCR settings and maps them to the native PdfConfig. The
 * nested metadata is converted, and the resample flag becomes a resampling method.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep
import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfConfig
import io.gallero.pdf.model.ResamplingMethod
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDCreatePdfOptions(
    val pageSize: PageSize = PageSize.CUSTOM,
    val pageDirection: PageDirection = PageDirection.AUTO,
    val metadata: SBDCreatePdfAttributes = SBDCreatePdfAttributes(),
    val pageFitMode: PageFit = PageFit.FIT_IN,
    val dpi: Int = 72,
    val jpegQuality: Int = 80,
    val resample: Boolean = false,
    val ocrConfiguration: SBDOcrConfiguration? = null
) {

    /**
     * ocrConfiguration is not passed into this PdfConfig; a resample value of true picks LANCZOS4
     * and false picks NONE.
     */
    fun toNativePdfConfig() = PdfConfig(
        metadata.toNativePdfAttributes(),
        pageSize,
        pageDirection,
        pageFitMode,
        dpi,
        jpegQuality,
        if (resample) ResamplingMethod.LANCZOS4 else ResamplingMethod.NONE
    )
}
