package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

/**
 * load the polygon style for the barcode element via getPolygonStyle
 */
internal fun loadPolygonStyle(
	getPolygonStyle: (defaultPolygonStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem) -> Any,
	defaultPolygonStyle: BarcodePolygonStyle,
	barcodeElement: BarcodeElement<Any?>
) {
	// A result that is not a BarcodePolygonStyle throws ClassCastException here.
	barcodeElement.polygonStyle =
		getPolygonStyle(defaultPolygonStyle, barcodeElement.barcodeItem) as BarcodePolygonStyle
}
