/*
 * Collapses the held bottom sheet state when the object is invoked as a suspending function.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class CollapseBottomSheet(private val bottomSheetState: BottomSheetState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        bottomSheetState.collapse()
    }
}
