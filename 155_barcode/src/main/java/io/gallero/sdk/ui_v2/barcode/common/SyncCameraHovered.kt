/*
 * Copies the bottom sheet's expanded flag into the view model's cameraHovered value, reading it
 * once per invocation rather than observing it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class SyncCameraHovered(
    private val viewModel: BaseBarcodeViewModel,
    private val bottomSheetState: BottomSheetState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.cameraHovered.value = bottomSheetState.isExpanded
    }
}
