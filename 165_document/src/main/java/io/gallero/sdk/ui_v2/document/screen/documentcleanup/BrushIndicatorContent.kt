/*
 * Puts a radius state and a stroke into one holder and passes both unchanged to BrushIndicator
 * from inside an animated-visibility scope.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState

import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStroke

/**
 * The radius is passed as the MutableFloatState itself, not its current float value.
 */
private class BrushIndicatorContent(
    private val brushIndicatorRadius: MutableFloatState,
    private val stroke: DocumentCleanupStroke,
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        BrushIndicator(
            brushIndicatorRadius,
            stroke,
        )
    }
}
