/*
 * Shows the manual count-edit dialog for multiple-scanning mode while edit data is present, and
 * draws nothing when the state is null.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

@Composable
internal fun AnimatedVisibilityScope.MultipleUseCaseDialogsContent(
    configuration: BarcodeScannerConfiguration,
    viewModel: MultipleScanningUseCaseViewModel,
    state: ManualEditDialogData?,
) {
    when (state) {
        is ManualEditDialogData -> {
            // The dialog config comes from configuration.useCase, which must be a
            // MultipleScanningMode or the cast throws ClassCastException; the submit handler is
            // built with this same state.
            UpdateItemCountDialog(
                config = @Suppress("UNCHECKED_CAST")
                (configuration.useCase as MultipleScanningMode).manualCountEditDialog,
                data = state,
                onDiscard = MultipleEditCountCancel(viewModel),
                onSubmit = MultipleEditCountSubmit(viewModel, state)
            )
        }

        null -> {}
    }
}
