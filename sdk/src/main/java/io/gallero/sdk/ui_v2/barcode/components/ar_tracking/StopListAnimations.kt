/*
 * Cancels every spring animator of each listed element but leaves the animator lists in place.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

internal fun stopListAnimations(listToStopAnimation: List<BarcodeElement<Any?>>) {
    listToStopAnimation.forEach { barcodeElement ->
        barcodeElement.animators.forEach {
            it.cancel()
        }
    }
}
