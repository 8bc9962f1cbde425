/*
 * Sets the element's polygon style to what the given function returns for the default style and
 * the element's barcode item.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

internal fun getPolygonStyleJob(
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    defaultPolygonStyle: BarcodePolygonStyle,
    barcodeElement: BarcodeElement
) {
    barcodeElement.polygonStyle = getPolygonStyle(
        defaultPolygonStyle,
        barcodeElement.barcodeItem,
    )
}
