/*
 * Describes an OCR input made of image file Uris, defaulting to the TLDR engine and no PDF
 * configuration.
 */
package io.gallero.sdk.ocr.intelligence

import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.ocr.OpticalCharacterRecognizer

data class UrisInput(
    val uris: List<Uri>,
    val encryptedInput: Boolean = false,
    override val engineMode: OpticalCharacterRecognizer.EngineMode = OpticalCharacterRecognizer.EngineMode.TLDR,
    override val pdfConfig: PdfConfig? = null
) : RecognizerInput() {
    /**
     * Counts every Uri, including those whose files are missing and later skipped.
     */
    override val size: Int
        get() = uris.size
}
