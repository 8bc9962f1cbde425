/*
 * Orders two barcode items by their globalIndex, ascending, using the Int comparison of those
 * values.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

private object BarcodeIndexComparator : (BarcodeItem, BarcodeItem) -> Int {
    override fun invoke(barcode1: BarcodeItem, barcode2: BarcodeItem): Int {
        return barcode1.globalIndex.compareTo(barcode2.globalIndex)
    }
}
