/*
 * Previews the camera action bar inside the shared preview container with flash on and expanded.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun GalleroCameraActionBarPreviewFlashOn() {
    CommonPreviewContainer {
        // This differs from GalleroCameraActionBarPreview only in isFlashEnabled.
        GalleroCameraActionBarNew(
            isFlashEnabled = true,
            pageCount = 9,
            gallery = {},
            collapsed = false,
            onUiAction = {},
        )
    }
}
