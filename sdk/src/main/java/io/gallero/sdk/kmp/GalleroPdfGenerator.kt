/*
 * Declares PDF creation from images or from a stored document, with each call returning a
 * Result<String>.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.pdfgeneration.PdfConfiguration
import io.gallero.sdk.kmp.utils.Result

public interface GalleroPdfGenerator {
    /**
     * Here outputURI has no default and must be given, while generateFromDocument makes it
     * optional.
     */
    public fun generateFromImages(
        images: List<ImageRef>,
        pdfConfiguration: PdfConfiguration = PdfConfiguration(),
        performOcr: Boolean = false,
        outputURI: String,
    ): Result<String>

    public fun generateFromDocument(
        documentUuid: String,
        pdfConfiguration: PdfConfiguration = PdfConfiguration(),
        performOcr: Boolean = false,
        outputURI: String? = null,
    ): Result<String>
}
