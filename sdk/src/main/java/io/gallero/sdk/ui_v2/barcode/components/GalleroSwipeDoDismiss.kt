/*
 * Wraps a barcode list cell in an optional end-to-start swipe-to-dismiss gesture, with a tinted
 * trash-icon background revealed as the cell slides. When enabled, the caller's DismissState
 * drives the swipe, and the content is either the cell or a placeholder. When disabled, the plain
 * cell is shown with no gesture. Colors come from the SwipeToDelete configuration.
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
import androidx.compose.material.ExperimentalMaterialApi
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
@OptIn(ExperimentalMaterialApi::class)
internal fun MaybeSwipeToDismiss(
    enabled: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    listPlaceholder: @Composable (() -> Unit)?
) {
    if (enabled) {
        // Only EndToStart is allowed, so a rightward swipe does nothing; removing the item is left
        // to whoever observes dismissState.
        SwipeToDismiss(
            state = dismissState,
            Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = {
                CellBackgroundForDismiss(config)
            },
            dismissContent = {
                ListCellOrPlaceholder(item, listCell, listPlaceholder)
            },
        )
    } else {
        // The placeholder is ignored here, so loading or errored items still show listCell when
        // swiping is off.
        listCell() // show normal cell
    }
}

@Composable
private fun ListCellOrPlaceholder(
    item: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?
) {
    // The placeholder replaces the cell only when one is supplied and the item is loading or
    // errored; with a null placeholder such items still render listCell.
    if (placeholder != null && (item.isLoading || item.isError))
        placeholder() else listCell()
}

@Composable
private fun CellBackgroundForDismiss(config: SwipeToDelete) {
    // used for swipe to dismiss
    val cellModifier = Modifier.fillMaxWidth().height(114.dp)
    val backColor = config.backgroundColor.colorOrPalette()
    // The icon is aligned to the center-end with 29dp of end padding, so it appears on the right
    // as the cell slides left.
    Box(
        cellModifier
            .background(backColor)
            .padding(end = 29.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = config.iconColor.colorOrPalette(),
        )
    }
}

@Preview(widthDp = 360, heightDp = 114)
@Composable
private fun SwipeToDismissPreview() {
    // Starts from the default swipe config and overrides both colors so the background can be
    // previewed on its own.
    val config = MultipleScanningMode().sheetContent.swipeToDelete
    config.iconColor = GalleroColor("#AA0000")
    config.backgroundColor = GalleroColor("#009999")
    CellBackgroundForDismiss(config)
}
