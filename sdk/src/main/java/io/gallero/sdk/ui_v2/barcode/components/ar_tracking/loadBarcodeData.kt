package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

/**
 * load the data for the barcode element via getData
 */
internal suspend fun loadBarcodeData(
	barcodeElement: BarcodeElement<Any?>,
	getData: suspend (barcode: BarcodeItem) -> Any
) {
	// Suspends until getData returns; the result replaces any earlier data.
	barcodeElement.data = getData(barcodeElement.barcodeItem)
}
