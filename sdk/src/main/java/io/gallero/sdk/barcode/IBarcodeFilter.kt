package io.gallero.sdk.barcode

import java.io.Serializable

/**
 * Filter for found barcodes: the frame handlers keep only the barcodes it accepts, and the barcode
 * screens ask it whether a barcode should be added to those already collected.
 */
interface IBarcodeFilter : Serializable {

    fun acceptsBarcode(barcode: BarcodeItem): Boolean

    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean
}
