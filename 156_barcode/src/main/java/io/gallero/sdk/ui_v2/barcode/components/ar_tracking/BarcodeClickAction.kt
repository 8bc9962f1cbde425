/*
 * Wraps a click callback as a no-argument function that reports the wrapped element's barcode item
 * when invoked.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class BarcodeClickAction(
    private val onClick: (BarcodeItem) -> Unit,
    private val barcodeElement: BarcodeElement<*>
) : () -> Unit {
    override fun invoke() {
        onClick(barcodeElement.barcodeItem)
    }
}
