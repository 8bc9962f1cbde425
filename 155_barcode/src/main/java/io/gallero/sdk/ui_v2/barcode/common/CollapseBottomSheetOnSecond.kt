/*
 * Suspends the caller until the given bottom sheet state's collapse call returns.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

internal suspend fun collapseBottomSheetOnSecond(bottomSheetState: BottomSheetState) {
    bottomSheetState.collapse()
}
