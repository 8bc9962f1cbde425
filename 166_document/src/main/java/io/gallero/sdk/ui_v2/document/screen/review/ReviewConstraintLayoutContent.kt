/*
 * Builds the review screen's controls inside a ConstraintLayoutScope that it receives from its
 * caller: page side buttons, a page counter, two zoom buttons and a column of two bottom bars.
 * Each time it composes, it writes the tracker state, clears the scope and creates fresh
 * references. It then attaches remembered constraint blocks to every control and compares the
 * scope's helper hash from before and after. When the hash differs, it reports the change through
 * a callback once composition is applied. Colours and button properties come from the flow
 * configuration, while counts, flags and click handlers are fixed literals.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ProgressType

internal class ReviewConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val config: DocumentScanningFlow,
) {
    /**
     * Must run inside composition, because it calls remember and SideEffect, and it writes into
     * the shared scope on every pass.
     */
    @Composable
    operator fun invoke() {
        // Writes the caller-owned tracker state at the start of every composition of this content.
        contentTracker.value = Unit

        // The hash is read before reset so that any helper change made in this pass can be
        // detected below.
        val prevHelpersHash = scope.helpersHashCode
        scope.reset()

        with(scope) {
            // Names bind to references by position, so reordering this list swaps which control
            // gets which constraints.
            val (
                zoomEnabledButton,
                zoomDisabledButton,
                counter,
                nextPageButton,
                previousPageButton,
                bottomBar,
            ) = createRefs()

            // The block is remembered with bottomBar as key, so it is rebuilt only when that
            // reference changes; the click handler does nothing.
            PageSideButton(
                modifier = Modifier
                    .width(44.dp)
                    .constrainAs(
                        ref = previousPageButton,
                        constrainBlock = remember(bottomBar) { previousButtonConstraints(bottomBar) }
                    ),
                uiProperties = config.screens.review.switchPreviousPageButton,
                iconResId = R.drawable.ic_review_go_previous_page,
                true,
                previousButton = true,
                onClick = {}
            )
            // Mirrors the previous button with previousButton set to false and the next-page icon.
            PageSideButton(
                modifier = Modifier
                    .width(44.dp)
                    .constrainAs(
                        ref = nextPageButton,
                        constrainBlock = remember(bottomBar) { nextButtonConstraints(bottomBar) }
                    ),
                uiProperties = config.screens.review.switchNextPageButton,
                iconResId = R.drawable.ic_review_go_next_page,
                true,
                previousButton = false,
                onClick = {}
            )
            // Its position depends on the bottom bar and both side buttons, so all three
            // references key the remembered block; the pager shows 7 pages and starts at index 3.
            PageCounter(
                modifier = Modifier.constrainAs(
                    ref = counter,
                    constrainBlock = remember(bottomBar, previousPageButton, nextPageButton) {
                        counterConstraints(bottomBar, previousPageButton, nextPageButton)
                    },
                ),
                uiProperties = config.screens.review.pageCounter,
                pagerState = rememberPagerState(
                    pageCount = { 7 },
                    initialPage = 3,
                    initialPageOffsetFraction = 0f,
                ),
                7
            )
            // Takes its properties from a default ReviewScreenConfiguration rather than from
            // config.
            ZoomButton(
                modifier = Modifier
                    .size(48.dp)
                    .constrainAs(
                        ref = zoomEnabledButton,
                        constrainBlock = remember(bottomBar) { zoomEnabledConstraints(bottomBar) },
                    ),
                uiProperties = ReviewScreenConfiguration().zoomButton,
                zoomHasBeenEnabled = true,
                onClick = {},
            )
            // Constrained against the enabled zoom button as well as the bottom bar, so it must
            // follow that button's reference.
            ZoomButton(
                modifier = Modifier
                    .size(48.dp)
                    .constrainAs(
                        ref = zoomDisabledButton,
                        constrainBlock = remember(bottomBar, zoomEnabledButton) {
                            zoomDisabledConstraints(bottomBar, zoomEnabledButton)
                        },
                    ),
                uiProperties = ReviewScreenConfiguration().zoomButton,
                zoomHasBeenEnabled = false,
                onClick = {},
            )

            // This constraint block is not remembered and is recreated on every composition; the
            // bars stack 16dp apart.
            Column(
                modifier = Modifier.constrainAs(
                    ref = bottomBar,
                    constrainBlock = bottomBarConstraints()
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Has no progress type and passes the literals 1 and 2 positionally.
                ReviewBottomBar(
                    modifier = Modifier,
                    uiProperties = config.screens.review.bottomBar,
                    bottomBarBackgroundColor = config.appearance.bottomBarBackgroundColor,
                    onClick = {},
                    progressType = null,
                    1,
                    2,
                )
                // Uses the ReviewRotate progress type with the literals 1 and 1.
                ReviewBottomBar(
                    modifier = Modifier,
                    uiProperties = config.screens.review.bottomBar,
                    bottomBarBackgroundColor = config.appearance.bottomBarBackgroundColor,
                    onClick = {},
                    progressType = ProgressType.ReviewRotate,
                    1,
                    1,
                )
            }
        }

        // Helpers changed during this composition, so the layout has to be notified
        if (scope.helpersHashCode != prevHelpersHash) {
            // SideEffect defers the callback until this composition is applied, so the layout is
            // not changed mid-composition.
            SideEffect(onHelpersChanged)
        }
    }
}
