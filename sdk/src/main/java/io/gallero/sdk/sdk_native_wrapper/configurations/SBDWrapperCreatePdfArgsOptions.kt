/*
 * Holds PDF layout, metadata and OCR options with defaults, and toNativePdfConfig turns them into
 * a PdfConfiguration.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

import io.gallero.sdk.pdfgeneration.PageDirection
import io.gallero.sdk.pdfgeneration.PageFit
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.pdfgeneration.ResamplingMethod

/**
 * Keep stops shrinking tools from removing or renaming this class, whose field names must match
 * the incoming keys.
 */
@Keep
data class SBDWrapperCreatePdfArgsOptions(
    val pageSize: PageSize = PageSize.CUSTOM,
    val pageDirection: PageDirection = PageDirection.AUTO,
    val metadata: SBDWrapperPdfAttributes = SBDWrapperPdfAttributes(),
    val pageFitMode: PageFit = PageFit.FIT_IN,
    val dpi: Int = 72,
    val jpegQuality: Int = 80,
    val resample: Boolean = false,
    val ocrConfiguration: SBDWrapperOcrConfiguration? = null
) {
    /**
     * The leading arguments are positional, so their order must match the constructor's
     * parameters; resample true selects LINEAR and false selects NONE.
     */
    fun toNativePdfConfig(): PdfConfiguration = PdfConfiguration(
        metadata.toNativePdfAttributes(),
        pageSize, pageDirection, pageFitMode, dpi, jpegQuality,
        resamplingMethod = if (resample) ResamplingMethod.LINEAR else ResamplingMethod.NONE
    )
}
