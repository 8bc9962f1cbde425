/*
 * Produces a full-width empty strip as tall as the system navigation bar so that content can clear
 * it. NavBarSpacer gets its height from navigationBarHeight. That function reads the platform
 * navigation_bar_height dimension and converts it to dp. It returns 0.dp when
 * LocalGalleroTopBarConfiguration turns the padding off.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun NavBarSpacer() {
    val height = navigationBarHeight()

    Spacer(modifier = Modifier
        .height(height)
        .fillMaxWidth()
    )
}

@Composable
@ReadOnlyComposable
fun navigationBarHeight(): Dp {
    val density = LocalDensity.current
    val context = LocalContext.current
    val statusBarHeightId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")

    val navigationBarConfiguration = LocalGalleroTopBarConfiguration.current

    return if (navigationBarConfiguration.addNavigationBarPadding)
        // The pixel size becomes dp through the current density; for example, 126 px at density
        // 3.0 gives 42.dp.
        with(density) { context.resources.getDimensionPixelSize(statusBarHeightId).toDp() }
    else 0.dp
}
