/*
 * Shows the dialog that matches the find-and-pick view model's current dialog state and sends each
 * user response back to that view model. The edit-count state opens an item count editor, and
 * confirming it passes the item's uuid and new value to the view model. The confirmation and
 * partial-scan states each show an alert taken from the scanning mode, and both use the same
 * discard and submit callbacks. The None state renders nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroAlert

internal class FindAndPickUseCaseDialogContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: FindAndPickUseCaseViewModel,
    private val useCase: FindAndPickScanningMode,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, state: FindAndPickUseCaseViewModel.FindAndPickDialog) = when (state) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> updateItemCountDialog(state)
        FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> confirmationDialog()
        FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> partialDialog()
        FindAndPickUseCaseViewModel.None -> {}
    }

    @Composable
    private fun updateItemCountDialog(state: FindAndPickUseCaseViewModel.FindAndPickDialogEditCount) {
        // The dialog settings come from the screen configuration's use case through a cast, not
        // from the useCase constructor field, so this throws if that use case is another mode.
        val dialogConfig = (this.configuration.useCase as FindAndPickScanningMode).manualCountEditDialog
        UpdateItemCountDialog(
            dialogConfiguration = dialogConfig,
            data = state.data,
            onDismissRequest = viewModel::onCancelBarcodeCounter,
            onConfirmAction = { value ->
                viewModel.onSetBarcodeCounter(state.data.uuid, value)
            },
        )
    }

    @Composable
    private fun confirmationDialog() = GalleroAlert(
        dialog = useCase.confirmationAlertDialog,
        onDismissRequest = viewModel::onConfirmationDiscarded,
        onAcknowledgeRequest = viewModel::onSubmitApproved,
    )

    @Composable
    private fun partialDialog() = GalleroAlert(
        dialog = useCase.partialScannedAlertDialog,
        onDismissRequest = viewModel::onConfirmationDiscarded,
        onAcknowledgeRequest = viewModel::onSubmitApproved,
    )
}
