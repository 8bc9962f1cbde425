/*
 * Builds constraints from an image reference captured at construction, tying the element to that
 * image's top and start lines with zero margins.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Centers the element on the top-start corner of the image.
internal class PagePreviewImageConstraint(
        private val image: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Top and bottom both link to the image's top, so the element straddles that line half
            // above and half below. Start and end do the same on the start line.
            top.linkTo(image.top, margin = 0.dp)
            bottom.linkTo(image.top, margin = 0.dp)
            start.linkTo(image.start, margin = 0.dp)
            end.linkTo(image.start, margin = 0.dp)
        }
    }
}
