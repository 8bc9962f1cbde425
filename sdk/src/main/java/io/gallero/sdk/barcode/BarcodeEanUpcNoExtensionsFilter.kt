/*
 * Rejects EAN and UPC barcodes that carry an extension; barcodes of every other format pass.
 */
package io.gallero.sdk.barcode

class BarcodeEanUpcNoExtensionsFilter : BarcodeFilter() {

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        return if (barcode.format == BarcodeFormat.EAN_13 ||
                barcode.format == BarcodeFormat.EAN_8 ||
                barcode.format == BarcodeFormat.UPC_A ||
                barcode.format == BarcodeFormat.UPC_E) {
            // Equal only when upcEanExtension is empty, because textWithExtension then returns the
            // plain text.
            barcode.text == barcode.textWithExtension
        } else {
            true
        }
    }

}
