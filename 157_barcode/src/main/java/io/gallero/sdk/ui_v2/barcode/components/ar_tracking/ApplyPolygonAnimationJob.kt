/*
 * Lazily builds one animator per animation point of a barcode element, then runs the polygon
 * animation update on the main dispatcher.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyPolygonAnimationJob(
    barcodeElement: BarcodeElement,
    polygonHelper: PolygonViewHelper,
) {
    // Animators are built only once, from the element's animation points
    if (barcodeElement.animators.isEmpty()) {
        // When the points are null or empty the list stays empty, so the build is tried again on
        // the next call.
        barcodeElement.animators =
            barcodeElement.animationPoints?.asSequence()?.mapIndexed(polygonAnimatorMapper(barcodeElement))?.toList()
                ?: listOf()
    }

    withContext(Dispatchers.Main) {
        polygonAnimationUpdate(barcodeElement, polygonHelper)
    }
}
