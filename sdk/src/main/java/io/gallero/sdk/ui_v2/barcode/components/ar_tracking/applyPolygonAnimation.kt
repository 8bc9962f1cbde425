/*
 * Builds one spring animation per polygon point value the first time a barcode element is
 * animated, then switches to the main thread so animatePolygonToPoints can drive the polygon.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.SpringAnimation

import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun createSpringAnimation(
	barcodeElement: BarcodeElement<Any?>,
	index: Int,
	value: Float
): SpringAnimation {
	// The third argument is the spring's final position, so the point at this index springs toward
	// value.
	return SpringAnimation(
		barcodeElement,
		PolyPointWrapper(index),
		value
	).also { springAnim ->
		springAnim.spring.stiffness = 300f
		// A ratio just under 1 lets the point settle with little overshoot.
		springAnim.spring.dampingRatio = 0.9f
	}
}

/**
 * create a SpringAnimation for every polygon point value if none exist yet,
 * then animate the polygon on the main thread
 */
internal suspend fun applyPolygonAnimation(
	barcodeElement: BarcodeElement<Any?>,
	polygonHelper: PolygonViewHelper,
) {

	// The animators are created once and reused. A null animationPoints leaves the list empty, so
	// creation is tried again on the next call.
	if (barcodeElement.animators.isEmpty()) {
		barcodeElement.animators = barcodeElement.animationPoints?.mapIndexed { index, value ->
			createSpringAnimation(barcodeElement, index, value)
		} ?: emptyList()
	}

	// SpringAnimation has to be started from the main thread.
	withContext(Dispatchers.Main) {
		animatePolygonToPoints(barcodeElement, polygonHelper)
	}
}
