package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

/**
 * decide whether the barcode element should be highlighted
 */
internal fun processHighlight(
	barcodeElement: BarcodeElement<Any?>,
	shouldHighlight: (barcodeItem: BarcodeItem) -> Any
) {
	// A result that is not a Boolean throws ClassCastException rather than counting as false.
	barcodeElement.shouldHighlight =
		shouldHighlight(barcodeElement.barcodeItem) as Boolean
}
