package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.ocr.OpticalCharacterRecognizer

/**
 * Input for a text recognizer that expects a bitmap.
 */
data class BitmapInput(
    val bitmap: Bitmap,
    override val engineMode: OpticalCharacterRecognizer.EngineMode = OpticalCharacterRecognizer.EngineMode.TLDR,
    override val pdfConfig: PdfConfig? = null,
) : RecognizerInput() {
    /**
     * Holds exactly one bitmap, so the input count is always 1.
     */
    override val size = 1
}
