/*
 * Adapts a per-item click handler into a no-argument callback that passes the element's
 * barcodeItem to onClick.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

private class ClickBarcodeAction (private val onClick: (BarcodeItem) -> Unit , private val barcodeElement: BarcodeElement<Any?>) :
   ()-> Unit {
    override fun invoke()= onClick(barcodeElement.barcodeItem)
}
