/*
 * Suspends while asking the given bottom sheet state to collapse.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

internal suspend fun collapseBottomSheetOnFirst(bottomSheetState: BottomSheetState) {
    bottomSheetState.collapse()
}
