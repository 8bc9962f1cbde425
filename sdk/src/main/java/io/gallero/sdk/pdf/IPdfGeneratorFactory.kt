package io.gallero.sdk.pdf

import io.gallero.sdk.ocr.OcrEngineManager

/** Factory to be used for creating {@link PdfGenerator} instances. */
interface IPdfGeneratorFactory {
    /**
     * An OCR configuration asks for a text layer; the generator with OCR is not part of this SDK
     * build, so every call gives the generator without one.
     */
    fun create(ocrConfig: OcrEngineManager.OcrConfig? = null): PdfGenerator
}
