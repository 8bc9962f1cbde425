/*
 * Decides from the configuration's mode whether to show the top bar. If shown, the config fields
 * and the caller's callback, icon and actions are passed to TopBarContent; otherwise an empty
 * placeholder is emitted.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode

@Composable
internal fun GalleroCommonTopBarContent(
  config: TopBarConfiguration,
  modifier: Modifier,
  navButtonEnabled: Boolean,
  goBack: () -> Unit,
  navBackIcon: ImageVector,
  actions: @Composable RowScope.() -> Unit,
) {
  if (config.mode != TopBarMode.HIDDEN) {
    TopBarContent(
      modifier = modifier,
      mode = config.mode,
      navButtonEnabled = navButtonEnabled,
      cancelButton = config.cancelButton,
      title = config.title,
      backgroundColor = config.backgroundColor,
      goBack = goBack,
      navBackIcon = navBackIcon,
      actions = actions,
    )
  } else {
    // HIDDEN mode still emits a node, but it is zero height and takes no vertical space. The
    // caller's modifier is not applied here.
    Box(
      modifier = Modifier.height(0.dp),
    )
  }
}
