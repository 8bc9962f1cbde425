/*
 * Previews the top bar with a title and a close callback under a light color scheme.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Suppress("FunctionNaming", "UnusedPrivateMember")
@Preview(name = "TopBar")
@Composable
internal fun TopBarPreview() {
    // The primary, onPrimary, secondary and onSecondary roles are set to distinct plain colors so
    // each role is easy to tell apart when rendered.
    WithCorners(
        colorScheme = lightColorScheme(
            onPrimary = Color.Gray,
            primary = Color.Blue,
            secondary = Color.Cyan,
            onSecondary = Color.Black,
        ),
    ) {
        // Passes an empty lambda as onCloseClick rather than null.
        TopBar(
            state = GalleroTopBarState(
                title = "Title".toGalleroText(),
                onCloseClick = {},
            ),
        )
    }
}
