/*
 * Replaces the element's polygon style with whatever the caller's function returns, given the
 * default style and the element's barcode item.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

internal fun getPolygonStyleJob(
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    defaultPolygonStyle: BarcodePolygonStyle,
    barcodeElement: BarcodeElement<Any?>
) {
    barcodeElement.polygonStyle =
        getPolygonStyle(
            defaultPolygonStyle,
            barcodeElement.barcodeItem
        )
}
