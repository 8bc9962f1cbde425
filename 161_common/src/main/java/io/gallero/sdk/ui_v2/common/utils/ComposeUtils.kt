/*
 * Provides a Modifier extension that makes an element clickable with no visual press indication.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(onClick: () -> Unit = {}): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // The wrapper lambda is rebuilt only when onClick changes, so recompositions that pass the
    // same action reuse it.
    val callback = remember(onClick) {
        {
            onClick()
        }
    }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = callback
    )
}
