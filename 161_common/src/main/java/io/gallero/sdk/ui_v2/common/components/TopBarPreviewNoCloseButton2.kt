/*
 * Previews the top bar with a title and a null close callback, under the same light color scheme
 * as TopBarPreview.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Suppress("FunctionNaming", "UnusedPrivateMember")
@Preview(name = "TopBar: no close button")
@Composable
internal fun TopBarPreviewNoCloseButton() {
    WithCorners(
        colorScheme = lightColorScheme(
            onPrimary = Color.Gray,
            primary = Color.Blue,
            secondary = Color.Cyan,
            onSecondary = Color.Black,
        ),
    ) {
        // The only argument that differs from TopBarPreview is onCloseClick, which is null here
        // instead of an empty lambda, so the two previews can be compared side by side.
        TopBar(
            state = GalleroTopBarState(
                title = "Title".toGalleroText(),
                onCloseClick = null,
            ),
        )
    }
}
