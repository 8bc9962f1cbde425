/*
 * Draws the review screen's overflow menu. It is a themed dropdown with a reorder-pages entry and
 * a delete-all entry, and each entry is styled from its own popup item config. The caller owns the
 * shared expanded flag: the menu shows while it is true. A dismiss request or a tap on either
 * entry sets the flag back to false. A tap closes the menu first and then reports the matching
 * ReviewUiAction through onUiAction.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.ReviewMorePopupMenu
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

@Composable
fun ReviewDropDownMenu(
    modifier: Modifier = Modifier,
    config: ReviewMorePopupMenu,
    offset: Offset,
    expanded: MutableState<Boolean>,
    onUiAction: (uiAction: ReviewUiAction) -> Unit
) {
    // The offset is given in pixels and converted to dp with the current density. At density 2.0,
    // an offset of (40, 100) px places the menu at (20, 50) dp from its anchor.
    DropdownMenu(
        modifier = modifier
            .wrapContentSize()
            .background(config.backgroundColor.colorOrPalette())
            .clip(RoundedCornerShape(8.dp))
            .padding(3.dp),
        expanded = expanded.value,
        onDismissRequest = {
            expanded.value = false
        },
        offset = DpOffset(
            with(LocalDensity.current) { offset.x.toDp() },
            with(LocalDensity.current) { offset.y.toDp() }
        )
    ) {
        ReviewMorePopupItem(
            config = config.reorderPages,
            iconResId = R.drawable.ic_review_menu_reorder,
        ) {
            // The entry clears the expanded flag before it dispatches, so the menu is already set
            // to hide when the caller handles the reorder action.
            expanded.value = false
            onUiAction(ReviewUiAction.ToolbarMoreMenuReorder)
        }
        ReviewMorePopupItem(
            config = config.deleteAll,
            iconResId = R.drawable.ic_review_menu_delete,
        ) {
            // The delete-all entry follows the same order: it closes the menu first and then
            // reports the action.
            expanded.value = false
            onUiAction(ReviewUiAction.ToolbarMoreMenuDeleteAll)
        }
    }
}

@Composable
private fun ReviewMorePopupItem(
    modifier: Modifier = Modifier,
    config: PopupMenuItem,
    @DrawableRes iconResId: Int,
    onClick: () -> Unit
) {
    // The row is announced as a single button with this description. The icon below passes a null
    // contentDescription, so the row is described only once.
    val accessibilityString = config.accessibilityDescription.textValue()
    DropdownMenuItem(
        onClick = onClick,
        modifier = modifier.semantics {
            contentDescription = accessibilityString
            role = Role.Button
        }
    ) {
        // The icon and the title are each optional. The 12 dp spacer comes only with the icon, so
        // a title-only row starts flush. If both are hidden, the row is still present, clickable
        // and announced.
        if (config.icon.visible) {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                tint = config.icon.color.colorOrPalette(),
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        if (config.title.visible) {
            // The title takes its text, colour and shadow from the item config, on top of the
            // theme's subtitle3 style.
            Text(
                text = config.title.textValue(),
                modifier = Modifier,
                color = config.title.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle3.withShadow(config.title)
            )
        }
    }
}

@Preview
@Composable
private fun ReviewDropDownMenuPreview() {
    GalleroDocumentPreview {
    }
}
