/*
 * Turns a back press into a scanner action: it collapses an expanded bottom sheet, or else closes
 * the scanner as canceled by the user.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BackPressAction(
    private val viewModel: BaseBarcodeViewModel,
    private val bottomSheetState: BottomSheetState,
    private val scope: CoroutineScope,
    private val onBarcodeScannerClosed: (CloseReason) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // Nothing happens when goBack returns false, and collapse is suspending, so it runs in the
        // given scope.
        if (viewModel.goBack()) {
            when {
                bottomSheetState.isExpanded -> scope.launch {
                    bottomSheetState.collapse()
                }
                else -> onBarcodeScannerClosed(CanceledByUser)
            }
        }
    }
}
