/*
 * Renders the find-and-pick scanning overlays from the screen configuration. The dialog composable
 * collects the view model's current dialog state and uses it to pick colors from the matching
 * dialog section of the find-and-pick use case. It opens a modal whose visibility follows a
 * separate showDialog flow, then animates the body between dialog states. The hint composable
 * draws the user-guidance banner from the same configuration.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialogEditCount
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialogPartial
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroModalDialog

// Two composables: the dialogs shown while find-and-pick scanning is active,
// and the hint box shown over the camera.
@Composable
fun FindAndPickUseCaseDialogs(
    viewModel: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    val dialog by viewModel.dialog.collectAsState()
    // Precondition: the screen must be configured with FindAndPickScanningMode, otherwise this
    // cast throws ClassCastException.
    val useCase = configuration.useCase as FindAndPickScanningMode
    // Any dialog value that is not one of the three known types falls back to the manual count
    // edit dialog's colors, so the sheet always has a color.
    val sheetColor: Color = when (dialog) {
        is FindAndPickDialogPartial -> useCase.partialScannedAlertDialog.sheetColor.colorOrPalette()
        is FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.sheetColor.colorOrPalette()
        is FindAndPickDialogEditCount -> useCase.manualCountEditDialog.sheetColor.colorOrPalette()
        else -> useCase.manualCountEditDialog.sheetColor.colorOrPalette()
    }
    val overlayColor: Color = when (dialog) {
        is FindAndPickDialogPartial -> useCase.partialScannedAlertDialog.modalOverlayColor.colorOrPalette()
        is FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.modalOverlayColor.colorOrPalette()
        is FindAndPickDialogEditCount -> useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette()
        else -> useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette()
    }
    // Visibility comes from showDialog, not from dialog, so the sheet can hide while the last
    // dialog state is still held. Keying remember on viewModel keeps the same cancel function
    // reference across recompositions.
    GalleroModalDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 56.dp),
        contentAlignment = Alignment.Center,
        shown = viewModel.showDialog.collectAsState().value,
        onCancel = remember(viewModel) { viewModel::onCancelBarcodeCounter },
        sheetColor = sheetColor,
        modalOverlayColor = overlayColor,
    ) {
        // A change in dialog animates the swap between contents, and findAndPickDialogContent
        // renders whichever state is current.
        AnimatedContent(
            targetState = dialog,
            content = findAndPickDialogContent(configuration, viewModel, useCase),
        )
    }
}

@Composable
fun Hint(
    modifier: Modifier,
    configuration: BarcodeScannerScreenConfiguration,
) {
    // The outer 24dp horizontal padding plus the inner 16dp places the hint 40dp from each side
    // edge, centered at the top.
    Box(
        modifier = modifier
            .padding(top = 16.dp)
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The hint is shown or hidden only through userGuidance.visible.
        GalleroCameraHint(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .wrapContentSize(),
            show = configuration.userGuidance.visible,
            background = configuration.userGuidance.background,
            title = configuration.userGuidance.title,
        )
    }
}
