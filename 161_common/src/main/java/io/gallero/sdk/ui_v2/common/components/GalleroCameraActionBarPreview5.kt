/*
 * Renders the camera action bar in a Compose preview with flash off, nine pages, expanded, and
 * empty gallery and action callbacks.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun GalleroCameraActionBarPreview() {
    CommonPreviewContainer {
        GalleroCameraActionBarNew(
            isFlashEnabled = false,
            pageCount = 9,
            gallery = {},
            collapsed = false,
            onUiAction = {},
        )
    }
}
