/*
 * Builds a graphics-layer block that scales a pager page down as it moves away from the current
 * scroll position.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp

import kotlin.math.abs

internal class ReviewPagerPageScaleLayer(private val pagerState: PagerState, private val pagerIndex: Int): (GraphicsLayerScope) -> Unit {
    // Shrinks pages the further they are from the current pager position
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        // The distance is fractional during a swipe; for example, currentPage 2, pagerIndex 3 and
        // fraction 0.5 give abs(-0.5) = 0.5.
        val pageOffset = abs(pagerState.currentPage - pagerIndex + pagerState.currentPageOffsetFraction)
        // An offset of 0 gives full size 1.0, and an offset of 1 or more gives 0.85; the 0.5 above
        // gives 0.925.
        val scale = lerp(0.85f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
        graphicsLayerScope.scaleX = scale
        graphicsLayerScope.scaleY = scale
    }
}
