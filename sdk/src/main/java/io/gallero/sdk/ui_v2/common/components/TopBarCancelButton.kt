/*
 * Renders the top bar's cancel control as an icon button that calls goBack when clicked. The
 * button is disabled while cancelButtonEnabled is false. The tint and accessibility text come from
 * the ButtonConfiguration.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
internal fun TopBarCancelButton(
  goBack: () -> Unit,
  cancelButtonEnabled: Boolean,
  cancelButton: ButtonConfiguration,
  navBackIcon: ImageVector,
) {
  IconButton(
    onClick = goBack,
    enabled = cancelButtonEnabled,
  ) {
    val contentColor = cancelButton.foreground.color.colorOrPalette()
    val desc = cancelButton.accessibilityDescription.textValue()
    // Applying LocalContentAlpha as alpha makes the icon follow the ambient content alpha set
    // around it.
    Icon(
      imageVector = navBackIcon,
      contentDescription = desc,
      modifier = Modifier.alpha(LocalContentAlpha.current),
      tint = contentColor,
    )
  }
}
