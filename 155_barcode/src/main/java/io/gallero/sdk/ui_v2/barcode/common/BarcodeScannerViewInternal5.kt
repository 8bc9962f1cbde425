/*
 * Renders the scanner's bottom sheet for one of two scanning flows, picked by the runtime type of
 * the view model. The class is built with a view model, a use case, a coroutine scope and a sheet
 * state. It is then called as a composable inside a column. It reads the view model's state flows
 * as Compose state and passes user actions back to the view model's methods. The use case must
 * match the view model kind, because each branch casts it to the matching mode type.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BarcodeScannerViewInternal5(
    private val viewModel: BaseBarcodeViewModel,
    private val useCase: BarcodeUseCase,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Any other view model type falls to the else branch and draws nothing.
        return when (viewModel) {
            is MultipleScanningUseCaseViewModel -> {
                // The column scope is entered so that weight(1f) can be used, which gives the
                // sheet the column height left after unweighted siblings are measured.
                with(columnScope) {
                    // Flow values are unwrapped here, so this composable recomposes whenever any
                    // of them changes, and count is converted to Int. If useCase is not a
                    // MultipleScanningMode, the cast throws ClassCastException.
                    MultipleBarcodesBottomSheet(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        useCase = useCase as MultipleScanningMode,
                        barcodes = viewModel.barcodes.collectAsState().value,
                        barcodesCount = viewModel.count.collectAsState().value.toInt(),
                        isLoading = viewModel.isLoading.collectAsState().value,
                        isSubmitEnabled = viewModel.submitEnabled.collectAsState().value,
                        onDismiss = viewModel::onDismiss,
                        onSubmit = viewModel::onSubmit,
                        onBarcodeTextChange = viewModel::onBarcodeTextChange,
                        onReturnToScanMore = viewModel::onReturnToScanMore,
                        onDeleteBarcode = viewModel::onDeleteBarcode,
                        onFindAllManually = viewModel::onFindAllManually,
                        onExpandSheet = remember(scope, bottomSheetState) {
                            { scope.launch { bottomSheetState.expand() } }
                        }
                    )
                }
            }
            is FindAndPickUseCaseViewModel -> {
                with(columnScope) {
                    // State objects are passed unread, so the sheet reads them itself. The expand
                    // callback is remembered per scope and sheet state, so the same lambda
                    // survives recomposition. It launches the expand call on scope rather than
                    // running it during composition.
                    FindAndPickBottomSheet(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        useCase = useCase as FindAndPickScanningMode,
                        barcodes = viewModel.barcodes.collectAsState(),
                        barcodesCount = viewModel.count.collectAsState(),
                        isSubmitEnabled = viewModel.submitButtonEnabled.collectAsState(),
                        hideOnScanMoreAfterSubmit = viewModel::onDismiss,
                        requestedCount = viewModel.requestedCount.collectAsState(),
                        onSubmit = viewModel::onSubmit,
                        onFindAllManually = viewModel::onFindAllManually,
                        onAbortAllScanning = viewModel::onAbortAllScanning,
                        onTooltipClick = viewModel::onTooltipClick,
                        onBarcodeClick = viewModel::onHighlightBarcode,
                        onExpandSheet = remember(scope, bottomSheetState) {
                            { scope.launch { bottomSheetState.expand() } }
                        }
                    )
                }
            }
            else -> {}
        }
    }
}
