package io.gallero.sdk.pdf

import io.gallero.sdk.ocr.OcrEngineManager

/** Factory to be used for creating {@link PdfGenerator} instances. */
interface IPdfGeneratorFactory {
    /**
     * With an OCR configuration the generator adds the recognized text as a text layer; without
     * one it writes the images only.
     */
    fun create(ocrConfig: OcrEngineManager.OcrConfig? = null): PdfGenerator
}
