/*
 * Creates a spring animation that moves one indexed polygon point of a barcode element toward the
 * given final value.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.SpringAnimation

internal class SpringAnimationFactory(val barcodeElement: BarcodeElement<Any?>) : (Int, Float) -> SpringAnimation {
    override fun invoke(index: Int, value: Float): SpringAnimation {
        val animator: SpringAnimation = SpringAnimation(barcodeElement, PolyPointWrapper(index), value)
        // Stiffness 300 is a moderate speed, and damping 0.9 sits just below critical, allowing
        // slight overshoot.
        animator.spring.setStiffness(300f)
        animator.spring.setDampingRatio(0.9f)
        return animator
    }
}
