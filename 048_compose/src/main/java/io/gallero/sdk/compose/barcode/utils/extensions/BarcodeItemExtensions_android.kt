package io.gallero.sdk.compose.barcode.utils.extensions

import io.gallero.sdk.barcode.BarcodeItem

fun BarcodeItem.uuid(): String {
    // Same text, extension and format give the same id, so repeated scans of one code share it.
    return "$text${upcEanExtension}_${format.name}"
}

fun BarcodeItem.toCommonBarcodeItem(serializeImages: Boolean = true,
                                    serializeExtractedDocument: Boolean = true): BarcodeItem {
    val extractedDocument = if (serializeExtractedDocument) {
        this.extractedDocument
    } else null

    val sourceImage = if (serializeImages) {
        this.sourceImage
    } else null

    // Copying leaves this item unchanged while leaving the dropped image and document out.
    return this.copy(
        sourceImage = sourceImage,
        extractedDocument = extractedDocument
    )
}
