/*
 * Picks which find-and-pick dialog to compose from the view model's current dialog state: a count
 * editor, a confirmation alert or a partial-scan alert. Each button gets a small callable class
 * that holds the view model and forwards the click to it, so user choices go back through the view
 * model. Other dialog states compose nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroAlert

internal class FindAndPickUseCaseDialogsContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: FindAndPickUseCaseViewModel,
    private val useCase: FindAndPickScanningMode,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        state: FindAndPickUseCaseViewModel.FindAndPickDialog,
    ) {
        when (state) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
                // The editor reads its settings from configuration.useCase cast to
                // FindAndPickScanningMode, so the cast throws ClassCastException unless the screen
                // is set up for that mode. The set handler is also given this state, not only the
                // view model.
                UpdateItemCountDialog(
                    configuration = (configuration.useCase as FindAndPickScanningMode).manualCountEditDialog,
                    dialog = state.data,
                    onCancel = FindAndPickEditCountCancel(viewModel = viewModel),
                    onSet = FindAndPickEditCountSet(
                        viewModel = viewModel,
                        state = state
                    )
                )
            }

            // This branch and the partial branch below match by equality, not by type, so each
            // fires only for that exact value. Their alert settings come from the useCase field
            // rather than from configuration.
            FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
                GalleroAlert(
                    configuration = useCase.confirmationAlertDialog,
                    onAccept = FindAndPickConfirmationConfirm(viewModel = viewModel),
                    onDismiss = FindAndPickConfirmationDismiss(viewModel = viewModel),
                )
            }

            FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
                GalleroAlert(
                    configuration = useCase.partialScannedAlertDialog,
                    onAccept = FindAndPickPartialConfirm(viewModel = viewModel),
                    onDismiss = FindAndPickPartialDismiss(viewModel = viewModel),
                )
            }

            FindAndPickUseCaseViewModel.None -> Unit

            else -> Unit
        }
    }
}
