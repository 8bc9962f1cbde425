/*
 * Shows the manual count edit dialog for multiple-barcode scanning when dialog data is present,
 * and wires the dialog's discard action and count updates to the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

internal class MultipleUseCaseDialogContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: MultipleScanningUseCaseViewModel,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        state: ManualEditDialogData?,
    ) {
        // A null state renders nothing, so the dialog is hidden.
        state?.let {
            // Requires the configured use case to be a MultipleScanningMode; any other type makes
            // the cast throw.
            val dialogConfig =
                (configuration.useCase as MultipleScanningMode).manualCountEditDialog
            val onDiscardResult = remember(viewModel) { MultipleUseCaseDiscardResultClick(viewModel) }
            // Also keyed on state, so when new dialog data arrives the lambda is rebuilt with that
            // data's uuid.
            val onSetBarcodeCounter: (Int) -> Unit =
                remember(viewModel, state) { { viewModel.onSetBarcodeCounter(state.uuid, it) } }
            UpdateItemCountDialog(dialogConfig, state, onDiscardResult, onSetBarcodeCounter)
        }
    }
}
