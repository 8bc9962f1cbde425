/*
 * Gives barcode items a total order for sorting or for sorted collections.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

// Orders by barcode format first, then by text.
internal object BarcodeItemComparator : Comparator<BarcodeItem> {
    override fun compare(o1: BarcodeItem, o2: BarcodeItem): Int {
        val res = compareValues(o1.barcodeFormat, o2.barcodeFormat)
        if (res == 0) {
            // Ties on format fall back to textWithExtension, and compareValues ranks null below
            // any non-null value.
            return compareValues(o1.textWithExtension, o2.textWithExtension)
        }
        return res
    }
}
