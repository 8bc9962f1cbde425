package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer
import kotlin.Unit

/**
 * Places the measured content elements using the given [Measurer].
 */
private fun PagePreviewConstraintLayoutPlacement(
    measurer: Measurer,
    measurables: List<Measurable>
): Placeable.PlacementScope.() -> Unit = {
    measurer.performLayout(this, measurables)
}
