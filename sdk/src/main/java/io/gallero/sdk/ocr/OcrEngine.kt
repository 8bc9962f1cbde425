package io.gallero.sdk.ocr

/**
 * An OCR engine: reads the text of an image as a [Page] of blocks, lines, words and glyphs.
 * [GalleroSdkOcrEngine] is the engine's implementation.
 */
interface OcrEngine : IOcrEngine
