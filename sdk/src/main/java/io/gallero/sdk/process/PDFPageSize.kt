package io.gallero.sdk.process

/**
 * The page size of a generated PDF page (see PdfUtils.calculatePageBounds): the image's own size,
 * A4 or US Letter (fitted or fixed), or chosen from the locale or the image's aspect ratio.
 */
enum class PDFPageSize {
    FROM_IMAGE,
    A4,
    FIXED_A4,
    US_LETTER,
    FIXED_US_LETTER,
    AUTO_LOCALE,
    AUTO,
}
