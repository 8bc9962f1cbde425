/*
 * Puts CancelButtonIcon inside an IconButton that calls goBack when tapped. When
 * cancelButtonEnabled is false, taps are ignored and the icon dims through LocalContentAlpha.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import io.gallero.sdk.ui_v2.common.ButtonConfiguration

@Composable
internal fun CancelIconButton(
    goBack: () -> Unit,
    cancelButtonEnabled: Boolean,
    cancelButton: ButtonConfiguration,
    navBackIcon: ImageVector,
) {
    IconButton(
        onClick = goBack, enabled = cancelButtonEnabled
    ) {
        CancelButtonIcon(cancelButton, navBackIcon)
    }
}
