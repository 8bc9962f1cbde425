/*
 * Tap handler that ignores the tap position and sends PageZoomClick through onUiAction.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

internal class ReviewPagerPageZoomClick(private val onUiAction: (ReviewUiAction) -> Unit):
    (Offset) -> Unit {

    override fun invoke(it: Offset) = onUiAction(ReviewUiAction.PageZoomClick)
}
