package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

/**
 * cancel all spring animations of the given barcode elements
 */
internal fun cancelStoppedAnimations(listToStopAnimation: List<BarcodeElement<Any?>>) {
	// SpringAnimation.cancel must run on the main thread; the animators list stays, so later calls
	// reuse it.
	for (barcodeElement in listToStopAnimation) {
		for (springAnimation in barcodeElement.animators) {
			springAnimation.cancel()
		}
	}
}
