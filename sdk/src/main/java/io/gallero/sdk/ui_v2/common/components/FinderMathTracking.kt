package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets
import io.gallero.sdk.camera.FinderMathRecalculateDelegate
import io.gallero.sdk.ui.camera.FinderCoreMath

/*
 * The inputs that [GalleroFinderOverlayContent] feeds its finder math with, each from its own effect, and the finder
 * coordinates it draws from (the steps of the `GalleroFinderOverlay`, with its configurators).
 */

/** Each recalculated finder lands in [finderRect] (the last one at once, if there is one). */
internal fun FinderCoreMath.trackFinderCoordinates(finderRect: MutableState<Insets>) {
    onRecalculateDelegate = object : FinderMathRecalculateDelegate {
        override fun onRecalculate(calculatedInset: Insets) {
            finderRect.value = calculatedInset
        }
    }
    calculatedInsets?.let { finderRect.value = it }
}

/** The overlay's size is the area the finder is laid out in. */
internal fun FinderCoreMath.trackConstraints(boxScope: BoxWithConstraintsScope) {
    setMeasuredHeight(boxScope.constraints.maxHeight)
    setMeasuredWidth(boxScope.constraints.maxWidth)
    recalculate()
}

internal fun FinderCoreMath.trackAlignment(configuration: IFinderConfiguration, direction: LayoutDirection) {
    setVerticalAlignment(configuration.verticalAlignment.toBiasAlignment())
    setHorizontalAlignment(configuration.horizontalAlignment.toBiasAlignment(direction))
    recalculate()
}

/** Maximum sizes, aspect ratio and preview insets. */
internal fun FinderCoreMath.trackInsets(density: Density, configuration: IFinderConfiguration, direction: LayoutDirection) {
    FinderMathConfigurator(this, density, configuration, direction).applyFinderMath()
}

internal fun FinderCoreMath.trackSafeAreaInsets(density: Density, configuration: IFinderConfiguration, direction: LayoutDirection) {
    SafeAreaFinderMathConfigurator(this, density, configuration, direction).applySafeArea()
}
