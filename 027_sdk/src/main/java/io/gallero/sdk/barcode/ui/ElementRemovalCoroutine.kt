/*
 * Removes an element's view from the polygons view, then updates the polygon using that view's
 * index in viewsPool. A view missing from the pool gives the index -1.
 */
package io.gallero.sdk.barcode.ui

import android.view.ViewGroup

internal class ElementRemovalCoroutine(
    private val polygonsView: BarcodePolygonsView,
    private val element: BarcodePolygonsView.BarcodeElement
) {
    suspend fun run() {
        (polygonsView as ViewGroup).removeView(element.view)
        polygonsView.viewsPool.indexOf((element.view)).let {
            polygonsView.updatePolygon(element, it)
        }
    }
}
