/*
 * Shows the dialog that matches the current single-scan step: a loading dialog while barcode info
 * is being mapped, the mapped data once it is ready, and an error dialog if mapping failed. The
 * result and error dialogs call onMappingConfirmed on both confirm and dismiss, so either way of
 * closing one moves the flow on in the same way.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

/**
 * The useCase field supplies the barcode info mapping, while the dialog mode is read from
 * configuration instead.
 */
internal class SingleUseCaseDialogsLambda(
    private val useCase: SingleScanningMode,
    private val configuration: BarcodeScannerConfiguration,
    private val viewModel: SingleScanningUseCaseViewModel,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedVisibilityScope, state: SingleScanningStep) {
        // Any other step shows no dialog.
        when (state) {
            is SingleScanningStep.LoadingData -> {

                // The cast assumes configuration.useCase is a SingleScanningMode; any other type
                // throws ClassCastException when this step is rendered.
                BarcodeInfoDialogLoading(
                    barcodeInfoMapping = useCase.barcodeInfoMapping,
                    mode = configuration.useCase as SingleScanningMode
                )
            }
            is SingleScanningStep.PresentingResult -> {
                BarcodeInfoDialog(
                    mode = configuration.useCase as SingleScanningMode,
                    data = state.data,
                    onConfirm = {
                        viewModel.onMappingConfirmed()
                    },
                    onDismiss = {
                        viewModel.onMappingConfirmed()
                    },
                )
            }

            is SingleScanningStep.MappingFailure ->
                BarcodeInfoDialogError(
                    barcodeInfoMapping = this.useCase.barcodeInfoMapping,
                    onConfirm = {
                        viewModel.onMappingConfirmed()
                    },
                    onDismiss = {
                        viewModel.onMappingConfirmed()
                    },
                )

            else -> {}
        }
    }

}
