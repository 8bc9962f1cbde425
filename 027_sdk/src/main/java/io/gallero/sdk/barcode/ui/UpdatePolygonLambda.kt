package io.gallero.sdk.barcode.ui

import kotlinx.coroutines.CoroutineScope

// Coroutine body that updates the polygon of the given element
internal fun updatePolygonLambda(
    polygonsView: BarcodePolygonsView,
    element: BarcodePolygonsView.BarcodeElement,
    index: Int
): suspend CoroutineScope.() -> Unit = {
    polygonsView.updatePolygon(element, index)
}
