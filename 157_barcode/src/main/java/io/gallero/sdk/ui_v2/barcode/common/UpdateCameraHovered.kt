package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

/**
 * Updates cameraHovered value of [viewModel] to whether the bottom sheet is expanded.
 */
internal suspend fun updateCameraHovered(
    viewModel: BaseBarcodeViewModel,
    bottomSheetState: BottomSheetState,
) {
    // A collapsed sheet resets cameraHovered to false, so each call mirrors the sheet.
    viewModel.cameraHovered.value = bottomSheetState.isExpanded
}
