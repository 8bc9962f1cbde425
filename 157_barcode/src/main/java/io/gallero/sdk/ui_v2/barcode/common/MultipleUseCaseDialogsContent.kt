/*
 * Shows the manual count editor for the multiple-scanning mode while dialog data is present, and
 * composes nothing when it is null. Cancel and set clicks reach the view model through the
 * callable classes in this package.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

internal class MultipleUseCaseDialogsContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: MultipleScanningUseCaseViewModel,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        state: ManualEditDialogData?,
    ) {
        if (state != null) {
            // Settings come from configuration.useCase cast to MultipleScanningMode, and the cast
            // throws if another mode is configured.
            UpdateItemCountDialog(
                configuration = (configuration.useCase as MultipleScanningMode).manualCountEditDialog,
                dialog = state,
                onCancel = MultipleUseCaseDialogsCancelCounter(viewModel = viewModel),
                onSet = MultipleUseCaseDialogsSetCounter(viewModel = viewModel, state = state)
            )
        }
    }
}
