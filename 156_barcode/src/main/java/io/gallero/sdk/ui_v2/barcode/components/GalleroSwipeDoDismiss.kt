/*
 * Wraps a barcode list cell so that, when enabled, it can be swiped from end to start to reveal a
 * coloured background with a trash icon. When disabled, the plain cell is shown unchanged. Inside
 * the swipe wrapper, an optional placeholder replaces the cell while the item is loading or in
 * error. The caller creates and owns the DismissState, so any reaction to a finished dismissal
 * happens outside these functions.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroColor

@Composable
fun MaybeSwipeToDismiss(
    enabled: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    listPlaceholder: (@Composable () -> Unit)?,
) {
    // When disabled, no swipe wrapper is built and the placeholder is not consulted, so listCell
    // renders directly.
    if (enabled) {
        // Only EndToStart is allowed, which matches the icon being aligned to the end of the
        // background.
        SwipeToDismiss(
            state = dismissState, modifier = Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = { CellBackgroundForDismiss(config) },
            dismissContent = { ListCellOrPlaceholder(item, listCell = listCell, placeholder = listPlaceholder) },
        )
    } else {
        listCell()
    }
}


@Composable
private fun ListCellOrPlaceholder(
    item: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)?
) {
    // The placeholder wins only if one was supplied and the item is loading or failed. For
    // example, a null placeholder with a loading item still shows listCell.
    if (placeholder != null && (item.isLoading() || item.isError())) {
        placeholder()
    } else {
        listCell()
    }
}

@Composable
private fun CellBackgroundForDismiss(
    delete: SwipeToDelete,
) {
    // The end padding of 29dp keeps the 24dp icon inset from the edge that the swipe uncovers
    // first.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp)
            .background(color = delete.backgroundColor.colorOrPalette())
            .padding(end = 29.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(
            painter = painterResource(R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = delete.iconColor.colorOrPalette(),
        )
    }
}


@Preview(widthDp = 360, heightDp = 114)
@Composable
private fun SwipeToDismissPreview() {
    // apply sets both colours on the swipeToDelete of a new MultipleScanningMode before only the
    // background is drawn.
    val config = MultipleScanningMode().sheetContent.swipeToDelete.apply {
        iconColor = GalleroColor("#AA0000")
        backgroundColor = GalleroColor("#009999")
    }
    CellBackgroundForDismiss(config)
}
