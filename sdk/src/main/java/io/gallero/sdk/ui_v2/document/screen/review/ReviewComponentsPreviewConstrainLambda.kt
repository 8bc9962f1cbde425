/*
 * Constrains an element to sit 16 dp above the bottom bars and 16 dp before the start edge of the
 * zoomEnabled reference.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ReviewComponentsPreviewConstrainLambda(
    private val bottomBars: ConstrainedLayoutReference,
    private val zoomEnabled: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.bottom.linkTo(
            bottomBars.top,
            margin = 16.dp
        )
        // Only the bottom and end edges are linked, so top and start stay unconstrained here.
        it.end.linkTo(zoomEnabled.start, margin = 16.dp)
    }
}
