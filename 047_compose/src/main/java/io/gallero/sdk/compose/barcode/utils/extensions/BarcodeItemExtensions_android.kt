/*
 * Converts a native barcode item into the common barcode item: it copies the item with images or
 * extracted document optionally removed, serializes it to JSON, and unpacks that into a nested
 * map.
 */
package io.gallero.sdk.compose.barcode.utils.extensions

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.compose.utils.extensions.toMapWithNulls
import io.gallero.sdk.kmp.barcode.BarcodeItem as CommonBarcodeItem

/**
 * Text and extension are joined with no separator, then an underscore and the format name are
 * appended.
 */
internal fun BarcodeItem.uuid(): String = "$text$upcEanExtension" + "_" + format.name

internal fun BarcodeItem.toCommonBarcodeItem(
    serializeImages: Boolean = true,
    serializeExtractedDocument: Boolean = true
): CommonBarcodeItem {
    val nativeBarcodeItemAsMap = copy(
        sourceImage = if (serializeImages) sourceImage else null,
        extractedDocument = if (serializeExtractedDocument) extractedDocument else null
    ).toJson()
        .toMapWithNulls()
    return CommonBarcodeItem(nativeBarcodeItemAsMap)
}
