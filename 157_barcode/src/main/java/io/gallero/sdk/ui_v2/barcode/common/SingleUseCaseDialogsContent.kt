/*
 * Maps each single-scanning step to a dialog: a loading view, a result dialog built from the
 * step's data, or an error dialog with cancel and retry. Clicks reach the view model through small
 * callable classes in this package. Any other step composes nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

internal class SingleUseCaseDialogsContent(
    private val useCase: SingleScanningMode,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val viewModel: SingleScanningUseCaseViewModel,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        state: SingleScanningStep,
    ) {
        when (state) {
            is SingleScanningStep.LoadingData -> {
                // Mapping settings come from the useCase field, while the dialog settings come
                // from configuration.useCase. That value must be a SingleScanningMode, or the cast
                // throws.
                BarcodeInfoDialogLoading(
                    barcodeInfoMapping = useCase.barcodeInfoMapping,
                    configuration = configuration.useCase as SingleScanningMode,
                )
            }

            is SingleScanningStep.PresentingResult -> {
                BarcodeInfoDialog(
                    configuration = configuration.useCase as SingleScanningMode,
                    infoData = state.data,
                    onDismissClick = SingleUseCaseDialogsDiscard(viewModel = viewModel),
                    onSubmitClick = SingleUseCaseDialogsSubmit(viewModel = viewModel)
                )
            }

            is SingleScanningStep.MappingFailure -> {
                // Cancel and retry each call the view model. This view gets only the mapping
                // settings and no screen configuration.
                BarcodeInfoDialogError(
                    barcodeInfoMapping = useCase.barcodeInfoMapping,
                    onCancelClick = SingleUseCaseDialogsCancelError(viewModel = viewModel),
                    onRetryClick = SingleUseCaseDialogsRetryError(viewModel = viewModel)
                )
            }

            else -> {}
        }
    }
}
