/*
 * Base filter that accepts every barcode; shouldAdd also drops duplicates of barcodes that were
 * already added.
 */
package io.gallero.sdk.barcode

open class BarcodeFilter : IBarcodeFilter {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean = true

    override fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean {
        return acceptsBarcode(barcode) &&
                addedBarcodes.all {
                    !(it.format == barcode.format &&
                            it.rawBytes.contentEquals(barcode.rawBytes) &&
                            it.upcEanExtension == barcode.upcEanExtension)
                }
    }
}
