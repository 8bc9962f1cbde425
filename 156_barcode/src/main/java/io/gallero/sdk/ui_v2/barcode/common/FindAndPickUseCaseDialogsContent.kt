/*
 * Chooses the find-and-pick dialog to draw from the current dialog state and wires its discard and
 * submit handlers to the view model. An edit-count state opens the count editor with that state's
 * data, the confirmation and partial states each open an alert using the use case's own config,
 * and any other state draws nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import io.gallero.sdk.ui_v2.barcode.components.GalleroAlert
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode

@Composable
internal fun AnimatedVisibilityScope.FindAndPickUseCaseDialogsContent(
    configuration: BarcodeScannerConfiguration,
    viewModel: FindAndPickUseCaseViewModel,
    useCase: FindAndPickScanningMode,
    state: FindAndPickUseCaseViewModel.FindAndPickDialog,
) {
    when (state) {
        is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
            // The editor reads its config from configuration.useCase rather than the useCase
            // parameter, so that field must hold a FindAndPickScanningMode or the cast throws
            // ClassCastException.
            UpdateItemCountDialog(
                config = @Suppress("UNCHECKED_CAST")
                (configuration.useCase as FindAndPickScanningMode).manualCountEditDialog,
                data = state.data,
                onDiscard = FindAndPickEditCountCancel(viewModel),
                onSubmit = FindAndPickEditCountSubmit(viewModel, state)
            )
        }

        FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
            GalleroAlert(
                config = useCase.confirmationAlertDialog,
                onDiscard = FindAndPickUseCaseDialogsDiscard3(viewModel),
                onSubmit = FindAndPickUseCaseDialogsSubmit4(viewModel),
            )
        }

        // Same handlers as the confirmation branch: submit calls onSubmitApproved and discard
        // calls onConfirmationDiscarded, so only the alert config differs.
        FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
            GalleroAlert(
                config = useCase.partialScannedAlertDialog,
                onDiscard = FindAndPickUseCaseDialogsDiscard5(viewModel),
                onSubmit = FindAndPickUseCaseDialogsSubmit6(viewModel),
            )
        }

        FindAndPickUseCaseViewModel.None -> Unit

        else -> Unit
    }
}
