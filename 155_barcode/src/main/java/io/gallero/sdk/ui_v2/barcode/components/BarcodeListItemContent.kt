/*
 * Draws one row of a lazy list of scanned barcodes: it picks the item at index, wraps a counter
 * cell in a swipe-to-delete container that is switched on or off by config, and adds a 1dp divider
 * below. A swipe toward the start is caught by a LaunchedEffect, which reports the item's uuid
 * through onItemDelete and then resets the shared dismiss state. The plus, minus and manual
 * counter callbacks go to the cell unchanged.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

@Composable
@ExperimentalMaterialApi
internal fun LazyItemScope.BarcodeListItemContent(
    items: List<BarcodeFormattedData>,
    onItemDelete: (String) -> Unit,
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
    index: Int,
) {
    // Throws if index is outside items, so the caller must pass an index that belongs to this
    // list.
    val item = items[index]
    // The swipe container and the effect below read and write this one state.
    val dismissState = rememberDismissState()

    // Once swiped away to the start, report the deletion and snap the row back to its default state.
    LaunchedEffect(key1 = dismissState.isDismissed(DismissDirection.EndToStart)) {
        // The effect also reruns when the key flips back to false after the reset, and this check
        // keeps that rerun from deleting again.
        if (dismissState.isDismissed(DismissDirection.EndToStart)) {
            onItemDelete(item.uuid)
            // A 1 ms tween makes the reset near-instant, and returning to Default lets a later
            // swipe trigger the effect again.
            dismissState.animateTo(DismissValue.Default, tween(1))
        }
    }

    // animateItem needs the LazyItemScope receiver and animates this row when the list reorders or
    // removes items.
    Column(modifier = Modifier
        .animateItem()
        .fillMaxWidth()) {

        MaybeSwipeToDismiss(
            enabled = config.sheetContent.swipeToDelete.enabled,
            data = item,
            configSwipeToDelete = config.sheetContent.swipeToDelete,
            state = dismissState,
            content = {
                FindAndPickBarcodeListCell(
                    Modifier,
                    config.sheetContent,
                    manualCountChangeEnabled,
                    manualCountChangeColor,
                    config.scanningNotScannedColor,
                    config.scanningPartiallyColor,
                    config.scanningCompletedColor,
                    item,
                    onCounterPlus,
                    onCounterMinus,
                    onCounterManual
                )
            },
            null
        )

        // This 1dp strip is the divider, drawn in the configured colour.
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(config.sheetContent.dividerColor.colorOrPalette()))
    }
}
