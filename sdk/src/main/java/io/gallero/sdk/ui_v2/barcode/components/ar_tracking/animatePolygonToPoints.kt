package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * animate the polygon of the barcode element with the given polygon helper
 */
internal fun animatePolygonToPoints(barcodeElement: BarcodeElement<Any?>, polygonHelper: PolygonViewHelper) {
	// applyPolygonAnimation calls this inside Dispatchers.Main, as spring animations run only
	// there.
	animateToPolygon(barcodeElement, polygonHelper)
}
