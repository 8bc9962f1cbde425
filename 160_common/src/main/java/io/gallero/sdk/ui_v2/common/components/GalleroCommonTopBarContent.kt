/*
 * Draws the top bar from a TopBarConfiguration. For a visible mode, it passes the configuration's
 * mode, cancel button, title and background colour to TopBarContent, along with the caller's
 * modifier, enabled flag, back callback, icon and action slot.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode

@Composable
internal fun GalleroCommonTopBarContent(
    config: TopBarConfiguration,
    modifier: Modifier,
    navButtonEnabled: Boolean,
    goBack: () -> Unit,
    navBackIcon: ImageVector,
    actions: @Composable RowScope.() -> Unit,
) {
    // HIDDEN is the only mode that skips the bar. Every other mode draws the full content.
    if (config.mode != TopBarMode.HIDDEN) {
        TopBarContent(
            modifier, config.mode, navButtonEnabled, config.cancelButton, config.title, config.backgroundColor, goBack, navBackIcon, actions
        )
    } else {
        // Hidden mode: zero-height placeholder
        Box(modifier = Modifier.height(0.dp))
    }
}
