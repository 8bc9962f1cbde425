/*
 * Runs after a swipe. If the row was dismissed end-to-start, it deletes the item by its uuid and
 * resets the swipe state.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeDeleteAction(
    private val dismissState: DismissState,
    private val onItemDelete: (String) -> Unit,
    private val item: BarcodeFormattedData,
) {
    suspend operator fun invoke() {
        if (dismissState.isDismissed(DismissDirection.EndToStart)) {
            onItemDelete(item.uuid)
            // A one-millisecond tween snaps the row back, so the state does not stay dismissed.
            dismissState.animateTo(DismissValue.Default, tween(1))
        }
    }
}
