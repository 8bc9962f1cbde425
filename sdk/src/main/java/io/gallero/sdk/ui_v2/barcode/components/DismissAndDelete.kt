/*
 * Deletes a barcode item only after a swipe has fully dismissed it end-to-start, then snaps the
 * swipe state back.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun DismissAndDelete(dismissState: DismissState, onItemDelete: (String) -> Unit, item: BarcodeFormattedData) {
    if (dismissState.isDismissed(DismissDirection.EndToStart)) {
        onItemDelete(item.uuid)
        // Returning to Default with a 1 ms tween clears the dismissed value, so the state does not
        // stay dismissed after deletion.
        dismissState.animateTo(DismissValue.Default, tween(1))
    }
}
