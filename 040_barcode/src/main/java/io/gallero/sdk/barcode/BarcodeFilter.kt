/*
 * Accepts every barcode by default, and shouldAdd rejects an item matching an already added one by
 * format, raw byte content and metadata.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

open class BarcodeFilter : IBarcodeFilter {
    /**
     * Filter to decide whether the item should be returned or not
     */
    override fun acceptsBarcode(barcode: BarcodeItem) = true


    override fun shouldAdd(barcode:BarcodeItem, addedBarcodes:List<BarcodeItem>) = acceptsBarcode(barcode)
            &&
            (addedBarcodes.isEmpty() || !addedBarcodes.any{
                it.barcodeFormat == barcode.barcodeFormat
                &&
                it.rawBytes.contentEquals(barcode.rawBytes)
                &&
                it.metadata == barcode.metadata
            })
}
