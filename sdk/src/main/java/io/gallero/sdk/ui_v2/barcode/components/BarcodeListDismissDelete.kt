/*
 * Acts only when the swipe has reached the dismissed state from end to start; any other state or
 * direction returns without calling back.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

// Deletes the swiped item and snaps the row back to its resting state.
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun barcodeListDismissDelete(
    dismissState: DismissState,
    onItemDelete: (uuid: String) -> Unit,
    item: BarcodeFormattedData,
) {
    if (dismissState.isDismissed(DismissDirection.EndToStart)) {
        onItemDelete.invoke(item.uuid)
        // A 1 ms tween resets the row almost at once after the callback, so the row can be swiped
        // again.
        dismissState.animateTo(DismissValue.Default, tween(1))
    }
}
