/*
 * Builds one spring animation per polygon point of a barcode element, then runs the element's
 * polygon animation on the main thread.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyPolygonAnimationJob(barcodeElement: BarcodeElement, polygonHelper: PolygonViewHelper?) {
    // Animators are built only while the list is empty, so later calls reuse them; null points
    // give an empty list.
    if (barcodeElement.animators.isEmpty()) {
        barcodeElement.animators = barcodeElement.animationPoints?.asSequence()
            ?.mapIndexed { index, point ->
                SpringAnimation(
                    /* object = */ barcodeElement,
                    /* property = */ PolyPointWrapper(index),
                    /* finalPosition = */ point
                ).apply {
                    spring.apply {
                        stiffness = 300f
                        dampingRatio = 0.9f
                    }
                }
            }
            ?.toList() ?: emptyList()
    }
    // Spring animations have to be started on the main thread.
    withContext(Dispatchers.Main) {
        barcodeElement.animateToPolygon(polygonHelper)
    }
}
