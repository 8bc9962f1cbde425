/*
 * A barcode acceptance delegate whose shouldAccept returns true for every item, so nothing is
 * filtered out.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

internal class AcceptAllBarcodesDelegate : BarcodePolygonsStaticView.BarcodeAcceptanceDelegate {
    override fun shouldAccept(barcodeItem: BarcodeItem): Boolean {
        return true
    }
}
