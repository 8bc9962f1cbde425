/*
 * Picks the dialog to show for a single-scan step: a loading dialog, the scanned barcode's info
 * with submit and discard actions, or an error dialog with cancel and retry. Each button is a
 * small callable class that forwards to one view model method.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep.LoadingData
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep.MappingFailure
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep.PresentingResult
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

internal class SingleUseCaseDialogContent(
    private val useCase: SingleScanningMode,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: SingleScanningUseCaseViewModel,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        state: SingleScanningStep,
    ) {
        // Any step other than these three shows no dialog.
        when (state) {
            is LoadingData -> {
                // This branch and the PresentingResult one both cast configuration.useCase, so it
                // must be a SingleScanningMode or the cast throws.
                BarcodeInfoDialogLoading(
                    barcodeInfoMapping = useCase.barcodeInfoMapping,
                    configuration = configuration.useCase as SingleScanningMode
                )
            }

            is PresentingResult -> {
                // The click handlers are remembered with the view model as key, so the same
                // instances are kept across recompositions until the view model changes.
                BarcodeInfoDialog(
                    configuration = configuration.useCase as SingleScanningMode,
                    barcodeInfo = state.data,
                    onDiscardResult = remember(viewModel) { SingleUseCaseDiscardResultClick(viewModel) },
                    onSubmitResult = remember(viewModel) { SingleUseCaseSubmitResultClick(viewModel) }
                )
            }

            is MappingFailure -> {
                // The mapping comes from the constructor's useCase, not from configuration.
                val barcodeMapping = useCase.barcodeInfoMapping
                BarcodeInfoDialogError(
                    barcodeInfoMapping = barcodeMapping,
                    onCancel = remember(viewModel) { SingleUseCaseCancelErrorDialogClick(viewModel) },
                    onRetry = remember(viewModel) { SingleUseCaseRetryErrorDialogClick(viewModel) }
                )
            }

            else -> {

            }
        }
    }
}
