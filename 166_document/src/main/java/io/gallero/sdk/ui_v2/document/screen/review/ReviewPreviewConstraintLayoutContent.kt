/*
 * Renders a static sample of the document review screen inside a ConstraintLayout scope: side
 * buttons for switching pages, a page counter, two zoom buttons and two stacked bottom bars. Every
 * click handler is empty and the pager and counters use fixed sample values. Each invocation
 * updates the shared tracker and composition-source state, resets the scope, recreates its
 * references and lays out the children. A side effect then fills the start and end states on the
 * first pass, or sends the scope through the channel on later passes.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ProgressType
import kotlinx.coroutines.channels.Channel

/**
 * Holds the constraint scope plus the shared states and channel that this content writes to while
 * composing; the screen config supplies styling for the buttons, counter and bars.
 */
internal class ReviewPreviewConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintLayoutScope>,
    private val start: MutableState<ConstraintLayoutScope?>,
    private val end: MutableState<ConstraintLayoutScope?>,
    private val config: DocumentScanningFlow,
) {
    @Suppress("LongMethod")
    @Composable
    operator fun invoke() {
        // Writes the shared tracker state on every invocation of the content.
        contentTracker.value = Unit
        // Only changes an Unknown source to Content, so a source that was set earlier is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // Clears the references and constraints from the previous pass so that createRefs
            // below starts from a clean scope.
            reset()

            val (zoomEnable, zoomDisable, pageCounter, nextButton, previousButton, bottomBar) = createRefs()

            // The previous-page button is 44dp wide and pinned to the parent's start edge. It is
            // centred vertically on the bottom bar's span, with 24dp margins at the top and
            // bottom.
            PageSideButton(
                modifier = Modifier
                    .width(44.dp)
                    .constrainAs(previousButton) {
                        top.linkTo(bottomBar.top, margin = 24.dp)
                        bottom.linkTo(bottomBar.bottom, margin = 24.dp)
                        start.linkTo(parent.start)
                    },
                pageSideButton = config.screens.review.switchPreviousPageButton,
                icon = R.drawable.ic_review_go_previous_page,
                isEnabled = true,
                isVisible = true,
                onClick = {}
            )

            // Passed as not visible, but its reference still anchors the counter's end constraint.
            PageSideButton(
                modifier = Modifier
                    .width(44.dp)
                    .constrainAs(nextButton) {
                        top.linkTo(bottomBar.top, margin = 24.dp)
                        bottom.linkTo(bottomBar.bottom, margin = 24.dp)
                        end.linkTo(parent.end)
                    },
                pageSideButton = config.screens.review.switchNextPageButton,
                icon = R.drawable.ic_review_go_next_page,
                isEnabled = true,
                isVisible = false,
                onClick = {}
            )

            // The counter sits between the two side buttons with 8dp gaps. The sample pager opens
            // on page index 3 of 7 pages.
            PageCounter(
                modifier = Modifier
                    .constrainAs(pageCounter) {
                        top.linkTo(bottomBar.top, margin = 16.dp)
                        bottom.linkTo(bottomBar.bottom, margin = 16.dp)
                        start.linkTo(previousButton.end, margin = 8.dp)
                        end.linkTo(nextButton.start, margin = 8.dp)
                    },
                pageCounter = config.screens.review.pageCounter,
                pagingState = rememberPagerState(
                    initialPage = 3,
                    initialPageOffsetFraction = 0f,
                    pageCount = { 7 }
                ),
                7
            )

            // Placed 16dp above the bottom bar. It has a 32dp margin at the start and 16dp at the
            // end, so it is centred within those margins.
            ZoomButton(
                modifier = Modifier
                    .size(48.dp)
                    .constrainAs(zoomEnable) {
                        start.linkTo(parent.start, margin = 32.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        bottom.linkTo(bottomBar.top, margin = 16.dp)
                    },
                zoomButton = ReviewScreenConfiguration().zoomButton,
                onClick = {},
                zoomIn = true
            )

            // Starts 32dp after the zoom-in button. Both zoom buttons take their style from a
            // default ReviewScreenConfiguration, not from config.
            ZoomButton(
                modifier = androidx.compose.ui.Modifier
                    .size(48.dp)
                    .constrainAs(zoomDisable) {
                        start.linkTo(zoomEnable.end, margin = 32.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        bottom.linkTo(bottomBar.top, margin = 16.dp)
                    },
                zoomButton = ReviewScreenConfiguration().zoomButton,
                onClick = {},
                zoomIn = false
            )

            // Fills the width between the parent's edges, wraps its height and sits at the bottom,
            // so every child above it is positioned from its top edge.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .constrainAs(bottomBar) {
                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The first sample bar has no progress layer.
                ReviewBottomBar(
                    modifier = androidx.compose.ui.Modifier,
                    bottomBar = config.screens.review.bottomBar,
                    reviewBottomBarBackgroundColor = config.appearance.bottomBarBackgroundColor,
                    onInteracted = {},
                    progressLayer = null,
                    1,
                    2
                )

                // The second sample bar shows the rotate progress layer.
                ReviewBottomBar(
                    modifier = androidx.compose.ui.Modifier,
                    bottomBar = config.screens.review.bottomBar,
                    reviewBottomBarBackgroundColor = config.appearance.bottomBarBackgroundColor,
                    onInteracted = {},
                    progressLayer = ProgressType.ReviewRotate,
                    1,
                    1
                )
            }

            SideEffect {
                // The first pass seeds both states; later passes hand the scope on to the layout
                if (start.value == null || end.value == null) {
                    start.value = scope
                    end.value = scope
                } else {
                    // trySend does not suspend, and its result is ignored, so a send that the
                    // channel refuses is dropped.
                    channel.trySend(scope)
                }
            }
        }
    }
}
