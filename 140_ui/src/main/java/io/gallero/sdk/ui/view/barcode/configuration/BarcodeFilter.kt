/*
 * Default filter: accepts all barcodes and turns down only repeats of barcodes already in the
 * added list.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeItem

open class BarcodeFilter : IBarcodeFilter {

    override fun acceptsBarcode(barcode: BarcodeItem) = true

    override fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>) = acceptsBarcode(barcode) &&
            addedBarcodes.none {
                // A repeat must match format, metadata and raw bytes; contentEquals compares the
                // bytes by content, where == on an array would compare references.
                it.barcodeFormat == barcode.barcodeFormat &&
                        it.rawBytes.contentEquals(barcode.rawBytes) &&
                        it.metadata == barcode.metadata
            }
}
