/*
 * Sealed base for recognizer inputs, so the performer's switch over page, URI and bitmap inputs
 * stays exhaustive.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.ocr.OpticalCharacterRecognizer

sealed class RecognizerInput {
    abstract val size: Int
    abstract val engineMode: OpticalCharacterRecognizer.EngineMode
    abstract val pdfConfig: PdfConfig?
}
