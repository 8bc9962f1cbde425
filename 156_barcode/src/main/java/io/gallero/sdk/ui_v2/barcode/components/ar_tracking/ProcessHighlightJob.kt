/*
 * Records on the element whether its barcode item should be highlighted, per the given predicate.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

internal fun processHighlightJob(barcodeElement: BarcodeElement, shouldHighlight: (BarcodeItem) -> Boolean) {
    barcodeElement.shouldHighlight = shouldHighlight(barcodeElement.barcodeItem)
}
