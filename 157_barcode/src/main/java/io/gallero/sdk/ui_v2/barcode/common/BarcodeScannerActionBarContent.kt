/*
 * Lays out the camera action bar under an optional hint. It feeds the bar torch, flash, zoom and
 * camera state read from the view model's state flows, and routes every button press back through
 * viewModel.onAction. The column centres both children horizontally.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

@Composable
internal fun BarcodeScannerActionBarContent(
    configuration: BarcodeScannerScreenConfiguration,
    viewModel: BaseBarcodeViewModel,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Without a visible view finder the hint is shown above the action bar
        if (!configuration.viewFinder.visible) {
            Hint(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(bottom = 16.dp),
                configuration = configuration,
            )
        }
        // The box fixes the bar at the shared action bar height, so the column is that tall plus
        // the hint and its 16 dp bottom padding when the hint shows.
        Box(modifier = Modifier.height(Constants.Ui.actionBarSize)) {
            // Each collectAsState subscribes to a view model flow, and a new emission recomposes
            // this box with the fresh value.
            val torchEnabled by viewModel.torchEnabled.collectAsState()
            val flashButtonEnabled by viewModel.flashButtonEnabled.collectAsState()
            val zoomFactorUi by viewModel.zoomFactorUi.collectAsState()
            val cameraModule by viewModel.cameraModule.collectAsState()
            // Auto snapping is passed as false for this screen, and the onAction lambda is
            // remembered per view model so it stays stable across recompositions.
            GalleroCameraActionBar(
                actionBarConfiguration = configuration.actionBar,
                torchEnabled = torchEnabled,
                cameraModule = cameraModule,
                isAutoSnappingEnabled = false,
                flashButtonEnabled = flashButtonEnabled,
                zoomFactor = zoomFactorUi,
                onAction = remember(viewModel) {
                    { action: UiAction -> viewModel.onAction(action) }
                },
            )
        }
    }
}
