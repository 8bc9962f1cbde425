/*
 * Holds the choice of extractor, as a Type value.
 */
package io.gallero.sdk.pdf

data class PdfImagesExtractorSettings(
    val extractorType: PdfImagesExtractor.Type
)
