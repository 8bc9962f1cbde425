/*
 * Reserves vertical space as tall as the system status bar, but only when the top bar
 * configuration asks for status bar padding.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

@Composable
fun StatusBarSpacer() {
    val topBarConfiguration = LocalGalleroTopBarConfiguration.current
    if (topBarConfiguration.addStatusBarPadding) {
        val density = LocalDensity.current
        val context = LocalContext.current
        // Computed once and remembered: the platform's status_bar_height dimension, read in pixels
        // and converted to dp with the current density.
        val statusBarHeight =
            remember {
                val resourceId =
                    context.resources.getIdentifier("status_bar_height", "dimen", "android")
                with(density) { context.resources.getDimensionPixelSize(resourceId).toDp() }
            }
        Spacer(Modifier.height(statusBarHeight).fillMaxWidth())
    }
}
