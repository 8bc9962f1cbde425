/*
 * Previews the top bar with startIcon set explicitly to null, a title and an empty close callback,
 * under the shared light color scheme.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Suppress("FunctionNaming", "UnusedPrivateMember")
@Preview(name = "TopBar: no icon")
@Composable
internal fun TopBarPreviewNoIcon() {
    WithCorners(
        colorScheme = lightColorScheme(
            onPrimary = Color.Gray,
            primary = Color.Blue,
            secondary = Color.Cyan,
            onSecondary = Color.Black,
        ),
    ) {
        // The only argument that differs from TopBarPreview is startIcon, which that preview
        // leaves at its default and this one sets to null, so the two previews can be compared.
        TopBar(
            state = GalleroTopBarState(
                startIcon = null,
                title = "Title".toGalleroText(),
                onCloseClick = {},
            ),
        )
    }
}
