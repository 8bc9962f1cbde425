/*
 * Pushes a finder configuration into FinderCoreMath: size limits, aspect ratio and preview insets.
 * Density-independent values are converted to whole pixels for the given layout direction, and a
 * recalculation runs last.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets

import io.gallero.sdk.ui.camera.FinderCoreMath

class FinderMathConfigurator(
    private val finderMathCore: FinderCoreMath,
    private val density: Density,
    private val configuration: IFinderConfiguration,
    private val direction: LayoutDirection,
) {
    fun applyFinderMath() {
        with(density) {
            // A missing limit becomes -1. At density 2.0, a 160dp limit becomes 320 px, and toInt
            // drops any fractional pixel.
            finderMathCore.targetMaxWidth = configuration.maxWidth?.toPx()?.toInt() ?: -1
            finderMathCore.targetMaxHeight = configuration.maxHeight?.toPx()?.toInt() ?: -1
            // The single configured ratio is wrapped in a one-element list.
            finderMathCore.setRequiredAspectRatiosInternal(listOf(configuration.aspectRatio))

            // Left and right are resolved against the direction, so start and end padding swap
            // sides in right-to-left layouts.
            val insets = Insets.of(
                configuration.previewInsets.calculateLeftPadding(direction).toPx().toInt(),
                configuration.previewInsets.calculateTopPadding().toPx().toInt(),
                configuration.previewInsets.calculateRightPadding(direction).toPx().toInt(),
                configuration.previewInsets.calculateBottomPadding().toPx().toInt(),
            )
            finderMathCore.finderInsets = insets
        }
        // Runs after every value is assigned, so one recalculation sees the full configuration.
        finderMathCore.recalculate()
    }
}
