package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.utils.textValue

/** A top or bottom bar's text button of the flow's screens, as its configuration styles it; a hidden one shows nothing. */
@Composable
internal fun FlowButton(button: ButtonConfiguration, enabled: Boolean = true, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick, enabled = enabled) { Text(button.textValue(), color = button.foreground.color.colorOrPalette()) }
}

/** A bar button with a title (and an icon the configuration names, not drawn here). */
@Composable
internal fun FlowButton(button: BarButtonConfiguration, enabled: Boolean = true, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick, enabled = enabled) { Text(button.title.textValue(), color = button.title.color.colorOrPalette()) }
}

/** A menu entry of the review screen's more menu, shown as a text button with its title. */
@Composable
internal fun FlowButton(item: PopupMenuItem, enabled: Boolean = true, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled) { Text(item.title.textValue(), color = item.title.color.colorOrPalette()) }
}

/** An icon button, shown as a text button with [label] (its icon art is not drawn here). */
@Composable
internal fun FlowButton(button: IconButton, label: String, enabled: Boolean = true, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick, enabled = enabled) { Text(label, color = button.color.colorOrPalette()) }
}
