/*
 * Draws the modal dialogs shown over the barcode scanner for the single-scan and multi-scan use
 * cases. Each composable casts the configured use case to its mode and collects state flows from
 * the view model. A show flag opens each sheet, and a step or count-edit state picks the animated
 * content inside it. Colors come from the configuration and pass through colorOrPalette before
 * reaching GalleroModalDialog.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroModalDialog

@Composable
fun SingleUseCaseDialogs(
    viewModel: SingleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration
) {
    val uiSteps by viewModel.uiSteps.collectAsState()
    // The cast throws ClassCastException unless the configuration holds SingleScanningMode, so
    // this composable must only be paired with that mode.
    val useCase = configuration.useCase as SingleScanningMode

    // Loading and mapping-failure steps belong to the barcode info lookup, so they take the
    // mapping's overlay color; result and all other steps use the use case's own color.
    val overlayColor = when (uiSteps) {
        is SingleScanningStep.LoadingData -> useCase.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.MappingFailure -> useCase.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.PresentingResult -> useCase.modalOverlayColor
        else -> useCase.modalOverlayColor
    }
    // Same split as overlayColor, applied to the sheet background.
    val sheetColor = when (uiSteps) {
        is SingleScanningStep.LoadingData -> useCase.barcodeInfoMapping.sheetColor
        is SingleScanningStep.MappingFailure -> useCase.barcodeInfoMapping.sheetColor
        is SingleScanningStep.PresentingResult -> useCase.sheetColor
        else -> useCase.sheetColor
    }

    // onDismiss does nothing, so this sheet closes only when showConfirmationDialog turns false.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        show = viewModel.showConfirmationDialog.collectAsState().value,
        sheetColor = sheetColor.colorOrPalette(),
        overlayColor = overlayColor.colorOrPalette(),
        onDismiss = {}
    ) {
        // Each change of uiSteps triggers a transition, and the lambda from
        // singleUseCaseStepContent renders whichever step it is given.
        AnimatedContent(
            targetState = uiSteps,
            content = singleUseCaseStepContent(configuration, useCase, viewModel)
        )
    }
}

@Composable
fun MultipleUseCaseDialogs(
    viewModel: MultipleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration
) {
    // Throws ClassCastException unless the configuration holds MultipleScanningMode.
    val useCase = configuration.useCase as MultipleScanningMode

    // Centered count-edit sheet, styled by manualCountEditDialog; dismissing it calls
    // onCancelBarcodeCounter.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        contentAlignment = Alignment.Center,
        show = viewModel.showCountEditDialog.collectAsState().value,
        sheetColor = useCase.manualCountEditDialog.sheetColor.colorOrPalette(),
        overlayColor = useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismiss = viewModel::onCancelBarcodeCounter
    ) {
        AnimatedContent(
            targetState = viewModel.countEditDialog.collectAsState().value,
            content = multipleUseCaseCountContent(configuration, viewModel)
        )
    }

    // The error sheet uses GalleroModalDialog's default colors, and dismissing it also cancels the
    // counter.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        show = viewModel.showErrorDialog.collectAsState().value,
        onDismiss = viewModel::onCancelBarcodeCounter,
    ) {
        // The cancel button routes to onErrorDismiss and the done button to onErrorRetry.
        BarcodeInfoDialogError(
            barcodeInfoMapping = useCase.barcodeInfoMapping,
            onCancelButtonClick = viewModel::onErrorDismiss,
            onDoneButtonClick = viewModel::onErrorRetry,
        )
    }
}
