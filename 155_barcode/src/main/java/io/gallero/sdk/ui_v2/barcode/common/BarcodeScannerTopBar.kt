/*
 * Shows the scanner's configured top bar and reports its cancel action to the close callback as a
 * canceled-operation failure.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar

@Composable
internal fun BarcodeScannerTopBar(
    configuration: BarcodeScannerScreenConfiguration,
    onBarcodeScannerClosed: (Result.Failure) -> Unit,
) {
    // Keyed on the callback, so recompositions reuse one cancel lambda until the callback changes.
    val onCancel = remember(onBarcodeScannerClosed) {
        {
            onBarcodeScannerClosed(Result.OperationCanceledError("Canceled by user"))
        }
    }

    GalleroCommonTopBar(Modifier, configuration.topBar, onCancel)
}
