/*
 * Bridges native barcode items to the multiplatform model. One function builds a string key from
 * the text, the extension and the format name. The other converts an item by serializing it to a
 * JSON map.
 */
package io.gallero.sdk.compose.barcode.utils.extensions

import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeItem

fun BarcodeItem.uuid(): String {
    return "$text${upcEanExtension}_${format.name}"
}

fun BarcodeItem.toCommonBarcodeItem(serializeImages: Boolean = true,
                                    serializeExtractedDocument: Boolean = true): io.gallero.sdk.kmp.barcode.BarcodeItem {
    val extractedDocument = if (serializeExtractedDocument) {
        this.extractedDocument
    } else null

    val sourceImage = if (serializeImages) {
        this.sourceImage
    } else null

    // Nulling these fields on the copy is what keeps the image or the document out of the
    // serialized map.
    val updatedItem = this.copy(
        sourceImage = sourceImage,
        extractedDocument = extractedDocument
    )
    val nativeBarcodeItemAsMap = updatedItem.toJson().toMap()
    return nativeBarcodeItemAsMap.let {
        io.gallero.sdk.kmp.barcode.BarcodeItem(it)
    }
}
