/*
 * Callable that collapses the bottom sheet without blocking, by launching the suspending collapse
 * in the caller's coroutine scope.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FindAndPickCollapseSheetAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState
) : () -> Unit {
    /**
     * The empty let drops the launched Job so invoke returns Unit, as the function type requires.
     */
    override fun invoke() = scope.launch { bottomSheetState.collapse() }.let { }
}
