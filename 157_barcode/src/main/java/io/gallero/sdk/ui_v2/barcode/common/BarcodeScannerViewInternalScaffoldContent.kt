/*
 * Shows the results bottom sheet under the barcode scanner, picking the sheet from the runtime
 * type of the view model. State flows on the view model are collected as Compose state and passed
 * down, so each new emission recomposes the sheet. User actions go back to the view model through
 * method references. Sheet opening is launched as a coroutine in the caller's scope. In a vertical
 * layout the sheet shows its own submit button and mode selector.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receiver is ColumnScope so the sheet modifier can use weight, letting the sheet take the
 * column's space left after its fixed-size siblings.
 */
@Suppress("LongParameterList", "DestructuringDeclarationWithTooManyEntries")
@Composable
internal fun ColumnScope.BarcodeScannerViewInternalScaffoldContent(
    viewModel: BaseBarcodeViewModel,
    isVerticalLayout: Boolean,
    useCase: BarcodeUseCase?,
    scope: CoroutineScope,
    bottomSheetState: BottomSheetState,
) {
    // Only the multiple and find-and-pick view models draw a sheet. Any other view model type
    // falls to the empty else branch and renders nothing here.
    when (viewModel) {
        is MultipleScanningUseCaseViewModel -> {
            // Safe-area handling is asked for on top, start and bottom only when the layout is not
            // vertical. For example, in landscape the values are true, true, false, true, and in
            // portrait all are false. The end side is never requested.
            val bottomSheetModifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .safeContentArea(
                    top = !isVerticalLayout,
                    start = !isVerticalLayout,
                    end = false,
                    bottom = !isVerticalLayout,
                )

            // The caller must pass a MultipleScanningMode whenever the view model is a
            // MultipleScanningUseCaseViewModel. A null or other use case makes this cast throw
            // during composition.
            val multipleModeSelector = useCase as MultipleScanningMode
            val barcodes by viewModel.barcodes.collectAsState()
            val count by viewModel.count.collectAsState()
            // The view model's loading flag feeds the sheet's isLoadingModeSelectable input.
            val isLoadingModeSelectable by viewModel.isLoading.collectAsState()
            val isSubmitEnabled by viewModel.submitEnabled.collectAsState()
            // launchBottomSheetAction is run inside scope.launch, so the click callback returns at
            // once and the sheet action runs in the caller's scope.
            MultipleBarcodesBottomSheet(
                modifier = bottomSheetModifier,
                modeSelector = multipleModeSelector,
                barcodes = barcodes,
                count = count,
                showSubmitButton = isVerticalLayout,
                showModeSelector = isVerticalLayout,
                isLoadingModeSelectable = isLoadingModeSelectable,
                isSubmitButtonEnabled = isSubmitEnabled,
                launchBottomSheetAction = {
                    scope.launch { bottomSheetState.launchBottomSheetAction() }
                },
                onGetListingItems = viewModel::onGetListingItems,
                onModeSelectorIndexChanged = viewModel::onModeSelectorIndexChanged,
                onRemoveBarcode = viewModel::onRemoveBarcode,
                onUpdateBarcodeDescription = viewModel::onUpdateBarcodeDescription,
                onToggleItemSelectionState = viewModel::onToggleItemSelectionState,
                onBarcodeListingItemClicked = viewModel::onBarcodeListingItemClicked,
            )
        }

        is FindAndPickUseCaseViewModel -> {
            // Same placement rules as the multiple-scanning sheet, so both sheets line up the same
            // way in either orientation.
            val bottomSheetModifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .safeContentArea(
                    top = !isVerticalLayout,
                    start = !isVerticalLayout,
                    end = false,
                    bottom = !isVerticalLayout,
                )
            // As in the other branch, the use case must match the view model type, here
            // FindAndPickScanningMode. Otherwise this cast throws.
            val findAndPickModeSelector = useCase as FindAndPickScanningMode
            val barcodes by viewModel.barcodes.collectAsState()
            val count by viewModel.count.collectAsState()
            val isSubmitEnabled by viewModel.submitButtonEnabled.collectAsState()
            // requestedCount is collected with the found count, so the sheet can set the two side
            // by side.
            val requestedCount by viewModel.requestedCount.collectAsState()

            // Unlike the multiple sheet, this one takes requestedCount and an item-count callback,
            // and it gets no loading flag.
            FindAndPickBottomSheet(
                modifier = bottomSheetModifier,
                modeSelector = findAndPickModeSelector,
                barcodes = barcodes,
                count = count,
                showSubmitButton = isVerticalLayout,
                isSubmitButtonEnabled = isSubmitEnabled,
                showModeSelector = isVerticalLayout,
                requestedCount = requestedCount,
                onGetListingItems = viewModel::onGetListingItems,
                onModeSelectorIndexChanged = viewModel::onModeSelectorIndexChanged,
                launchBottomSheetAction = {
                    scope.launch { bottomSheetState.launchBottomSheetAction() }
                },
                onRemoveBarcode = viewModel::onRemoveBarcode,
                onUpdateItemCount = viewModel::onUpdateItemCount,
                onToggleItemSelectionStateFindAndPick = viewModel::onToggleItemSelectionStateFindAndPick,
                onBarcodeListingItemClicked = viewModel::onBarcodeListingItemClicked,
            )
        }
        else -> {}
    }
}
