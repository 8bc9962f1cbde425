/*
 * Draws the cancel or back icon from a ButtonConfiguration. The image comes from the caller, and
 * the tint and accessibility text come from the configuration's foreground colour and description.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
internal fun CancelButtonIcon(
    cancelButton: ButtonConfiguration,
    navBackIcon: ImageVector,
) {
    // The alpha follows LocalContentAlpha, so a disabled IconButton around this icon dims it.
    Icon(
        navBackIcon,
        tint = cancelButton.foreground.color.colorOrPalette(),
        contentDescription = cancelButton.accessibilityDescription.textValue(),
        modifier = Modifier.alpha(LocalContentAlpha.current),
    )
}
