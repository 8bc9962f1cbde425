/*
 * Accepts EAN and UPC barcodes only when they carry an extension; barcodes of every other format
 * pass.
 */
package io.gallero.sdk.barcode

class BarcodeExtensionsFilter : BarcodeFilter() {
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        return if (barcode.format == BarcodeFormat.EAN_13 ||
                barcode.format == BarcodeFormat.EAN_8 ||
                barcode.format == BarcodeFormat.UPC_A ||
                barcode.format == BarcodeFormat.UPC_E) {
            // An empty extension string rejects the barcode.
            barcode.upcEanExtension.isNotEmpty()
        } else {
            true
        }
    }
}
