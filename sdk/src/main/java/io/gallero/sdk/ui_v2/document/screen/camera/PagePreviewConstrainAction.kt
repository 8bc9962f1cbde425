/*
 * Links all four edges of the element to the matching parent edges with zero margins, so the
 * element is centered in the parent on both axes. Its size rules stay at their defaults.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object PagePreviewConstrainAction : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, margin = 0.dp)
            bottom.linkTo(parent.bottom, margin = 0.dp)
            start.linkTo(parent.start, margin = 0.dp)
            end.linkTo(parent.end, margin = 0.dp)
        }
    }
}
