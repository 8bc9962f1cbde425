package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope

// Coroutine block that collapses the bottom sheet.
internal fun collapseBottomSheetFindAndPick(
    bottomSheetState: BottomSheetState,
): suspend CoroutineScope.() -> Unit = {
    bottomSheetState.collapse()
}
