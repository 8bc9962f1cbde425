/*
 * Applies only the safe-area insets of a finder configuration to FinderCoreMath. Each side is
 * converted from Dp to whole pixels for the layout direction, and then the math is recalculated.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets

import io.gallero.sdk.ui.camera.FinderCoreMath

class SafeAreaFinderMathConfigurator(
    private val finderMathCore: FinderCoreMath,
    private val density: Density,
    private val configuration: IFinderConfiguration,
    private val direction: LayoutDirection,
) {
    fun applySafeArea() {
        with(density) {
            // Sides follow the direction, so start padding lands on the right in right-to-left
            // layouts. At density 3.0, 8dp becomes 24 px.
            val insets = Insets.of(
                configuration.safeAreaInsets.calculateLeftPadding(direction).toPx().toInt(),
                configuration.safeAreaInsets.calculateTopPadding().toPx().toInt(),
                configuration.safeAreaInsets.calculateRightPadding(direction).toPx().toInt(),
                configuration.safeAreaInsets.calculateBottomPadding().toPx().toInt(),
            )
            finderMathCore.safeAreaInsets = insets
        }
        // Recalculates after assigning the new insets, independently of applyFinderMath.
        finderMathCore.recalculate()
    }
}
